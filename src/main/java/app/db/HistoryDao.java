/*
 * Stores calculation history rows of result, formula and timestamp in a table whose name comes
 * from CalcUtils, using MemoDb's shared connection. queryHistory reads rows into CalcItem objects,
 * optionally filtered by timestamp. saveHistory calls it first to choose between inserting a new
 * row and updating the row with the same timestamp, so LAST_UPDATE acts as the row key.
 */
package app.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import app.calc.util.CalcUtils;
import model.CalcItem;

public final class HistoryDao {

    private final CalcUtils tableNames = new CalcUtils();
    private final String tableName;

    public HistoryDao() {
        this.tableName = this.tableNames.getHistoryTag();
    }

    public final void createTable() {
        MemoDb memoDb = MemoDb.instance;
        // IF NOT EXISTS makes repeat calls harmless; if MemoOpenHelper.onCreate has already made
        // this table, its definition with an _id column is kept.
        String sqlString = "CREATE TABLE IF NOT EXISTS " + this.tableName + " (CALC_RESULT TEXT, CALC_FORMULA TEXT, LAST_UPDATE TEXT);";
        memoDb.execute(sqlString);
    }

    public final void dropTable() {
        MemoDb memoDb = MemoDb.instance;
        String sqlString = "DROP TABLE IF EXISTS " + this.tableName;
        memoDb.execute(sqlString);
    }

    public final ArrayList<CalcItem> queryHistory(String lastUpdate) {
        String sqlString = "SELECT * FROM " + this.tableName;
        String[] sqlArgs = new String[0];
        // A null or empty lastUpdate returns every row; any other value returns only rows with
        // that exact timestamp.
        if (!TextUtils.isEmpty(lastUpdate)) {
            sqlString = sqlString + " WHERE LAST_UPDATE = ?";
            sqlArgs = new String[]{lastUpdate};
        }

        ArrayList<CalcItem> items = new ArrayList<>();
        try (Cursor c = MemoDb.instance.query(sqlString, sqlArgs)) {
            if (c != null && c.getCount() > 0) {
                int idx;
                while (c.moveToNext()) {
                    idx = c.getColumnIndex("CALC_RESULT");
                    String result;
                    if (c.isNull(idx)) {
                        result = null;
                    } else {
                        result = c.getString(idx);
                    }

                    idx = c.getColumnIndex("CALC_FORMULA");
                    String formula;
                    if (c.isNull(idx)) {
                        formula = null;
                    } else {
                        formula = c.getString(idx);
                    }

                    idx = c.getColumnIndex("LAST_UPDATE");
                    String savedLastUpdate = null;
                    if (!c.isNull(idx)) {
                        savedLastUpdate = c.getString(idx);
                    }

                    CalcItem historyProperty = new CalcItem(result, formula, savedLastUpdate);
                    // Rows with a null or empty result are dropped here, and that also affects the
                    // emptiness check in saveHistory.
                    if (!TextUtils.isEmpty(historyProperty.getResult())) {
                        items.add(historyProperty);
                    }
                }
            }

            Log.d("Success", "DB Get OK!!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Failed", "DB Get NGG!!:" + sqlString);
        }

        return items;
    }

    public final void saveHistory(CalcItem historyProperty) {
        String sqlString;
        // For example, saving an item stamped T when a row stamped T with a non-empty result
        // exists updates that row's result and formula; otherwise a new row is inserted.
        if (this.queryHistory(historyProperty.getLastUpdate()).isEmpty()) {
            sqlString = "INSERT INTO " + this.tableName + " (CALC_RESULT, CALC_FORMULA, LAST_UPDATE) VALUES (?,?,?);";
        } else {
            sqlString = "UPDATE " + this.tableName + " SET CALC_RESULT = ?, CALC_FORMULA = ? WHERE LAST_UPDATE = ?;";
        }

        MemoDb memoDb = MemoDb.instance;
        // One argument array fits both statements because each lists its placeholders as result,
        // formula, then timestamp.
        String[] sqlArgs = new String[]{historyProperty.getResult(), historyProperty.getFormula(), historyProperty.getLastUpdate()};
        memoDb.execute(sqlString, sqlArgs);
    }
}
