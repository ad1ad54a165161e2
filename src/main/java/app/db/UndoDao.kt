/*
 * Stores undo entries as rows of three text columns in the undoTag table, all through
 * MemoDb.instance. createTable must run before insertAll or findHistory. insertAll appends rows in
 * list order using one or more multi-row INSERTs. findHistory reads them back, either all rows or
 * those with one LAST_UPDATE value, and dropTable removes the whole table.
 */
package app.db

import android.database.Cursor
import android.database.DatabaseUtils
import android.util.Log
import app.calc.util.CalcUtils
import model.CalcItem

/**
 * Reads and writes the undo stack's table, named by undoTag.
 */
class UndoDao{

    private val namer = CalcUtils()
    /**
     * This name is placed into the SQL text as it stands, with no quoting or escaping.
     */
    private val tableName = namer.undoTag

    fun insertAll(historyProperties:ArrayList<CalcItem>) {

        // An empty list sends no statement at all.
        if(0 < historyProperties.size){

            val source:ArrayList<ArrayList<CalcItem>> = arrayListOf<ArrayList<CalcItem>>()
            // Rows are sent in chunks of 250, so each statement binds at most 750 values (250 rows
            // × 3 columns).
            if(250 <= historyProperties.size) {
                // 600 items become chunks of 250, 250 and 100, each sent as its own statement; 249
                // items skip chunking and go as one.
                historyProperties.chunked(250).let<List<List<CalcItem>>, Unit> {
                    for (h in  it) {
                        source.add(h as ArrayList<CalcItem>)
                    }
                }
            }
            else{
                source.add(historyProperties)
            }

            for(i in source){
                // Each chunk starts a fresh statement. For a chunk of 2 the loop below yields "...
                // VALUES (?,?,?), (?,?,?)," before the trim.
                var insert = "INSERT INTO $tableName (CALC_RESULT, CALC_FORMULA, LAST_UPDATE) VALUES"

                // Adds one placeholder group per row, in the same order the values are added
                // below.
                i.indices.forEach{_ ->
                    insert += " (?,?,?),"
                }
                // Drops the trailing comma left by the last group.
                val sql = insert.substring(0, insert.length - 1) + ";"

                val vs = mutableListOf<String>()
                // orEmpty writes a missing value as "" rather than NULL, so an entry with no
                // result is stored but later skipped by findHistory.
                i.forEach { it ->
                    vs.add(it.result.orEmpty())
                    vs.add(it.formula.orEmpty())
                    vs.add(it.lastUpdate.orEmpty())
                }
                MemoDb.instance.execute(sql,*vs.toTypedArray<String>())
            }
        }

    }

    fun createTable() {
        MemoDb.instance.execute("CREATE TABLE IF NOT EXISTS $tableName (CALC_RESULT TEXT, CALC_FORMULA TEXT, LAST_UPDATE TEXT);")
    }

    fun dropTable(){
        MemoDb.instance.execute("DROP TABLE IF EXISTS $tableName")
    }

    fun findHistory(ID:String?):ArrayList<CalcItem> {
        var query = "SELECT * FROM $tableName"

        // A null or empty ID returns every row. Otherwise the ID is escaped as a literal, because
        // the query takes no bind arguments.
        if(!ID.isNullOrEmpty()){
            query += " WHERE LAST_UPDATE = ${DatabaseUtils.sqlEscapeString(ID)}"
        }

        var getHistories:ArrayList<CalcItem> = arrayListOf()
        var cursor: Cursor? = null
        try {
            cursor = MemoDb.instance.query(query)
            // A failure in the query or while reading lands in the catch, which logs the query and
            // returns the rows collected before it; the cursor is closed in every case.
            if(null != cursor && 0 < cursor.count){
                while(cursor.moveToNext()){
                    // Columns are found by name, so the table's column order does not matter.
                    val indexResult = cursor.getColumnIndex("CALC_RESULT")
                    val indexFormula = cursor.getColumnIndex("CALC_FORMULA")
                    val indexUpdate = cursor.getColumnIndex("LAST_UPDATE")

                    val item = CalcItem(
                        if(cursor.isNull(indexResult)) null else cursor.getString(indexResult),
                        if(cursor.isNull(indexFormula)) null else cursor.getString(indexFormula),
                        if(cursor.isNull(indexUpdate)) null else cursor.getString(indexUpdate)
                    )

                    // Rows with a null or empty CALC_RESULT are skipped.
                    if(!item.result.isNullOrEmpty()) getHistories.add(item)
                }
            }
            Log.d("Success", "DB Get OK!!")
        }
        catch (exception: Exception) {
            exception.printStackTrace()
            Log.d("Failed", "DB Get NGG!!:" + query)
        }
        finally {
            cursor?.close()
        }
        return getHistories
    }
}
