/*
 * Manages named memo categories and their memos through GroupDao and MemoDao, converts a
 * category's memos to and from CSV, and keeps the selected memo and its index for callers. Each
 * category exists both as a group entry and as its own memo table, so the create, rename and
 * delete methods change both. Exports go into a Calmemo folder under Downloads. The
 * database-changing methods and the export are synchronized on the manager, so on one instance no
 * two of them run at once.
 */
package calculator;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.opencsv.ICSVWriter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.calc.util.CalcUtils;

import app.db.GroupDao;
import app.db.MemoDao;

import com.janeproject.calcandmemo.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.Charsets;
import kotlin.text.Regex;

import model.MemoProperty;

public final class MemoCsvManager {

    /**
     * Set from outside through setCancelled; saveMemos reads it after inserting and then resets
     * it.
     */
    private boolean cancelled;
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private MemoProperty selectedMemo;

    /**
     * Subfolder under Downloads, with slashes so it can be joined directly into paths.
     */
    private final String memoFolder = "/Calmemo/";
    private final String csvMimeType = "application/csv";
    private final CalcUtils calcUtils = new CalcUtils();

    private boolean isMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public final synchronized List<String> getCategories() {
        return new GroupDao().listGroups();
    }

    public final synchronized List<MemoProperty> getMemos(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return new MemoDao().findMemos(null, category);
    }

