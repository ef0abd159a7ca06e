/*
 * Turns context-menu choices for songs, albums, artists, folders and playlists into player calls,
 * database writes and modal dialogs, all run through the MainActivity and its service field. The
 * public entry points music, album, artist, folder and playlist switch on the chosen menu item id.
 * Album, artist and folder first collect their songs and then share one group handler. Actions
 * that need input use a private initialize-then-show pair, where the initializer builds a fresh
 * Dialog into a field and wires its buttons to closures over that call's arguments. Shared state
 * lives in the service's musicData lists (arrMusic, arrPlaylist), which several dialogs read and
 * change in place before refreshing adapters or the playlist fragment.
 */
package com.dalbetix.playersound.effect.common;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.adapter.MusicCheckAdapter;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.data.DatabaseUltils;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.CheckListener;
import com.dalbetix.playersound.effect.model.ItemAlbum;
import com.dalbetix.playersound.effect.model.ItemArtist;
import com.dalbetix.playersound.effect.model.ItemFolder;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.ItemPlaylist;
import com.dalbetix.playersound.effect.service.MusicPlayerService;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no song data of its own. mainActivity.service must be non-null both when a menu method is
 * called and when a dialog button is clicked, since each of them reads it at that moment.
 */
public class ActionMenu {
    /**
     * Each field keeps only the dialog of its kind that was built most recently. Every show method
     * rebuilds its dialog right before showing it, so the listeners close over the arguments of
     * the current call and never over those of an earlier one.
     */
    private Dialog addPlaylistDialog, delDialog, editMusicDialog, delPlayListDialog, editPlaylistDialog, addListDialog, createDialog;
    private MainActivity mainActivity;
    /**
     * A second database helper, separate from service.databaseUltils; only the Add buttons of the
     * add-to-playlist dialog write through it.
     */
    private DatabaseUltils ultils;

    public ActionMenu(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        ultils = new DatabaseUltils(mainActivity);
    }

