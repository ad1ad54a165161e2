/*
 * Exercises the memo storage layer under Robolectric. MemoDao writes and reads memo rows in one
 * table per tab, and MemoCsvManager works on whole tabs (save, replace, rename, cancel, delete)
 * and on CSV import. Both are checked against each other: the DAO reads back what the manager
 * wrote. The `@Before` step opens `MemoDb.instance` with the application context before every
 * test, so each test starts with an open database.
 */
package app.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import calculator.MemoCsvManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import model.MemoProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoStoreTest {
    /**
     * The Robolectric application serves as the context for opening the database and for the
     * import file's directory.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MemoDao dao = new MemoDao();
    private final MemoCsvManager store = new MemoCsvManager();

    @Before
    public void open() {
        MemoDb.instance.open(ctx);
    }

    /**
     * Builds n memos with no tab, where memo i has value "i.5", name "ni" and date "1000+i". For
     * example, memos(3) gives values 0.5, 1.5 and 2.5 with dates 1000, 1001 and 1002. The date is
     * what findMemos looks rows up by.
     */
    private static ArrayList<MemoProperty> memos(int n) {
        ArrayList<MemoProperty> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new MemoProperty(i + ".5", "n" + i, "" + (1000 + i), null));
        return list;
    }

    @Test
    public void insertAllKeepsEachMemosDateInChunksAndInAQuotedTab() {
        // A tab name containing a double quote checks that the table name survives quoting in
        // every statement.
        String tab = "a\"b";
        dao.createTable(tab);
        dao.insertAll(memos(251), tab);
        List<MemoProperty> back = dao.findMemos(null, tab);
        // All 251 rows must come back in insertion order, so index 250 is the last memo built.
        assertEquals(251, back.size());
        // Rows are inserted with a null tab but read back carrying the tab they were stored in as
        // their fourth field.
        assertEquals(new MemoProperty("250.5", "n250", "1250", tab), back.get(250));
        // Date "1007" is 1000 + 7, so the lookup must find memo 7.
        assertEquals("n7", dao.findMemos("1007", tab).get(0).getName());
    }

    @Test
    public void tabsKeepTheirMemosThroughReplaceAndRenameAndACancelledCopyIsDropped() {
        store.saveMemos("A", memos(3));
        // subList(1, 2) of memos(2) holds only memo 1, so tab A ends up with the single row (1.5,
        // n1, 1001).
        store.replaceMemos(new ArrayList<>(memos(2).subList(1, 2)), "A");
        store.renameCategory("A", "B");
        assertEquals(List.of("B"), store.getCategories());
        assertEquals(List.of(new MemoProperty("1.5", "n1", "1001", "B")), store.getMemos("B"));
        assertTrue(store.getMemos("A").isEmpty());
        // Once cancelled, the next saveMemos ("C") is expected to leave no tab behind, while the
        // one after it ("D") is kept.
        store.setCancelled(true);
        store.saveMemos("C", memos(3));
        store.saveMemos("D", memos(1));
        assertEquals(List.of("B", "D"), store.getCategories());
        assertTrue(store.getMemos("C").isEmpty());
        store.deleteCategory("B");
        assertEquals(List.of("D"), store.getCategories());
        // Deleting a tab also empties its rows, as countRows shows.
        assertEquals(0, dao.countRows("B"));
    }

    @Test
    public void importReadsNamesAndNumbersAndSkipsBlankRows() throws Exception {
        File file = new File(ctx.getFilesDir(), "in.csv");
        // Rows cover an exponent value, an all-empty row, a blank line, letters as a value, a
        // missing value, and a quoted name with a comma and doubled quotes. Only "-3" survives as
        // a number; the others read as "0".
        Files.writeString(file.toPath(), "a,1.5E+3\n,\n\nb,abc\nc\n\"d, \"\"e\"\"\",-3\n");
        // The scheme is written in upper case, and the import still reads the file.
        List<MemoProperty> back = store.importCsv(ctx, "FILE://" + file.getPath());
        assertNotNull(back);
        assertEquals(List.of("a", "b", "c", "d, \"e\""), back.stream().map(MemoProperty::getName).toList());
        assertEquals(List.of("0", "0", "0", "-3"), back.stream().map(MemoProperty::getValue).toList());
        // Each imported row gets its own date, so consecutive rows never share one.
        assertNotEquals(back.get(0).getDate(), back.get(1).getDate());
        // A web URI and a file that does not exist both make importCsv return null instead of a
        // list.
        assertNull(store.importCsv(ctx, "http://example.com/in.csv"));
        assertNull(store.importCsv(ctx, Uri.fromFile(new File(file.getPath() + ".gone")).toString()));
    }
}
