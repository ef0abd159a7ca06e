/*
 * Fills a caller-supplied song list from the service's music data, then refreshes the adapter,
 * hides a loading image and updates an optional count label. Each constructor stores its arguments
 * and immediately starts a new thread on this object, so constructing it is enough to start the
 * load. That thread only posts the whole body to the activity's UI thread, so the query and list
 * change run there. The type field picks the query: "id" loads a playlist by number, while "name"
 * uses typeLoad to load by album, folder or artist name.
 */
package com.dalbetix.playersound.effect.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.service.MusicPlayerService;

import java.util.ArrayList;

public class AsyLoadMusic implements Runnable {
    /**
     * TYPE_ID and TYPE_NAME are matched against type; TYPE_ALBUM, TYPE_FOLDER and TYPE_ARTIST are
     * matched against typeLoad.
     */
    public static final String TYPE_ID = "id", TYPE_FOLDER = "folder", TYPE_NAME = "name", TYPE_ALBUM = "album", TYPE_ARTIST = "artist";
    private MusicPlayerService service;
    private ArrayList<ItemMusic> arrayList;
    private MusicAdapter musicAdapter;
    private ImageView imLoad;
    private int idOfload;
    private String nameOfload, type, typeLoad;
    private Activity act;
    private TextView tvCOunt;


    /**
     * Name-based constructor: nameOfload and typeLoad choose the query, and idOfload stays 0.
     */
    public AsyLoadMusic(Activity act, MusicPlayerService service, ArrayList<ItemMusic> arrayList,
                        MusicAdapter musicAdapter, ImageView imLoad, String nameOfload, String type, String typeLoad, TextView tvCount) {
        this.service = service;
        this.arrayList = arrayList;
        this.musicAdapter = musicAdapter;
        this.imLoad = imLoad;
        this.nameOfload = nameOfload;
        this.type = type;
        this.typeLoad = typeLoad;
        tvCOunt = tvCount;
        this.act = act;
        new Thread(this).start();
    }

    /**
     * Id-based constructor: typeLoad and nameOfload stay null, so type must be TYPE_ID, because
     * switching on a null typeLoad throws NullPointerException.
     */
    public AsyLoadMusic(Activity act, MusicPlayerService service, ArrayList<ItemMusic> arrayList,
                        MusicAdapter musicAdapter, ImageView imLoad, int idOfload, String type, TextView tvCount) {
        this.service = service;
        this.arrayList = arrayList;
        this.musicAdapter = musicAdapter;
        this.imLoad = imLoad;
        this.idOfload = idOfload;
        this.type = type;
        tvCOunt = tvCount;
        this.act = act;
        new Thread(this).start();
    }

    @Override
    public void run() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("thread load lis music", "run");

                // A type matching neither constant adds nothing, but the adapter is still notified
                // and the loading image still hidden.
                switch (type) {
                    case TYPE_ID:
                        // addAll appends, so entries already in the caller's list are kept.
                        arrayList.addAll(service.musicData.getPlaylistSong(idOfload));
                        break;
                    case TYPE_NAME:

                        switch (typeLoad)
                        {
                            case TYPE_ALBUM:
                                arrayList.addAll(service.musicData.getAlbumSong(nameOfload));
                                break;

                            case TYPE_FOLDER:
                                arrayList.addAll(service.musicData.getFolderSong(nameOfload));
                                // Logs every entry in the list, including ones present before this
                                // load.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    Log.e("song", arrayList.get(i).title + "-----" + arrayList.get(i).data);
                                }
                                break;

                            case TYPE_ARTIST:
                                arrayList.addAll(service.musicData.getArtistSong(nameOfload));
                                break;
                        }
                        break;
                }

                musicAdapter.notifyDataSetChanged();
                // Clearing the animation first stops any running loading animation before the view
                // is hidden.
                imLoad.clearAnimation();
                imLoad.setVisibility(View.GONE);
                // The count label is optional; a list of 12 items shows "12 songs".
                if (tvCOunt != null) {
                    tvCOunt.setText(arrayList.size() + " songs");
                }
            }
        });

    }


}