    public final synchronized void deleteCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        // The table is dropped before the group entry is removed, the reverse of addCategory's
        // order.
        new MemoDao().dropTable(category);
        new GroupDao().deleteGroup(category);
    }

    public final synchronized void renameCategory(String category, String newTabName) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(newTabName, "newTabName");
        new MemoDao().renameTable(category, newTabName);
        new GroupDao().renameGroup(category, newTabName);
    }

    public final synchronized void replaceMemos(ArrayList<MemoProperty> memoPropertyList, String category) {
        Intrinsics.checkNotNullParameter(memoPropertyList, "memoPropertyList");
        Intrinsics.checkNotNullParameter(category, "category");
        MemoDao memoDao = new MemoDao();
        memoDao.deleteMemos(category, null);
        // Deletion runs before insertion, and the lock keeps other synchronized calls from running
        // between the two.
        memoDao.insertAll(memoPropertyList, category);
    }

    public final synchronized void addCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        GroupDao groupDao = new GroupDao();
        groupDao.insertGroup(category);
        new MemoDao().createTable(category);
    }

    /**
     * The category table is created before inserting. cancelled applies to a single save and
     * is then reset.
     */
    public final synchronized void saveMemos(String tabName, ArrayList<MemoProperty> memoList) {
        Intrinsics.checkNotNullParameter(tabName, "tabName");
        Intrinsics.checkNotNullParameter(memoList, "memoList");
        // If setCancelled(true) came before the check, the category just created is deleted again
        // along with its memos.
        addCategory(tabName);
        new MemoDao().insertAll(memoList, tabName);
        if (cancelled) {
            deleteCategory(tabName);
            cancelled = false;
        }
    }

    public final synchronized void exportCsv(Context context, ArrayList<MemoProperty> memoPropertyList, String fileName) throws Exception {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(memoPropertyList, "memoPropertyList");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        ArrayList csvList = new ArrayList();
        Iterator<MemoProperty> iterator = memoPropertyList.iterator();
        while (iterator.hasNext()) {
            MemoProperty memo = iterator.next();
            // Each memo becomes one two-column row, name then value, and no header row is written.
            csvList.add(new String[]{memo.getName(), memo.getValue()});
        }

        OutputStream outputPath = null;
        // Android 10+ writes through MediaStore, older versions write to the public Downloads folder directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + this.memoFolder);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, this.csvMimeType);
            // If insert returns null, outputPath stays null and the exception below is thrown.
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                outputPath = context.getContentResolver().openOutputStream(uri);
            }
        } else {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + this.memoFolder;
            String path = dir + fileName;
            if (isMediaMounted()) {
                File file = new File(dir);
                File outputFile = new File(path);
                // mkdir creates only the Calmemo folder itself, not any missing parents.
                boolean dirReady = file.exists() || file.mkdir();
                // An existing file of the same name is deleted first, so the append-mode stream
                // starts on an empty file; a failed delete or missing folder leaves outputPath
                // null.
                if ((!outputFile.exists() || outputFile.delete()) && dirReady) {
                    outputPath = new FileOutputStream(path, true);
                }
            }
        }
        
        if (outputPath == null) {
            // Reached when storage is not mounted or no stream could be opened; the caller has to
            // handle this exception.
            throw new Exception("Write Failed!!");
        }
        
        // Closing also closes the underlying output stream, whichever branch opened it, and
        // happens even when writing fails.
        try (ICSVWriter csvWriter = new CSVWriter(new PrintWriter(new BufferedWriter(new OutputStreamWriter(outputPath, Charsets.UTF_8))))) {
            // Passing true quotes every field, so a name containing a comma stays in its own
            // column.
            csvWriter.writeAll(csvList, true);
            csvWriter.flush();
        }
    }

    public final Intent createFilePickerIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String msg = context.getString(R.string.select_app_msg);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/*");
        Intent chooser = Intent.createChooser(intent, msg);
        return chooser;
    }

    public final String buildCsvFileName(Context context, String category, ExportFormat format) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(format, "extensionName");
        String extension = "";
        switch (format) {
            case CSV: extension = ".csv"; break;
            case TXT: extension = ".txt"; break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The locale date has each :, / and . turned into -, followed by the time as kk-mm-ss,
        // giving category_date_time plus .csv or .txt.
        String tempDate = new Regex("[:/.]").replace(DateFormat.getDateFormat(context).format(new Date()), "-")
            + "_" + DateFormat.format("kk-mm-ss", new Date());
        return category + "_" + tempDate + extension;
    }

    public final ArrayList<MemoProperty> importCsv(Context context, String uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            Uri fileUri = Uri.parse(uri);
            // The scheme is compared in lower case, so CONTENT and content match alike.
            String scheme = fileUri.getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase(Locale.ROOT);
            }
            
            InputStreamReader inputStreamReader = null;
            if (TextUtils.equals(scheme, "content")) {
                // Content URIs are read through the ContentResolver with the platform default
                // charset, while file URIs below are read as UTF-8.
                inputStreamReader = new InputStreamReader(context.getContentResolver().openInputStream(Uri.parse(uri)));
            } else {
                String scheme2 = Uri.parse(uri).getScheme();
                if (scheme2 != null) {
                    scheme2 = scheme2.toLowerCase(Locale.ROOT);
                }
                if (TextUtils.equals(scheme2, "file")) {
                    File file = new File(Uri.parse(uri).getPath());
                    inputStreamReader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8);
                }
            }
            
            // Any other scheme ends here; the exception is caught below, and the method returns
            // null.
            if (inputStreamReader == null) {
                throw new NullPointerException("importCsv");
            }
            
            ArrayList<MemoProperty> csvList = new ArrayList<>();
            List<String[]> rows;
            // Closing the reader closes the file or content stream too, also when reading fails.
            try (CSVReader csvReader = new CSVReader(new BufferedReader(inputStreamReader))) {
                rows = csvReader.readAll();
            }
            // Ids start at the current time in milliseconds and rise by one for every row, skipped
            // rows included, so ids are distinct within one import.
            long tempId = new Date().getTime();
            Iterator<String[]> iterator = rows.iterator();
            while (iterator.hasNext()) {
                String[] it = iterator.next();
                tempId += 1;
                // Rows whose first two cells are both empty are skipped.
                if (it.length != 0 && (!TextUtils.isEmpty(it[0]) || (it.length > 1 && !TextUtils.isEmpty(it[1])))) {
                    // A single-cell row is kept as a name with value "0".
                    if (it.length < 2) {
                        csvList.add(new MemoProperty("0", it[0], String.valueOf(tempId), null));
                    } else if (this.calcUtils.isNumeric(it[1].matches("-.+") ? it[1].substring(1) : it[1])) {
                        String value = "0";
                        if (!TextUtils.isEmpty(it[1])) {
                            // toPlainString writes the parsed number without exponent notation.
                            value = new BigDecimal(it[1]).toPlainString();
                        }
                        csvList.add(new MemoProperty(value, it[0], String.valueOf(tempId), null));
                    } else {
                        csvList.add(new MemoProperty("0", it[0], String.valueOf(tempId), null));
                    }
                }
            }
            return csvList;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public final void shareMemo(Context context, MemoProperty memoProperty) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(memoProperty, "memoProperty");
        // The shared text puts the value on the first line and the name on the second.
        String text = memoProperty.getValue() + "\n" + memoProperty.getName();
        new CalcUtils().shareText(context, text);
    }

    public final MemoProperty getSelectedMemo() {
        return selectedMemo;
    }

    public final void setSelectedMemo(MemoProperty memoProperty) {
        selectedMemo = memoProperty;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final long getMemoCount(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return new MemoDao().countRows(category);
    }

    public enum ExportFormat {
        CSV, TXT
    }
}
