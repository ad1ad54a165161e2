/*
 * Keeps memos in one SQLite table per group, and sends every statement and query through
 * MemoDb.instance. createTable has to run for a group before the other calls can reach its rows.
 * Rows are written as NUM, MEMO and LAST_UPDATE from a MemoProperty's value, name and date.
 * insertAll and saveMemo write rows, findMemos reads them back, and saveMemo uses findMemos to
 * decide between inserting and updating.
 */
package app.db

import android.database.Cursor
import android.database.DatabaseUtils
import android.util.Log
import model.MemoProperty

class MemoDao{

    /**
     * Adds the T_ prefix and doubles any embedded double quote, so a group name stays one quoted
     * identifier; a"b becomes "T_a""b".
     */
    private fun tableName(groupName: String): String =
        "\"T_" + groupName.replace("\"", "\"\"") + "\""

    fun insertAll(memoProperties:ArrayList<MemoProperty>,groupName:String) {

        // An empty list does nothing, so no statement without a VALUES row is ever built.
        if(0 < memoProperties.size){

            val source:ArrayList<ArrayList<MemoProperty>> = arrayListOf<ArrayList<MemoProperty>>()
            // At 250 or more rows the list is split into chunks of 250, so 600 rows give chunks of
            // 250, 250 and 100, each sent as its own INSERT with three bound values per row.
            if(250 <= memoProperties.size) {
                memoProperties.chunked(250).let<List<List<MemoProperty>>, Unit> {
                    for (h in  it) {
                        source.add(h as ArrayList<MemoProperty>)
                    }
                }
            }
            else{
                source.add(memoProperties)
            }

            for(i in source){
                val insert = StringBuilder("INSERT INTO ")
                insert.append(tableName(groupName))
                insert.append(" (NUM, MEMO, LAST_UPDATE) VALUES")

                // Writes one placeholder triple per row; the substring below cuts the trailing
                // comma before the semicolon.
                i.indices.forEach{_ ->
                    insert.append(" (?,?,?),")
                }
                val sql = insert.substring(0, insert.length - 1) + ";"

                val vs = mutableListOf<String>()
                // Bound values follow the column order NUM, MEMO, LAST_UPDATE, and a null field is
                // stored as an empty string.
                i.forEach { it ->
                    vs.add(it.value.orEmpty())
                    vs.add(it.name.orEmpty())
                    vs.add(it.date.orEmpty())
                }
                MemoDb.instance.execute(sql,*vs.toTypedArray<String>())
            }
        }

    }

    fun createTable(groupName:String) {
        val sql = StringBuilder("CREATE TABLE IF NOT EXISTS ")
        sql.append(tableName(groupName))
        sql.append(" (NUM TEXT, MEMO TEXT, LAST_UPDATE TEXT);")

        MemoDb.instance.execute(sql.toString())
    }

    fun deleteMemos(groupName:String, allOrCurrent:String?){

        // A null or empty selector deletes every row; any other value deletes only rows whose
        // LAST_UPDATE equals it.
        if(allOrCurrent.isNullOrEmpty()){
            val sql = StringBuilder("DELETE FROM ")
            sql.append(tableName(groupName))
            MemoDb.instance.execute(sql.toString())
        }
        else{
            val sql = StringBuilder("DELETE FROM ")
            sql.append(tableName(groupName))
            sql.append(" WHERE LAST_UPDATE = ?")
            MemoDb.instance.execute(sql.toString(),allOrCurrent)
        }
    }

    fun dropTable(groupName:String){
        val sql = StringBuilder("DROP TABLE IF EXISTS ")
        sql.append(tableName(groupName))
        MemoDb.instance.execute(sql.toString())
    }

    fun findMemos(ID:String?,groupName:String):MutableList<MemoProperty> {
        val sql = StringBuilder("SELECT * FROM ")
        sql.append(tableName(groupName))

        // The filter is inlined as a quoted literal made by sqlEscapeString; a null or empty ID
        // returns the whole table.
        if(!ID.isNullOrEmpty()){
            sql.append(" WHERE LAST_UPDATE = ")
            sql.append(DatabaseUtils.sqlEscapeString(ID))
        }

        var getMemos:MutableList<MemoProperty> = mutableListOf()
        var cursor: Cursor? = null
        try {
            cursor = MemoDb.instance.query(sql.toString())
            if(null != cursor && 0 < cursor.count){
                while(cursor.moveToNext()){
                    val indexNum = cursor.getColumnIndex("NUM")
                    val indexMemo = cursor.getColumnIndex("MEMO")
                    val indexUpdate = cursor.getColumnIndex("LAST_UPDATE")

                    // Null columns stay null, and the group name is attached to each built memo.
                    val memo = MemoProperty(if(cursor.isNull(indexNum)) null else cursor.getString(indexNum),
                                            if(cursor.isNull(indexMemo)) null else cursor.getString(indexMemo),
                                            if(cursor.isNull(indexUpdate)) null else cursor.getString(indexUpdate),
                                                groupName)

                    // Rows whose NUM is null or empty are left out of the result.
                    if(!memo.value.isNullOrEmpty()) getMemos.add(memo)
                }
            }
            Log.d("Success", "DB Get OK!!")
        }
        catch (exception: Exception) {
            exception.printStackTrace()
            Log.d("Failed", "DB Get NGG!!:" + sql.toString())
        }
        finally {
            cursor?.close()
        }
        return getMemos
    }

    fun countRows(groupName:String):Long{
        return MemoDb.instance.countRows(tableName(groupName))
    }

    fun renameTable(fromName:String,toName:String){
        val sql = StringBuilder("ALTER TABLE ")
        sql.append(tableName(fromName))
        sql.append(" RENAME TO ")
        // Both names get the same quoting as tableName.
        sql.append(tableName(toName))
        sql.append(";")

        MemoDb.instance.execute(sql.toString())
    }

    fun saveMemo(memoProperty: MemoProperty,groupName: String){

        // An empty lookup result chooses INSERT; otherwise the rows sharing this LAST_UPDATE are
        // updated. Both statements take value, name and date in that order.
        val getMemos = findMemos(memoProperty.date,groupName)
        val CRUD = if(getMemos.isEmpty()){
            val sql = StringBuilder("INSERT INTO ")
            sql.append(tableName(groupName))
            sql.append(" (NUM, MEMO, LAST_UPDATE) VALUES (?,?,?);")
            sql.toString()
        } else {
            val sql = StringBuilder("UPDATE ")
            sql.append(tableName(groupName))
            sql.append(" SET NUM = ?, MEMO = ? WHERE LAST_UPDATE = ?;")
            sql.toString()
        }

        MemoDb.instance.execute(CRUD,
            memoProperty.value,
            memoProperty.name,
            memoProperty.date
            )
    }
}
