/*
 * Keeps download tasks in the SQLite table DownloadTask4 and maps each DownloadInfo2 to and from a
 * row. BaseDao reaches that mapping through toContentValues and fromCursor, which delegate to
 * buildValues and readTask. Each public operation is synchronized on the instance and calls
 * open(context) before delegating to the table helpers of BaseDao, so callers may close the DAO
 * between calls. The table is created when missing, during construction.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class DownloadTaskDatabase extends BaseDao {

    public DownloadTaskDatabase(Context context) {
        super(context, "donwload_task.db");
        open(context);
        // id is assigned by SQLite through AUTOINCREMENT, and url may not be null.
        String sql = "CREATE TABLE IF NOT EXISTS DownloadTask4 ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, type INTEGER, url TEXT NOT NULL, title TEXT, retry_cnt INTEGER, view INTEGER, specified_path TEXT, file_path TEXT, mime_type TEXT, status INTEGER, error_code INTEGER, total_length INTEGER, current_length INTEGER, visibility INTEGER, foreground INTEGER, delete_db INTEGER, cover INTEGER, range INTEGER, etag TEXT, additional_info TEXT)";
        createTable(sql);
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        DownloadInfo2 info = (DownloadInfo2) object;
        return buildValues(info);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        DownloadInfo2 info = readTask(cursor);
        return info;
    }

    public synchronized DownloadInfo2 queryByUrl(String url) {
        DownloadInfo2 info = null;
        open(context);
        // No ORDER BY is given, so when several rows share a URL the one returned depends on the
        // order SQLite yields them.
        Cursor cursor = database.query("DownloadTask4", null, "url=?", new String[]{url}, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                // readTask returns non-null for any non-null cursor, so the loop stops at the
                // first row.
                info = readTask(cursor);
                if (info == null)
                    continue;
                else
                    break;
            } while (cursor.moveToNext());
            // The cursor is closed on both the match and no-match paths.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public synchronized DownloadInfo2 queryById(long id) {
        open(context);
        return (DownloadInfo2) queryById(id, "DownloadTask4");
    }

    public synchronized ArrayList<DownloadInfo2> queryAll() {
        open(context);
        return queryAll("DownloadTask4");
    }

    public synchronized int save(DownloadInfo2 file) {
        open(context);
        // Rows are matched on the task's id, so a task must already have been inserted to be
        // saved.
        int success = updateById(file, file.getId(), "DownloadTask4");
        return success;
    }

    public synchronized int deleteById(long id) {
        open(context);
        return deleteById(id, "DownloadTask4");
    }

    public synchronized int deleteAll() {
        open(context);
        return deleteAll("DownloadTask4");
    }

    public synchronized long insert(DownloadInfo2 record) {
        open(context);
        long id = insert(record, "DownloadTask4");
        return id;
    }

    protected ContentValues buildValues(DownloadInfo2 object) {
        ContentValues values = null;
        DownloadInfo2 info = object;
        if (info != null) {
            // No id is put, so an insert gets a fresh autoincrement id and an update leaves the
            // row id unchanged.
            values = new ContentValues();
            values.put("type", info.getType());
            values.put("url", info.getUrl());
            // The file_path column stores getFileName, while specified_path stores
            // getSpecifiedPath below.
            values.put("file_path", info.getFileName());
            values.put("mime_type", info.getMimeType());
            values.put("status", info.getStatus());
            values.put("error_code", info.getError());
            values.put("total_length", info.getTotalBytes());
            values.put("current_length", info.getCurrentBytes());
            // ContentValues stores Boolean values as 1 or 0 in SQLite, which readTask compares
            // with 1.
            values.put("visibility", info.isVisibility());
            values.put("etag", info.getETag());
            values.put("title", info.getTitle());
            values.put("view", info.isView());
            values.put("range", info.isRange());
            values.put("delete_db", info.isDeleteDB());
            values.put("retry_cnt", info.getRetryCount());
            // The additional_info column holds the redirect URL, and cover holds isRename.
            values.put("additional_info", info.getRedirectUrl());
            values.put("cover", info.isRename());
            values.put("foreground", info.isForeground());
            values.put("specified_path", info.getSpecifiedPath());
        }
        return values;
    }

    protected DownloadInfo2 readTask(Cursor cursor) {
        DownloadInfo2 info = null;
        if (cursor != null) {
            // Booleans are read as true only when the column holds exactly 1; lengths are read
            // with getLong, so sizes beyond the int range are kept.
            info = new DownloadInfo2(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("file_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("specified_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mime_type")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("error_code")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("total_length")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("current_length")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("visibility")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("retry_cnt")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("foreground")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("view")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("range")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("cover")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("delete_db")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("additional_info")));
        }
        return info;
    }
}
