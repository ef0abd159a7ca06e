package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's media store (the "media" authority) over one music folder. Every .mp3
 * below it is a row of audio/media with the tags and length mp3agic reads; albums and artists are
 * grouped from those rows. Rows live in an SQLite table, so selections, sort orders, updates,
 * inserts and deletes work as on a phone, for as long as this device runs.
 */
public class MediaStoreProvider extends ContentProvider {
    static File musicFolder;
    /** Length in milliseconds of each scanned file, by path. */
    static final Map<String, Integer> lengths = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT,"
                + " duration INTEGER, album_id INTEGER, artist_id INTEGER, _size INTEGER, mime_type TEXT,"
                + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs,"
                + " NULL AS album_art, album AS album_key FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                + " artist AS artist_key FROM audio GROUP BY artist_id");
        ArrayList<File> files = new ArrayList<>();
        collect(musicFolder, files);
        Collections.sort(files);
        for (File file : files) {
            insert(null, new ContentValues(), file);
        }
        return true;
    }

    private static void collect(File folder, ArrayList<File> files) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (child.getName().toLowerCase().endsWith(".mp3")) {
                files.add(child);
            }
        }
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/audio/albums")) {
            return "albums";
        }
        if (path.contains("/audio/artists")) {
            return "artists";
        }
        return "audio";
    }

    /**
     * The selection, narrowed to one row when the uri ends in its id.
     */
    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        if (id == null || !id.matches("\\d+")) {
            return selection;
        }
        return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return insert(uri, values, new File(values.getAsString("_data")));
    }

    /**
     * Fills what the values leave out from the file itself, as the phone's scanner does.
     */
    private Uri insert(Uri uri, ContentValues values, File file) {
        String title = file.getName().replaceAll("\\.[^.]*$", "");
        String artist = "<unknown>";
        String album = file.getParentFile().getName();
        int length = 0;
        try {
            Mp3File mp3 = new Mp3File(file.getPath());
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null;
            if (tag != null) {
                title = tag.getTitle() != null ? tag.getTitle() : title;
                artist = tag.getArtist() != null ? tag.getArtist() : artist;
                album = tag.getAlbum() != null ? tag.getAlbum() : album;
            }
            length = (int) mp3.getLengthInMilliseconds();
        } catch (Exception e) {
            System.out.println("media store: cannot read " + file + ": " + e);
        }
        lengths.put(file.getPath(), length);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        row.put("duration", length);
        row.put("_size", file.length());
        row.put("mime_type", "audio/mpeg");
        row.put("is_music", 1);
        row.putAll(values);
        row.put("album_id", groupId("album_id", "album", row.getAsString("album")));
        row.put("artist_id", groupId("artist_id", "artist", row.getAsString("artist")));
        long id = db.insert("audio", null, row);
        Uri base = uri != null ? uri : Uri.parse("content://media/external/audio/media");
        return ContentUris.withAppendedId(base, id);
    }

    /**
     * The id of the album or artist with this name: the one already given, or the next free one.
     */
    private long groupId(String column, String nameColumn, String name) {
        Cursor c = db.rawQuery("SELECT " + column + " FROM audio WHERE " + nameColumn + " = ?", new String[]{name});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        Cursor max = db.rawQuery("SELECT IFNULL(MAX(" + column + "), 0) + 1 FROM audio", null);
        try {
            max.moveToFirst();
            return max.getLong(0);
        } finally {
            max.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, where(uri, selection), selectionArgs);
    }
}