    // create playlist
    private void intilizeCreateDialog(final ArrayAdapter<ItemPlaylist> arrayAdapter, final Spinner spinner) {
        // Builds the create-playlist dialog on top of an open add-to-playlist dialog. arrayAdapter
        // and spinner belong to that dialog, so a newly created playlist can be picked there at
        // once.
        createDialog = new Dialog(mainActivity);
        createDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own drawn content is visible,
        // with no default window background behind it.
        createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createDialog.setContentView(R.layout.create_playlist_dialog);

        final TextView nameErr = (TextView) createDialog.findViewById(R.id.nameErr);
        final TextView btnCreate = (TextView) createDialog.findViewById(R.id.btnCreate);
        TextView btnCancel = (TextView) createDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog.dismiss();
            }
        });
        final EditText edtName = (EditText) createDialog.findViewById(R.id.edtNamePlaylist);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed first, so "  Rock " is stored and compared as "Rock", and a
                // name made only of spaces counts as empty.
                String name = edtName.getText().toString().trim();
                if (!name.isEmpty()) {
                    // The duplicate check is case-sensitive and runs against the in-memory list:
                    // with "Rock" present, "Rock" is rejected but "rock" passes. The first match
                    // shows the error and returns, which leaves the dialog open for another try.
                    for (int i = 0; i < mainActivity.service.musicData.arrPlaylist.size(); i++)
                        if (name.equals(mainActivity.service.musicData.arrPlaylist.get(i).name)) {
                            nameErr.setVisibility(View.VISIBLE);
                            nameErr.setText(mainActivity.getString(R.string.name_is_exists));
                            return;
                        }
                    nameErr.setVisibility(View.GONE);

                    // insert playlist to database
                    if (mainActivity.service.databaseUltils.insertPlaylist(name) > 0) {
                        createDialog.dismiss();
                        mainActivity.fragmentPlaylist.updatePlaylist(mainActivity);
                        // The list is cleared and refilled in place rather than replaced, because
                        // the spinner's ArrayAdapter was built on this same arrPlaylist object. A
                        // new list object would leave the adapter showing stale entries.
                        mainActivity.service.musicData.arrPlaylist.clear();
                        mainActivity.service.musicData.arrPlaylist.addAll(mainActivity.service.databaseUltils.getListPlaylist());

                        arrayAdapter.notifyDataSetChanged();
                        // Selects the entry at the last index of the reloaded list, e.g. index 3
                        // when four playlists now exist.
                        spinner.setSelection(mainActivity.service.musicData.arrPlaylist.size() - 1);
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.success_create_playlist), Toast.LENGTH_SHORT).show();

                    } else {
                        createDialog.dismiss();
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.err_create_playlist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    nameErr.setVisibility(View.VISIBLE);
                    nameErr.setText(mainActivity.getString(R.string.name_is_empty));
                }
            }

        });
    }

    private void showCreateDialog(ArrayAdapter<ItemPlaylist> arrayAdapter, Spinner spinner) {
        // rebuilt each time so it updates the spinner of the current dialog
        intilizeCreateDialog(arrayAdapter, spinner);
        createDialog.show();
    }

    // add to playlist
    private void intilizeAddPlaylistDialog(final ArrayList<ItemMusic> arr, final ItemMusic item, int type) {
        // The adapter wraps arrPlaylist itself, so in-place changes made by the create dialog
        // appear after notifyDataSetChanged. type picks what Add does: 0 inserts the whole arr
        // list and 1 inserts the single item. The argument that a type does not use arrives as
        // null from the show overloads.
        final ArrayAdapter<ItemPlaylist> adapter = new ArrayAdapter<ItemPlaylist>(mainActivity, android.R.layout.simple_list_item_1, mainActivity.service.musicData.arrPlaylist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addPlaylistDialog = new Dialog(mainActivity);
        addPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addPlaylistDialog.setContentView(R.layout.add_to_playlist_dialog);
        final Spinner spPlaylist = (Spinner) addPlaylistDialog.findViewById(R.id.splist);
        spPlaylist.setAdapter(adapter);
        TextView tvBtnCreate = (TextView) addPlaylistDialog.findViewById(R.id.btnCreateDialog);
        tvBtnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateDialog(adapter, spPlaylist);
            }
        });
        TextView tvBtnAdd = (TextView) addPlaylistDialog.findViewById(R.id.btnAdd);
        // Only the listener for the given type is attached, so each closure touches just the
        // argument its type fills: arr for 0, item for 1.
        switch (type) {
            case 0:
                tvBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getSelectedItem returns null when the spinner holds no entries, i.e. no
                        // playlists exist yet. In that case nothing is written and the error toast
                        // is shown.
                        ItemPlaylist playlist = (ItemPlaylist) spPlaylist.getSelectedItem();
                        if (playlist != null) {
                            // Batch insert of every song in arr into the chosen playlist id,
                            // through this class's own helper. A count above zero is reported as
                            // success.
                            if (ultils.insertSongToPlayList(arr, playlist.id) > 0) {
                                showToast(mainActivity.getString(R.string.success_add));
                            } else {
                                showToast(mainActivity.getString(R.string.err_addtoplaylist));
                            }
                            addPlaylistDialog.dismiss();
                        } else {
                            addPlaylistDialog.dismiss();
                            showToast(mainActivity.getString(R.string.err_addtoplaylist));
                        }
                    }
                });
                break;
            case 1:
                tvBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemPlaylist playlist = (ItemPlaylist) spPlaylist.getSelectedItem();
                        if (playlist != null) {
                            // Single-song insert by song id and playlist id. The dialog closes
                            // after either toast.
                            if (ultils.insertSongToPlaylist(item.id, playlist.id) > 0) {
                                showToast(mainActivity.getString(R.string.success_add));
                            } else {
                                showToast(mainActivity.getString(R.string.err_addtoplaylist));
                            }
                            addPlaylistDialog.dismiss();
                        } else {
                            showToast(mainActivity.getString(R.string.err_addtoplaylist));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Overload for one song (type 1); arr is passed as null.
     */
    private void showAddplaylist(ItemMusic music, int type) {
        intilizeAddPlaylistDialog(null, music, type);
        addPlaylistDialog.show();
    }

    /**
     * Overload for a song group (type 0) from the album, artist and folder menus; item is passed
     * as null.
     */
    private void showAddplaylist(ArrayList<ItemMusic> data, int type) {
        intilizeAddPlaylistDialog(data, null, type);
        addPlaylistDialog.show();
    }


    // editMusic
    private void intilizeEditMusicDialog(final MusicPlayerService service, final ArrayList<ItemMusic> data,
                                         final int position, final MusicAdapter musicAdapter) {
        // Uses a full-screen black no-title theme, unlike the transparent dialogs elsewhere.
        // Besides the edit button, the back action of the custom action bar is the in-layout way
        // to close it.
        editMusicDialog = new Dialog(mainActivity, android.R.style.Theme_Black_NoTitleBar);
        editMusicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editMusicDialog.setContentView(R.layout.show_edit_music);

        ActionBarInside actionBarInside = (ActionBarInside) editMusicDialog.findViewById(R.id.actionbarEditMusic);
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCount) {
                tvName.setText(mainActivity.getString(R.string.editmusic));
            }

            @Override
            public void setOnClickBack() {
                editMusicDialog.dismiss();
            }
        });
        final EditText edtTitle = (EditText) editMusicDialog.findViewById(R.id.edtTitle);
        final EditText edtAlbum = (EditText) editMusicDialog.findViewById(R.id.edtAlbum);
        final EditText edtArtist = (EditText) editMusicDialog.findViewById(R.id.edtArtist);
        TextView tvEdit = (TextView) editMusicDialog.findViewById(R.id.tvEdit);
        final TextView tvErr = (TextView) editMusicDialog.findViewById(R.id.tvEditMusicErr);

        // The fields start with the song's current tags, read from data at position, so position
        // must be a valid index of data when the menu fires.
        edtTitle.setText(data.get(position).title);
        edtAlbum.setText(data.get(position).album);
        edtArtist.setText(data.get(position).artist);

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = edtTitle.getText().toString().trim();
                String album = edtAlbum.getText().toString().trim();
                String artist = edtArtist.getText().toString().trim();
                // All three trimmed fields must be non-empty. If any is blank, the error shows and
                // the dialog stays open with nothing saved.
                if (!title.isEmpty() && !album.isEmpty() && !artist.isEmpty()) {
                    tvErr.setVisibility(View.GONE);
                    // The return value of editMusic decides the outcome. The in-memory copies
                    // change only when it is above zero, so a failed write leaves the list and
                    // adapter as they were.
                    int result = service.musicData.editMusic(data.get(position).id, title, artist, album);
                    if (result > 0) {
                        // Updates the item in the calling list and redraws musicAdapter. That
                        // adapter must be the one bound to data for the change to appear.
                        data.get(position).title = title;
                        data.get(position).artist = artist;
                        data.get(position).album = album;
                        musicAdapter.notifyDataSetChanged();

                        editMusicDialog.dismiss();
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.success_edit_music), Toast.LENGTH_SHORT).show();
                        // apply the same change to the song in the full music list
                        for (int i = 0; i < service.musicData.arrMusic.size(); i++)
                            if (service.musicData.arrMusic.get(i).id == data.get(position).id) {
                                // Matches by id, so every arrMusic entry with that id gets the new
                                // tags. For example, editing song 42 from an album list also
                                // rewrites song 42 here.
                                service.musicData.arrMusic.get(i).title = title;
                                service.musicData.arrMusic.get(i).artist = artist;
                                service.musicData.arrMusic.get(i).album = album;
                            }
                    } else {
                        editMusicDialog.dismiss();
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.err_edit_music), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tvErr.setText(mainActivity.getString(R.string.err_empty));
                    tvErr.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Rebuilt on each call, so the fields and closures refer to the song at the current position.
     */
    private void showEditMusic(MusicPlayerService service, ArrayList<ItemMusic> data, int position, MusicAdapter musicAdapter) {
        intilizeEditMusicDialog(service, data, position, musicAdapter);
        editMusicDialog.show();
    }

    private void showToast(String mess) {
        Toast.makeText(mainActivity, mess, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the song the device's default ringtone through MediaStore and RingtoneManager. On API
     * 23 and later, writing system settings needs a grant from the user, which
     * Settings.System.canWrite checks.
     */
    private void setAsRingtone(ItemMusic music) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(mainActivity)) {
                File newSoundFile = new File(music.data);
                ContentValues content = new ContentValues();
                // The row is marked as usable for ringtone, notification, alarm and music all at
                // once. DATA and TITLE come from the song's file path and title.
                content.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
                content.put(MediaStore.MediaColumns.TITLE, music.title);
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                Uri newUri = Uri.parse(newSoundFile.getPath());
                Log.i("TAG", "the absolute path of the file is :" + newSoundFile.getAbsolutePath());
                // Picks the MediaStore audio table that matches the storage volume holding the
                // file's path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
                // The song's own MediaStore row is flagged in place, so its id, which playlists
                // and lists hold, stays; only a file with no row gets a new one. newUri then holds
                // that row's content URI, and this URI, not the parsed file path above it, becomes
                // the ringtone.
                newUri = ContentUris.withAppendedId(uri, music.id);
                // update returns the number of rows it changed. Zero means there is no row with
                // this id in that table, so a new row is inserted. insert may return null, and the
                // check below handles that.
                if (mainActivity.getContentResolver().update(newUri, content, null, null) == 0) {
                    newUri = mainActivity.getContentResolver().insert(uri, content);
                }
                System.out.println("uri==" + uri);
                Log.i("TAG", "the ringtone uri is :" + newUri);
                if (newUri != null) {
                    // Only TYPE_RINGTONE is set, even though the row is also flagged for
                    // notification and alarm.
                    RingtoneManager.setActualDefaultRingtoneUri(mainActivity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    showToast(mainActivity.getString(R.string.success_set_ringtone));
                } else {
                    showToast(mainActivity.getString(R.string.err_set_ringtone));
                }
            } else {
                // Without the grant, the system's write-settings screen for this package opens and
                // no ringtone is set. The user has to pick the menu item again after granting.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
            }
        }
    }

    // song
    public void music(final ArrayList<ItemMusic> data, final int position, MenuItem menuItem, final MusicAdapter musicAdapter) {
        // Handles one song's menu, where data plus position identify the song. musicAdapter is
        // used only by Edit and Delete to redraw the list. Play hands setPlay the whole list and
        // the index, not just the song, and then setCurrent runs.
        switch (menuItem.getItemId()) {
            case R.id.mPlay:
                mainActivity.setPlay(data, position);
                mainActivity.setCurrent();
                break;
            case R.id.mAddToPlaylist:
                // Type 1 selects the single-song branch of the add-to-playlist dialog.
                showAddplaylist(data.get(position), 1);
                break;
            case R.id.mPlayNext:
                mainActivity.service.addToNext(data.get(position));
                showToast(mainActivity.getString(R.string.success_add_tonext));
                break;
            case R.id.mAddQue:
                mainActivity.service.addToQueue(data.get(position));
                showToast(mainActivity.getString(R.string.success_add_toqueue));
                break;
            case R.id.mSetRing:
                setAsRingtone(data.get(position));
                break;
            case R.id.mEdit:
                showEditMusic(mainActivity.service, data, position, musicAdapter);
                break;
            case R.id.mDel:
                showDel(data, position, musicAdapter);
                break;

        }
    }

    /**
     * Confirm dialog for one song. Delete works on the passed list and adapter alone: it removes
     * the entry by index and redraws.
     */
    private void intilizeDelDialog(final ArrayList<ItemMusic> data, final int position, final MusicAdapter musicAdapter) {
        delDialog = new Dialog(mainActivity);
        delDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delDialog.setContentView(R.layout.del_dialog);
        TextView tvMess = (TextView) delDialog.findViewById(R.id.tvMess);
        TextView tvDel = (TextView) delDialog.findViewById(R.id.btnDel);
        TextView tvCancel = (TextView) delDialog.findViewById(R.id.btnCancel);
        tvMess.setText(mainActivity.getString(R.string.cofirm_del) + " " + data.get(position).title);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the index captured when the dialog was built, and the later items
                // shift down by one. For example, deleting index 2 of five moves the old index 3
                // to index 2.
                data.remove(position);
                musicAdapter.notifyDataSetChanged();
                showToast(mainActivity.getString(R.string.success_del));
                delDialog.dismiss();
            }
        });

    }

    private void showDel(ArrayList<ItemMusic> data, int position, MusicAdapter musicAdapter) {
        intilizeDelDialog(data, position, musicAdapter);
        delDialog.show();
    }


    /**
     * Common actions for a song group from the album, artist and folder menus. Play All starts at
     * index 0, while Play Next, Add To Playlist and Add To Queue each hand the whole list over in
     * one call.
     */
    private void group(MenuItem menuItem, final ArrayList<ItemMusic> arrayList) {
        switch (menuItem.getItemId()) {
            case R.id.maPlayAll:
                mainActivity.setPlay(arrayList, 0);
                mainActivity.setCurrent();
                break;
            case R.id.maAddToPlaylist:
                showAddplaylist(arrayList, 0);
                break;
            case R.id.maPlayNext:
                mainActivity.service.addToNext(arrayList);
                showToast(mainActivity.getString(R.string.success_add_tonext));
                break;
            case R.id.maAddQueue:
                mainActivity.service.addToQueue(arrayList);
                showToast(mainActivity.getString(R.string.success_add_toqueue));
                break;
        }
    }

    // album
    public void album(final ArrayList<ItemAlbum> data, final int postion, MenuItem menuItem) {
        // The album's songs are fetched again on every menu selection and passed to group; postion
        // must be a valid index of data.
        ArrayList<ItemMusic> arrayList = mainActivity.service.musicData.getAlbumSong(data.get(postion).albumName);
        group(menuItem, arrayList);
    }

    // artist
    public void artist(final ArrayList<ItemArtist> data, final int position, MenuItem menuItem) {
        // Same path as album, keyed by artist name.
        ArrayList<ItemMusic> arrayList = mainActivity.service.musicData.getArtistSong(data.get(position).artistName);
        group(menuItem, arrayList);
    }

    // folder
    public void folder(final ArrayList<ItemFolder> data, final int position, MenuItem menuItem) {
        // Same path, keyed by the folder's name field.
        ArrayList<ItemMusic> arrayList = mainActivity.service.musicData.getFolderSong(data.get(position).name);
        group(menuItem, arrayList);
    }

    //playlist add list
    private void intilizeListDialog(final int id) {
        // A one-element array holds the selection count, because the anonymous listener below
        // cannot reassign a captured local. It must stay equal to the number of checked items in
        // arr.
        final int[] count = {0};
        // clone copies only the list and not the ItemMusic objects. The check flags set in this
        // dialog therefore live on the same objects that arrMusic holds.
        final ArrayList<ItemMusic> arr = (ArrayList<ItemMusic>) mainActivity.service.musicData.arrMusic.clone();
        // Checks left by a dialog closed without Add are cleared, to match the count of 0.
        for (int i = 0; i < arr.size(); i++) arr.get(i).check = false;
        addListDialog = new Dialog(mainActivity);
        addListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addListDialog.setContentView(R.layout.show_add_to_playlist);
        TextView btnAddToPlaylist = (TextView) addListDialog.findViewById(R.id.btnAddToPlaylist);
        final TextView selectCount = (TextView) addListDialog.findViewById(R.id.selectCount);
        ImageView imbg = (ImageView) addListDialog.findViewById(R.id.show_add_bg);
        // The background is whatever Func.getIntAttr returns for the theme's default_img
        // attribute, loaded with Glide.
        Glide.with(mainActivity).load(Func.getIntAttr(mainActivity, R.attr.default_img)).into(imbg);
        RecyclerView listView = (RecyclerView) addListDialog.findViewById(R.id.lvAddList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        listView.setLayoutManager(linearLayoutManager);
        final MusicCheckAdapter adapter = new MusicCheckAdapter(mainActivity, arr, new CheckListener() {
            @Override
            public void clickCheckbox(View view, int position, boolean isChecked) {
                // Tracks each toggle: checking a row adds one and unchecking subtracts one. For
                // example, checking three rows and then unchecking one shows "Selected: 2".
                arr.get(position).check = isChecked;
                if (isChecked) {
                    count[0]++;
                } else count[0]--;
                selectCount.setText("Selected: " + count[0]);
            }

            @Override
            public void viewClick(CheckBox ck, int position, boolean isChecked) {

            }
        });

        listView.setAdapter(adapter);
        btnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the checked songs in list order and clears their flags in the same
                // pass, so the shared objects are left unchecked. The count and label are then
                // reset to match.
                ArrayList<ItemMusic> tem = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i).check) {
                        tem.add(arr.get(i));
                        arr.get(i).check = false;
                    }
                }
                count[0] = 0;
                selectCount.setText("");
                adapter.notifyDataSetChanged();
                Log.e("size of select", tem.size() + "");
                // Inserts the collected songs into playlist id through the service's helper. The
                // dialog closes whatever the outcome.
                if (mainActivity.service.databaseUltils.insertSongToPlayList(tem, id) > 0) {
                    showToast(mainActivity.getString(R.string.success_add));
                } else {
                    showToast(mainActivity.getString(R.string.err_add_songs));
                }
                addListDialog.dismiss();
            }
        });
    }

    private void showAdd(int id) {
        // rebuilt each time so the songs go to the chosen playlist
        intilizeListDialog(id);
        addListDialog.show();
    }

    // delete playlist
    private void intilizeDelPlaylistDialog(final ArrayList<ItemPlaylist> data, final int position) {
        // Confirm dialog for deleting a playlist. It reuses the song delete layout, with the
        // playlist name in the message.
        delPlayListDialog = new Dialog(mainActivity);
        delPlayListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delPlayListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delPlayListDialog.setContentView(R.layout.del_dialog);
        TextView tvMess = (TextView) delPlayListDialog.findViewById(R.id.tvMess);
        TextView tvDel = (TextView) delPlayListDialog.findViewById(R.id.btnDel);
        TextView tvCancel = (TextView) delPlayListDialog.findViewById(R.id.btnCancel);
        tvMess.setText(mainActivity.getString(R.string.cofirm_del) + " " + data.get(position).name);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delPlayListDialog.dismiss();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row is deleted first. Only if rows were deleted is the entry at
                // position removed from arrPlaylist and the fragment refreshed, so position must
                // index arrPlaylist the same way it indexes data.
                int result = mainActivity.service.databaseUltils.deletePlaylist(data.get(position).id);
                Log.e("id playlist del", data.get(position).id + "");
                if (result > 0) {
                    mainActivity.service.musicData.arrPlaylist.remove(position);
                    mainActivity.fragmentPlaylist.updatePlaylist(mainActivity);
                    showToast(mainActivity.getString(R.string.success_del_playlist));

                } else {
                    showToast(mainActivity.getString(R.string.err_del_playlist));
                }
                delPlayListDialog.dismiss();
            }
        });

    }

    private void showDelPlaylist(ArrayList<ItemPlaylist> data, int position) {
        intilizeDelPlaylistDialog(data, position);
        delPlayListDialog.show();
    }

    private void intilizeEditPlaylistDialog(final ArrayList<ItemPlaylist> data, final int position) {
        // Rename dialog. The current name is only the hint, so the field starts empty and an
        // untouched field fails the empty check.
        editPlaylistDialog = new Dialog(mainActivity);
        editPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editPlaylistDialog.setContentView(R.layout.show_edit_playlist);
        editPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView nameErr = (TextView) editPlaylistDialog.findViewById(R.id.nameErr);
        final EditText editText = (EditText) editPlaylistDialog.findViewById(R.id.edtNamePlaylist);
        editText.setHint(data.get(position).name);
        TextView btnEdit = (TextView) editPlaylistDialog.findViewById(R.id.btnEdit);
        TextView btnCancel = (TextView) editPlaylistDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPlaylistDialog.dismiss();
            }
        });
        btnEdit.setText(mainActivity.getString(R.string.edit));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editText.getText().toString().trim();
                if (!name.isEmpty()) {
                    // The duplicate check covers every entry in data, including the playlist being
                    // edited. Entering its current name is therefore rejected as existing.
                    for (int i = 0; i < data.size(); i++) {
                        if (name.equals(data.get(i).name)) {
                            nameErr.setVisibility(View.VISIBLE);
                            nameErr.setText(mainActivity.getString(R.string.name_is_exists));
                            return;
                        }
                    }
                    // Renames the database row by id and, on success, asks the fragment to refresh
                    // its playlists.
                    int result = mainActivity.service.databaseUltils.updatePlayList(data.get(position).id, name);
                    if (result > 0) {
                        mainActivity.fragmentPlaylist.updatePlaylist(mainActivity);
                        showToast(mainActivity.getString(R.string.success_update_playlist));
                    } else {
                        showToast(mainActivity.getString(R.string.err_update_playlist));
                    }
                    editPlaylistDialog.dismiss();
                } else {
                    nameErr.setVisibility(View.VISIBLE);
                    nameErr.setText(mainActivity.getString(R.string.name_is_empty));
                }
            }
        });
    }

    private void showEditPlaylist(ArrayList<ItemPlaylist> data, int position) {
        intilizeEditPlaylistDialog(data, position);
        editPlaylistDialog.show();
    }

    public void playlist(final ArrayList<ItemPlaylist> data, final int position, MenuItem menuItem) {
        // Loads the playlist's songs by id first. Play, Play Next and Add To Queue use this list,
        // while Add, Delete and Edit work on the playlist entry itself.
        ArrayList<ItemMusic> arrayList = mainActivity.service.musicData.getPlaylistSong(data.get(position).id);
        switch (menuItem.getItemId()) {
            case R.id.mpPlay:
                mainActivity.setPlay(arrayList, 0);
                mainActivity.setCurrent();
                break;
            case R.id.mpPlayNext:
                mainActivity.service.addToNext(arrayList);
                showToast(mainActivity.getString(R.string.success_add_tonext));
                break;
            case R.id.mpAddToQueue:
                mainActivity.service.addToQueue(arrayList);
                showToast(mainActivity.getString(R.string.success_add_toqueue));
                break;
            case R.id.mpAdd:
                // Add opens the song picker bound to this playlist's id.
                showAdd(data.get(position).id);
                break;
            case R.id.mpDelete:
                showDelPlaylist(data, position);
                break;
            case R.id.mpEdit:
                showEditPlaylist(data, position);
                break;
        }
    }

}
