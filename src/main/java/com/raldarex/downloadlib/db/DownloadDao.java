package com.raldarex.downloadlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.raldarex.downloadlib.DownloadEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download records of {@link download.DownloadManager2}, one row per entry key. The bytes
 * already written are kept per range (range 0 for a single-stream download).
 */
public class DownloadDao extends SQLiteOpenHelper {

    private static final String TABLE = "download_entry";
    private final Gson gson = new Gson();

    public DownloadDao(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (entry_key TEXT PRIMARY KEY, id TEXT, url TEXT, soft_id TEXT,"
                + " version TEXT, language TEXT, soft_type TEXT, package_type TEXT, channel_id TEXT,"
                + " state INTEGER, total_length INTEGER, ranges TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DownloadEntry> loadAll() {
        List<DownloadEntry> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                DownloadEntry e = DownloadEntry.obtain(c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
                e.state = DownloadEntry.State.of(c.getInt(9));
                e.totalLength = c.getLong(10);
                HashMap<Integer, Long> ranges = gson.fromJson(c.getString(11), new IntLongMapTypeToken().getType());
                if (ranges != null) {
                    for (Long done : ranges.values()) e.currentLength += done;
                }
                list.add(e);
            }
        }
        return list;
    }

    public void save(DownloadEntry e) {
        HashMap<Integer, Long> ranges = new HashMap<>();
        ranges.put(0, e.currentLength);
        ContentValues v = new ContentValues();
        v.put("entry_key", e.getKey());
        v.put("id", e.id);
        v.put("url", e.url);
        v.put("soft_id", e.softId);
        v.put("version", e.version);
        v.put("language", e.language);
        v.put("soft_type", e.softType);
        v.put("package_type", e.packageType);
        v.put("channel_id", e.channelId);
        v.put("state", e.state.getState());
        v.put("total_length", e.totalLength);
        v.put("ranges", gson.toJson(ranges));
        getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String key) {
        getWritableDatabase().delete(TABLE, "entry_key = ?", new String[]{key});
    }
}
