/*
 * Reads and writes group names in the group table whose name MemoDb holds, using MemoDb's shared
 * connection. Each write builds a statement with ? placeholders and passes the values to
 * MemoDb.execute, and listGroups reads through MemoDb.query. MemoDb.open must have run first so
 * that the table name and the connection are set.
 */
package app.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GroupDao {

    /**
     * Column in the group table that holds the name, used by every statement here.
     */
    private final String groupNameColumn;

    public GroupDao() {
        this.groupNameColumn = "GR_NAME";
    }

    public final void deleteGroup(String groupName) {
        MemoDb memoDb = MemoDb.instance;
        // The name is bound as a parameter rather than joined into the SQL, and every row with
        // exactly that name is removed.
        String sqlString = "DELETE FROM " + MemoDb.instance.getMemoGroup() + " WHERE " + this.groupNameColumn + " = ?";
        String[] sqlArgs = new String[]{groupName};
        memoDb.execute(sqlString, sqlArgs);
    }

    public final List<String> listGroups() {
        MemoDb memoDb = MemoDb.instance;
        String sqlString = "SELECT * FROM " + MemoDb.instance.getMemoGroup();
        List<String> groups = new ArrayList<>();
        try (Cursor c = memoDb.query(sqlString)) {
            // A null or empty cursor leaves the list empty.
            if (c != null && c.getCount() > 0) {
                int idx;
                String groupName;
                while (c.moveToNext()) {
                    idx = c.getColumnIndex(this.groupNameColumn);
                    if (c.isNull(idx)) {
                        groupName = null;
                    } else {
                        groupName = c.getString(idx);
                    }

                    // Null and empty names are skipped, so a row holding "" is stored but never
                    // listed.
                    if (!TextUtils.isEmpty(groupName)) {
                        groups.add(groupName);
                    }
                }
            }

            Log.d("Success", "DB Get OK!!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Failed", "DB Get NGG!!:" + sqlString);
        }

        return groups;
    }

    public final void renameGroup(String oldName, String newName) {
        MemoDb memoDb = MemoDb.instance;
        String sqlString = "UPDATE " + MemoDb.instance.getMemoGroup() + " SET " + this.groupNameColumn + " = ? WHERE " + this.groupNameColumn + " = ?;";
        // Order matters: the first ? is the new name in SET and the second is the old name in
        // WHERE.
        String[] sqlArgs = new String[]{newName, oldName};
        memoDb.execute(sqlString, sqlArgs);
    }

    public final void insertGroup(String groupName) {
        MemoDb memoDb = MemoDb.instance;
        String sqlString = "INSERT INTO " + MemoDb.instance.getMemoGroup() + " (" + this.groupNameColumn + ") VALUES (?);";
        String[] sqlArgs = new String[]{groupName};
        memoDb.execute(sqlString, sqlArgs);
    }
}
