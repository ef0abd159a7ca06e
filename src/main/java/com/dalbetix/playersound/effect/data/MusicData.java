/*
 * Builds the in-memory song list from the device's MediaStore audio table and serves folder,
 * album, artist, playlist and favourite views over it. The constructor reads the favourite id
 * string from DatabaseUltils, then scans MediaStore once into arrMusic. During that scan getSong
 * keeps only existing .mp3 files and adds album art, a favourite flag, a play score and a
 * last-played time to each. Folder, album, artist, playlist and favourite lookups filter arrMusic,
 * so they see songs only as of that scan, while getAlbum and getArtist query MediaStore directly
 * on each call.
 */
package com.dalbetix.playersound.effect.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.dalbetix.playersound.effect.common.Sort;
import com.dalbetix.playersound.effect.model.ItemAlbum;
import com.dalbetix.playersound.effect.model.ItemArtist;
import com.dalbetix.playersound.effect.model.ItemFolder;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.ItemPlaylist;
import com.dalbetix.playersound.effect.model.ItemPreset;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MusicData {

	public ArrayList<ItemMusic> arrMusic = new ArrayList<ItemMusic>();
	public ArrayList<ItemAlbum> arrAlbum = new ArrayList<ItemAlbum>();
	public ArrayList<ItemArtist> arrArtist = new ArrayList<ItemArtist>();
	public ArrayList<ItemFolder> arrFolder = new ArrayList<ItemFolder>();
	public ArrayList<ItemPlaylist> arrPlaylist = new ArrayList<ItemPlaylist>();
	public ArrayList<ItemPreset> arrPreset = new ArrayList<ItemPreset>(); 

	private ContentResolver resolver;
	/**
	 * Matched anywhere in the lowercased path, not only as the extension.
	 */
	private String type = ".mp3";
	public String listFav = "";
	private DatabaseUltils ultils;

	public MusicData(Context context,DatabaseUltils ultils) {
		resolver = context.getContentResolver();
		this.ultils = ultils;
		// Order matters: listFav must be loaded before getListMusic, because getSong reads it to
		// set each song's fav flag.
		listFav = ultils.getListFav();
		getListMusic();
	}

	public ArrayList<ItemFolder> getListFoler() {
		ArrayList<ItemFolder> arrayList = new ArrayList<ItemFolder>();
		// Sorting a shallow clone leaves the order of arrMusic untouched.
		ArrayList<ItemMusic> arr = (ArrayList<ItemMusic>) arrMusic.clone();
		Collections.sort(arr, new Sort.sortFolder());
		String str = "";
		for (int i = 0; i < arr.size(); i++) {
			File file = new File(arr.get(i).data).getParentFile();
			ItemFolder itemFolder = new ItemFolder(file.getName(), file.getPath());
			// Only consecutive duplicates are dropped, so a folder name appears once only if the
			// comparator places songs sharing it next to each other; the kept entry carries the
			// path of the first such song.
			if (!str.equals(itemFolder.name)) {
				str = itemFolder.name;
				arrayList.add(itemFolder);
			}
		}
		return arrayList;
	}

	public ArrayList<ItemMusic> getFolderSong(String name) {
		ArrayList<ItemMusic> arrayList = new ArrayList<ItemMusic>();
		for (int i = 0; i < arrMusic.size(); i++) {
			// The song's own folder must have this name, as the folder list groups songs by it.
			if (new File(arrMusic.get(i).data).getParentFile().getName().equals(name)) {
				arrayList.add(arrMusic.get(i));
				Log.e("path of song folder", arrMusic.get(i).title + "-------"
						+ arrMusic.get(i).data);
			}
		}
		return arrayList;
	}

	public void getListMusic() {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(uri, new String[] { BaseColumns._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID }, null, null,
				null);
		// The count check stops an empty result from reading fields, and songs that getSong
		// rejects are skipped.
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			do {
				ItemMusic itemMusic = getSong(cursor);
				if(itemMusic != null)
					arrMusic.add(itemMusic);
			} while (cursor.moveToNext());
		cursor.close();
	}

	public ArrayList<ItemAlbum> getAlbum() {
		ArrayList<ItemAlbum> arrayList = new ArrayList<ItemAlbum>();
		Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(uri, new String[] { BaseColumns._ID,
				MediaStore.Audio.AudioColumns.ALBUM,
				MediaStore.Audio.AudioColumns.ARTIST,
				MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,
				MediaStore.Audio.AlbumColumns.ALBUM_ART }, null, null,
				MediaStore.Audio.AlbumColumns.ALBUM_KEY);
		cursor.moveToFirst();
		if(cursor.getCount() > 0)
			do {
				long id = cursor.getLong(0);
				String name = cursor.getString(1);
				String artist = cursor.getString(2);
				int nums = cursor.getInt(3);
				String arts = cursor.getString(4);
				ItemAlbum itemAlbum = new ItemAlbum(id, name, artist, arts, nums);
				arrayList.add(itemAlbum);
			} while (cursor.moveToNext());
		cursor.close();
		return arrayList;
	}

	public ArrayList<ItemArtist> getArtist() {
		ArrayList<ItemArtist> arrayList = new ArrayList<ItemArtist>();
		Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(uri,
				new String[] { BaseColumns._ID,
						MediaStore.Audio.ArtistColumns.ARTIST,
						MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS, }, null,
				null, MediaStore.Audio.ArtistColumns.ARTIST_KEY);

		// A fresh cursor sits before the first row, so moveToNext alone walks every row, and an
		// empty result yields an empty list.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String name = cursor.getString(1);
			int tracks = cursor.getInt(2);
			ItemArtist itemArtist = new ItemArtist(id, name, tracks);
			arrayList.add(itemArtist);
		}
		cursor.close();
		return arrayList;
	}

	public ArrayList<ItemMusic> getAlbumSong(String nameAlbum) {
		ArrayList<ItemMusic> arrayList = new ArrayList<ItemMusic>();
		for (int i = 0; i < arrMusic.size(); i++) {
			// Songs with no album name never match, even when nameAlbum is null.
			if (arrMusic.get(i).album != null  && arrMusic.get(i).album.equals(nameAlbum))
				arrayList.add(arrMusic.get(i));
		}
		return arrayList;
	}

	public ArrayList<ItemMusic> getArtistSong(String name) {
		ArrayList<ItemMusic> arrayList = new ArrayList<ItemMusic>();

		for (int i = 0; i < arrMusic.size(); i++) {
			if (arrMusic.get(i).artist != null && arrMusic.get(i).artist.equals(name)) {
				arrayList.add(arrMusic.get(i));
			}
		}
		return arrayList;
	}

	public ArrayList<ItemMusic> getPlaylistSong(int id) {
		ArrayList<ItemMusic> arrayList = new ArrayList<ItemMusic>();
		// For example, ids "5/12/" and a song id of 2: "/5/12/" does not contain "/2/", so only
		// songs 5 and 12 are returned.
		String idsong = ultils.getIdSong(id);
		for (int i = 0; i < arrMusic.size(); i++) {
			String originalID = arrMusic.get(i).id + "";
			// ids are stored as "id/" entries; match whole entries only
			if (("/" + idsong).indexOf("/" + originalID + "/") != -1) {
				arrayList.add(arrMusic.get(i));
			}
		}
		return arrayList;
	}

	private ItemMusic getSong(Cursor cursor) {
		ItemMusic itemMusic = null;
		String data = cursor.getString(1);
		File file = new File(data);
		// For example, "/music/Song.MP3" passes because the path is lowercased first; a path whose
		// file no longer exists is rejected and yields null.
		if (data.toLowerCase().indexOf(type) != -1 && file.isFile()) {
			long id = cursor.getLong(0);
			String title = cursor.getString(2);
			String artist = cursor.getString(3);
			String album = cursor.getString(4);
			long time = cursor.getLong(5);
			int albumId = cursor.getInt(6);
	
			String where = BaseColumns._ID + "=?";
			String whereVal[] = {albumId + ""};
			// One extra MediaStore query per song finds the album art path, and img stays "" when
			// no album row matches.
			Cursor cqueryArt = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, where, whereVal, null);
			cqueryArt.moveToFirst();
			String img = "";
			if(cqueryArt.getCount() > 0)
				img = cqueryArt.getString(0);
			cqueryArt.close();
			boolean fav = false;
			// The added leading slash lets the first entry match too: listFav "12/" with id 12
			// becomes "/12/", which contains "/12/".
			if (("/" + listFav).indexOf("/" + id + "/") != -1) {
				fav = true;
			}
			// The "<unknown>" artist value is shown as "Unknown Artist", compared ignoring case.
			if (artist.equalsIgnoreCase("<unknown>")) {
				artist = "Unknown Artist";
			}
			// Each kept song costs two more database open/close cycles, one for its score and one
			// for its last-played time.
			int score = ultils.getScoreByIdSong(id);
			String last = ultils.getTimeByIdSong(id);
			itemMusic = new ItemMusic(id, data, title, artist, album, time, fav, score, last);
			itemMusic.albumArt = img;
		}
		return itemMusic;
	}

	public int editMusic(long id, String title, String artist,
			String album) {
		int result = 0;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.AudioColumns.TITLE, title);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
		values.put(MediaStore.Audio.AudioColumns.ALBUM, album);
		String where = BaseColumns._ID + "=?";
		String[] whereArgs = { id + "" };
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Only the MediaStore row changes; the matching ItemMusic in arrMusic keeps its old title,
		// artist and album. Returns the number of rows updated.
		result = resolver.update(uri, values, where, whereArgs);
		return result;
	}

	public ArrayList<ItemMusic> getListFav() {
		ArrayList<ItemMusic> arrayList = new ArrayList<ItemMusic>();
		for (int i = 0; i < arrMusic.size(); i++) {
			// Uses the flags set during the scan, not the current fav table.
			if (arrMusic.get(i).fav == true) {
				arrayList.add(arrMusic.get(i));
			}
		}
		return arrayList;
	}
}
