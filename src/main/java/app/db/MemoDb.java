/*
 * Holds one process-wide SQLite connection in static fields, reached through the singleton
 * instance. open must run before any other call: it creates the helper, opens the writable
 * database, records the group table name and starts a background thread that creates the history
 * and undo tables. The DAOs then send writes through execute and reads through query.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class MemoDb {

    static public final MemoDb instance;

    static private MemoOpenHelper mySQLiteOpenHelper;
    static private SQLiteDatabase db;
    static public String memoGroup;
    private MemoDb() {
    }

    // Creates the calculation tables on a background thread.
    private void initTables() {
        // Starts a non-daemon thread at once with default priority, so open returns before these
        // tables are created.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                new HistoryDao().createTable();
                new UndoDao().createTable();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Synchronized so that writes from the table thread and from callers run one at a time; errors
     * are printed and swallowed, so callers get no sign of failure.
     */
    public synchronized void execute(String sqlString, String... sqlArgs) {
        try {
            Log.d("SQL->", sqlString);
            Log.d("Param ->", Arrays.toString(sqlArgs));
            // With no arguments the SQL runs as is; otherwise each value is bound as a string,
            // with positions counted from 1.
            if (sqlArgs.length == 0) {
                db.execSQL(sqlString);
            } else {
                try (SQLiteStatement statement = db.compileStatement(sqlString)) {
                    int index = 0;

                    for (int count = sqlArgs.length; index < count; ++index) {
                        int position = index + 1;
                        String arg = sqlArgs[index];
                        statement.bindString(position, arg);
                    }

                    statement.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final String getMemoGroup() {
        return memoGroup;
    }

    public final long countRows(String tableName) {
        try {
            // Any error, such as a missing table, gives 0.
            return DatabaseUtils.queryNumEntries(db, tableName);
        } catch (Exception e) {
            return 0L;
        }
    }

    public final void open(Context applicationContext) {
        mySQLiteOpenHelper = new MemoOpenHelper(applicationContext, "CALC_MEMO_DB_v1.db", null, 1);
        db = mySQLiteOpenHelper.getWritableDatabase();
        setMemoGroup(mySQLiteOpenHelper.getGroupTable());
        this.initTables();
    }

    /**
     * The caller owns the returned cursor and must close it; unlike execute, this is not
     * synchronized.
     */
    public final Cursor query(String sqlString, String... sqlArgs) {
        Log.d("SQL->", sqlString);
        Log.d("Param ->", Arrays.toString(sqlArgs));
        return db.rawQuery(sqlString, sqlArgs);
    }

    public final void setMemoGroup(String value) {
        memoGroup = value;
    }

    static {
        instance = new MemoDb();
    }
}
