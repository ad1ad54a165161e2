/*
 * Creates the app's SQLite schema when the database file is first made: the memo, group, history
 * and undo tables. Table names come from CalcUtils except for the fixed group table name, which
 * MemoDb reads through getGroupTable so that GroupDao can address that table.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.calc.util.CalcUtils;

public final class MemoOpenHelper extends SQLiteOpenHelper {

    private final CalcUtils tableNames = new CalcUtils();
    /**
     * Field initializers run in declaration order after the super call, so tableNames is already
     * set here.
     */
    private final String memoTable = this.tableNames.getDefaultTag();
    private final String groupTable;
    private final String historyTable;
    private final String undoTable;

    public MemoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);

        this.groupTable = "MEMO_GR";
        this.historyTable = this.tableNames.getHistoryTag();
        this.undoTable = this.tableNames.getUndoTag();
    }

    public final void createTables(SQLiteDatabase sqLiteDatabase) {

        // One try covers all four statements, so a failure skips the remaining ones and is only
        // printed.
        try {
            String sqlString;
            if (sqLiteDatabase != null) {
                // The name is prefixed with T_ and wrapped in brackets, so a tag of X yields the
                // table T_X.
                sqlString = "CREATE TABLE IF NOT EXISTS [T_" + this.memoTable + "] (_id INTEGER PRIMARY KEY AUTOINCREMENT, NUM TEXT, MEMO TEXT, LAST_UPDATE TEXT);";
                sqLiteDatabase.execSQL(sqlString);
            }

            if (sqLiteDatabase != null) {
                sqlString = "CREATE TABLE IF NOT EXISTS " + this.groupTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, GR_NAME TEXT);";
                sqLiteDatabase.execSQL(sqlString);
            }
            if (sqLiteDatabase != null) {
                sqlString = "CREATE TABLE IF NOT EXISTS " + this.historyTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CALC_RESULT TEXT, CALC_FORMULA TEXT, LAST_UPDATE TEXT);";
                sqLiteDatabase.execSQL(sqlString);
            }
            if (sqLiteDatabase != null) {
                sqlString = "CREATE TABLE IF NOT EXISTS " + this.undoTable + " (CALC_RESULT TEXT, CALC_FORMULA TEXT, LAST_UPDATE TEXT);";
                sqLiteDatabase.execSQL(sqlString);
            }
            Log.i("Success", "DB Create OK!!:\n");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final String getGroupTable() {
        return this.groupTable;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        this.createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
