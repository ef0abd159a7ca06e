/*
 * Wraps a SQLite database, first copied from the app's bundled assets, that stores playlists and
 * their songs, favourite song ids, last-played times, play scores and equalizer presets. Every
 * public query or update opens the database, does its work and closes it again, so the database
 * field is only usable inside a single call and no connection is kept between calls. The
 * constructor runs the asset copy, so the file is in place before the first open. Song id lists
 * for favourites and playlists come back as one string of "id/" entries that MusicData searches
 * for whole entries.
 */
package com.dalbetix.playersound.effect.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.ItemPlaylist;
import com.dalbetix.playersound.effect.model.ItemPreset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseUltils {
	/**
	 * Built from the system data directory plus the package name, so it names this app's private
	 * databases folder.
	 */
	public final String PATH = Environment.getDataDirectory().getPath()
			+ "/data/com.dalbetix.playersound.effect/databases/";
	public final String DB_NAME = "musicdb.sqlite";
	private SQLiteDatabase database;
	public final String BASE_ID = "ID";

	// playlist
	public final String TAB_PLAYLIST = "playlist";
	public final String NAME_PLAYLIST = "NAME";

	public final String TAB_SONGBYPLAYLIST = "songbyplaylist";
	/**
	 * Holds a MediaStore song id, the same id MusicData reads as BaseColumns._ID.
	 */
	public final String ID_SONG = "IDSONG";
	public final String ID_PLAYLISTID = "IDPLAYLIST";

	// fav
	public final String TAB_FAV = "fav";

	// last Time Listent
	public final String TAB_LAST = "last";
	public final String ID_LASTSONG = "IDSONG";
	public final String TIME_LASTSONG = "TIME";

	// top
	public final String TAB_TOP = "top";
	public final String ID_TOPSONG = "IDSONG";
	public final String TOP_SCORE = "SCORE";

	// preset
	public final String TAB_PRESET = "preset";
	public final String PRESET_NAME = "NAME";
	public final String PRESET_ID = "ID";
	public final String PRESET_S0 = "S0";
	public final String PRESET_S1 = "S1";
	public final String PRESET_S2 = "S2";
	public final String PRESET_S3 = "S3";
	public final String PRESET_S4 = "S4";

	private Context context;

	public DatabaseUltils(Context context) {
		this.context = context;
		copyFileToDevice();
	}

	/**
	 * Copies the bundled database from assets only when the file is absent, so an existing
	 * database is never overwritten. A failed copy is logged and its partial file removed. PATH
	 * must be the same directory openOrCreateDatabase resolves DB_NAME to, or the copied file is
	 * never opened.
	 */
	private void copyFileToDevice() {
		File file = new File(PATH + DB_NAME);
		if (!file.exists()) {
			File parent = file.getParentFile();
			parent.mkdirs();
			try (InputStream is = context.getAssets().open(DB_NAME);
					FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buf = new byte[1024];
				// Copies in 1 KB chunks until read reports -1 at end of stream, and each pass
				// writes only the bytes actually read.
				int lenght = is.read(buf);
				while (lenght != -1) {
					fos.write(buf, 0, lenght);
					lenght = is.read(buf);
				}
			} catch (Exception e) {
				Log.e("CopyFile", e.toString());
				file.delete();
			}
		}
	}

	public void open() {
		// MODE_PRIVATE limits the file to this app, and a new empty database is created when no
		// file exists under DB_NAME.
		database = context
				.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void close() {
		database.close();
	}

	// Playlist
	// get all playlist
	public ArrayList<ItemPlaylist> getListPlaylist() {
		ArrayList<ItemPlaylist> arr = new ArrayList<ItemPlaylist>();
		open();
		Cursor cursor = database.query(TAB_PLAYLIST, new String[] { BASE_ID,
				NAME_PLAYLIST }, null, null, null, null, null);
		// Calling moveToFirst before the count check means an empty table skips the do-while and
		// returns an empty list.
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				int id = cursor.getInt(0);
				String name = cursor.getString(1);
				Log.e("id", id + "");
				Log.e("name", name);
				ItemPlaylist playlist = new ItemPlaylist(id, name);
				arr.add(playlist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return arr;
	}

	// insert playlist
	public long insertPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put(NAME_PLAYLIST, name);
		open();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long row = database.insert(TAB_PLAYLIST, null, values);
		close();
		return row;
	}

	// update playlist
	public int updatePlayList(int id, String name) {
		ContentValues values = new ContentValues();
		// The id is written back unchanged next to the new name; only the row with that ID
		// changes, and the return is the number of rows updated, 0 for an unknown id.
		values.put(BASE_ID, id);
		values.put(NAME_PLAYLIST, name);
		String where = BASE_ID + "=?";
		String whereArgs[] = new String[] { id + "" };
		open();
		int row = database.update(TAB_PLAYLIST, values, where, whereArgs);
		close();
		return row;
	}

	// delete playlist
	public int deletePlaylist(int id) {
		String where = BASE_ID + "=?";
		String whereArgs[] = new String[] { id + "" };
		String whereDelSong = ID_PLAYLISTID + "=?";
		open();
		// Song links are removed first, using the same id argument, so no songbyplaylist rows are
		// left pointing at the deleted playlist; the returned count covers only the playlist
		// table.
		database.delete(TAB_SONGBYPLAYLIST, whereDelSong, whereArgs);
		int row = database.delete(TAB_PLAYLIST, where, whereArgs);
		close();
		return row;
	}

	// FAV
	// get all fav
	public String getListFav() {
		StringBuilder builder = new StringBuilder();
		open();
		Cursor cursor = database.query(TAB_FAV, new String[] { BASE_ID }, null,
				null, null, null, null);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				int id = cursor.getInt(0);
				// Each id is followed by a slash, so ids 5 and 12 give "5/12/", and an empty table
				// gives "".
				builder.append(id + "/");
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return builder.toString();
	}

	// insert 1 song to Fav
	public long insertFav(long id) {
		ContentValues values = new ContentValues();
		// The song id itself is the fav row's ID, which is why deleteFav can remove a favourite by
		// song id.
		values.put(BASE_ID, id);
		open();
		long row = database.insert(TAB_FAV, null, values);
		close();
		return row;
	}

	// delete fav
	public int deleteFav(long id) {
		String where = BASE_ID + "=?";
		String[] whereArgs = { id + "" };
		open();
		int row = database.delete(TAB_FAV, where, whereArgs);
		close();
		return row;
	}

	// ADD song to playlist

	public long insertSongToPlaylist(long idsong, int idPlaylist) {
		long result = 0;
		ContentValues values = new ContentValues();
		values.put(ID_SONG, idsong);
		values.put(ID_PLAYLISTID, idPlaylist);

		open();
		result = database.insert(TAB_SONGBYPLAYLIST, null, values);
		close();
		return result;
	}

	public long insertSongToPlayList(ArrayList<ItemMusic> data, int idplaylist) {
		long result = 0;
		open();
		// One open and close wraps the whole batch; the result is the row id of the last insert,
		// or 0 when data is empty.
		for (int i = 0; i < data.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(ID_SONG, data.get(i).id);
			values.put(ID_PLAYLISTID, idplaylist);
			result = database.insert(TAB_SONGBYPLAYLIST, null, values);
		}
		close();
		return result;
	}

	/**
	 * Uses the same "id/" form as getListFav and returns "" when the playlist has no songs.
	 */
	public String getIdSong(int idplaylist) {
		String s = "";
		String where = ID_PLAYLISTID + "=?";
		String whereArgs[] = new String[] { idplaylist + "" };
		open();
		Cursor cursor = database.query(TAB_SONGBYPLAYLIST,
				new String[] { ID_SONG }, where, whereArgs, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {
				int id = cursor.getInt(0);
				s = s + id + "/";
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return s;
	}

	public void addData(ArrayList<ItemMusic> data) {
		open();
		// One timestamp is taken before the loop, so every song in the batch gets the same
		// last-played time, stored as Date.toString text.
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < data.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(ID_LASTSONG, data.get(i).id);
			values.put(TIME_LASTSONG, calendar.getTime().toString());
			database.insert(TAB_LAST, null, values);
			ContentValues valueTop = new ContentValues();
			valueTop.put(ID_TOPSONG, data.get(i).id);
			// Each song enters the top table with score 0, and updateSong raises it later.
			valueTop.put(TOP_SCORE, 0);
			database.insert(TAB_TOP, null, valueTop);
		}
		close();
	}

	public int getScoreByIdSong(long id) {
		int score = 0;
		String where = ID_TOPSONG + "=?";
		String whereArgs[] = { "" + id };
		open();
		Cursor cursor = database.query(TAB_TOP,
				new String[] { TOP_SCORE }, where, whereArgs, null, null, null);
		cursor.moveToFirst();
		// Only the first matching row is read, and a song with no top row scores 0.
		if (cursor.getCount() > 0) {
			score = cursor.getInt(0);
		}
		cursor.close();
		close();
		return score;
	}

	public String getTimeByIdSong(long id) {
		String s = "";
		String where = ID_LASTSONG + "=?";
		String whereArgs[] = { "" + id };
		open();
		Cursor cursor = database.query(TAB_LAST,
				new String[] { TIME_LASTSONG }, where, whereArgs, null, null,
				null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			// A song with no last row yields "".
			s = cursor.getString(0);
		}
		cursor.close();
		close();
		return s;
	}

	public void updateSong(long idsong, int score) {
		open();
		String where = ID_TOPSONG + "=?";
		String whereArgs[] = { idsong + "" };
		String whereLast = ID_LASTSONG + "=?";
		// The caller passes the current score, for example from getScoreByIdSong, and this stores
		// one more: score 3 becomes 4. The stored value is not read here.
		score = score + 1;
		ContentValues values = new ContentValues();
		values.put(TOP_SCORE, score);
		database.update(TAB_TOP, values, where, whereArgs);
		Calendar calendar = Calendar.getInstance();
		ContentValues values1 = new ContentValues();
		values1.put(TIME_LASTSONG, calendar.getTime().toString());
		// whereArgs holds idsong for both updates, so the last-played time is refreshed together
		// with the score.
		database.update(TAB_LAST, values1, whereLast, whereArgs);
		close();
	}

	// PRESET
	public ArrayList<ItemPreset> getListPreset() {
		ArrayList<ItemPreset> arrayList = new ArrayList<ItemPreset>();
		open();
		Cursor cursor = database.query(TAB_PRESET, new String[] {
				PRESET_NAME, PRESET_S0, PRESET_S1, PRESET_S2, PRESET_S3,
				PRESET_S4 }, null, null, null, null, BASE_ID + " ASC", null);
		cursor.moveToFirst();
		do {
			ItemPreset preset = new ItemPreset(cursor.getString(0), new short[] {
					cursor.getShort(1), cursor.getShort(2), cursor.getShort(3),
					cursor.getShort(4), cursor.getShort(5) });
			arrayList.add(preset);
		} while (cursor.moveToNext());
		cursor.close();
		close();
		return arrayList;
	}

	public void updatePreset(int index, int progress) {
		String where = PRESET_ID + "=?";
		// Only the preset row with ID 1 is ever changed here.
		String[] whereArgs = new String[] { "1" };
		open();
		ContentValues values = new ContentValues();
		// The column name is built from index, so index 0 to 4 maps to S0 to S4.
		values.put("S" + index, progress);
		int result = database.update(TAB_PRESET, values, where , whereArgs);
		Log.e("save progress", result + "");
		close();
	}
}
