/*
 * Exercises playlists and the per-song menu through Device commands. It covers creating, filling,
 * playing, renaming and deleting playlists, the top-played and last-played lists, and the song
 * menu's play, queue, ringtone, edit and delete. Assertions read the "show" dump, the queue, the
 * service's database and MediaStore rows. Song ids 1 to 4 are Cherry Tune, Đêm Đông, Apple Song
 * and Banana Song.
 */
package com.dalbetix.playersound.effect;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;

    /**
     * Runs the commands in order, discarding their output, and returns only the dump taken after
     * the last one.
     */
    private String screen(String... commands) throws Exception {
        for (String command : commands) {
            device.command(command);
        }
        return device.command("show");
    }

    /**
     * Song ids joined with no separator; with single-digit ids, "114414" reads as 1, 1, 4, 4, 1,
     * 4.
     */
    private String queue() {
        String ids = "";
        for (int i = 0; i < device.service.player.arrSong.size(); i++) {
            ids += device.service.player.arrSong.get(i).id;
        }
        return ids;
    }

    private Device withPlaylist(String name) throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        screen("tap tPlaylist", "tap btnCreateNewPlaylist", "type edtNamePlaylist " + name, "tap btnCreate");
        return device;
    }

    @Test
    public void createRefusesAnEmptyOrExistingName() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        // Tapping create with the field empty must show the empty-name message.
        assertTrue(screen("tap tPlaylist", "tap btnCreateNewPlaylist", "tap btnCreate").contains("Please enter a name"));
        String s = screen("type edtNamePlaylist Road", "tap btnCreate");
        assertTrue(s, s.contains("playlistMenu: ic_more\n  Road\n") && s.contains("toast: Playlist created"));
        // Reopened without typing, the dialog is expected to report that the name exists, and only
        // one playlist is stored.
        assertTrue(screen("tap btnCreateNewPlaylist", "tap btnCreate").contains("This name already exists"));
        assertEquals(1, device.service.databaseUltils.getListPlaylist().size());
    }

    @Test
    public void addSongsChecksTheListAndOpeningThePlaylistShowsThem() throws Exception {
        withPlaylist("Road");
        // Checking rows 0 and 2, Cherry Tune and Apple Song, shows a count of 2.
        assertTrue(screen("row rPlaylist 0 playlistMenu", "menu mpAdd", "row lvAddList 0 chk", "row lvAddList 2 chk").contains("Selected: 2"));
        screen("tap btnAddToPlaylist");
        String s = screen("row rPlaylist 0");
        assertTrue(s, s.contains("Road\n2 songs\nrow 0:\n  music_menu: ic_more\n  Cherry Tune\n  Beta\nrow 1:\n  music_menu: ic_more\n  Apple Song"));
        assertTrue(screen("back").contains("playlistMenu: ic_more\n  Road"));
    }

    @Test
    public void aPlaylistHoldsWholeSongIdsOnly() throws Exception {
        withPlaylist("Road");
        int id = device.service.musicData.arrPlaylist.get(0).id;
        // Song 12 does not exist. Ids come back as slash-terminated text such as "2/", yet 12 must
        // not count as song 1 or 2: the page shows only Apple Song and a count of 1.
        device.service.databaseUltils.insertSongToPlaylist(12, id);
        device.service.databaseUltils.insertSongToPlaylist(3, id);

        String s = screen("row rPlaylist 0");
        assertTrue(s, s.contains("Road\n1 songs\nrow 0:\n  music_menu: ic_more\n  Apple Song") && !s.contains("Đêm"));
    }

    @Test
    public void thePlaylistMenuPlaysQueuesRenamesAndDeletes() throws Exception {
        withPlaylist("Road");
        screen("tap btnCreateNewPlaylist", "type edtNamePlaylist Trip", "tap btnCreate");
        int road = device.service.musicData.arrPlaylist.get(0).id;
        // Inserted as 4 and then 1, yet playing starts at Cherry Tune, song 1.
        device.service.databaseUltils.insertSongToPlaylist(4, road);
        device.service.databaseUltils.insertSongToPlaylist(1, road);

        screen("row rPlaylist 0 playlistMenu", "menu mpPlay", "tap currentMiniActionPlay");
        assertEquals(2, device.service.player.arrSong.size());
        assertEquals("Cherry Tune", device.service.player.getTitle());
        screen("row rPlaylist 0 playlistMenu", "menu mpPlayNext");
        screen("row rPlaylist 0 playlistMenu", "menu mpAddToQueue");
        // With queue 1, 4 playing index 0, play next inserts 1, 4 after it and add to queue
        // appends 1, 4, giving 114414.
        assertEquals("114414", queue());

        screen("row rPlaylist 0 playlistMenu", "menu mpEdit");
        assertTrue(screen("tap btnEdit").contains("Please enter a name"));
        // Rename refuses empty and existing names, as create does.
        assertTrue(screen("type edtNamePlaylist Trip", "tap btnEdit").contains("This name already exists"));
        String s = screen("type edtNamePlaylist Home", "tap btnEdit");
        assertTrue(s, s.contains("  Home\n") && s.contains("toast: Playlist renamed"));

        assertTrue(screen("row rPlaylist 0 playlistMenu", "menu mpDelete").contains("Delete Home"));
        s = screen("tap btnDel");
        assertTrue(s, !s.contains("Home") && s.contains("toast: Playlist deleted"));
        // Deleting the playlist also leaves no song ids stored for it.
        assertEquals("", device.service.databaseUltils.getIdSong(road));
    }

    @Test
    public void topPlayedListsTheTenMostPlayedHighestFirstAndLastPlayedTheLatest() throws Exception {
        File music = folder.newFolder("music");
        File[] songs = new File(LaunchTest.MUSIC, "rock").listFiles();
        for (int i = 0; i < 12; i++) {
            // Twelve copies of one rock file, named sa.mp3 to sl.mp3.
            Files.copy(songs[0].toPath(), new File(music, "s" + (char) ('a' + i) + ".mp3").toPath());
        }
        device = new Device().boot(music, null);
        for (int id = 1; id <= 12; id++) {
            // Song 5 is given 20 and every other song its own id, so the top ten are 5, 12, 11, …
            // 6, 4, 3, dropping 1 and 2.
            device.service.databaseUltils.updateSong(id, id == 5 ? 20 : id);
        }
        device.powerOff();
        device = new Device().boot(music, null);
        String s = screen("tap tPlaylist", "tap imTop");
        assertTrue(s, s.contains("Top played\n10 song\n"));
        String expected = "";
        for (int id : new int[]{5, 12, 11, 10, 9, 8, 7, 6, 4, 3}) {
            expected += id;
        }
        String shown = "";
        for (int i = 0; i < 10; i++) {
            shown += ((MainActivity) device.top()).fragmentPlaylist.temp.get(i).id;
        }
        assertEquals(expected, shown);

        // Playing row 1, song 2, must put it first in Last played and mark it current.
        screen("back", "tap tMusic", "row listMusic 1", "tap tPlaylist");
        s = screen("tap imLast");
        assertTrue(s, s.contains("Last played\n10 song\nrow 0 (current):"));
        assertEquals(2, ((MainActivity) device.top()).fragmentPlaylist.temp.get(0).id);
    }

    @Test
    public void theSongMenuAddsToAPlaylistMadeInsideTheSpinner() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        // Adding before any playlist is chosen gives the choose-first toast.
        String s = screen("row listMusic 1 music_menu", "menu mAddToPlaylist", "tap btnAdd");
        assertTrue(s, s.contains("toast: Choose a playlist first"));
        s = screen("tap btnCreateDialog", "type edtNamePlaylist Mix", "tap btnCreate");
        // The spinner shows the new playlist by its name, Mix, above the two buttons.
        assertTrue(s, s.contains("Mix\nCreate new playlist\nAdd"));
        assertTrue(screen("tap btnAdd").contains("toast: Added to the playlist"));
        // The song on row 1 is song 2, stored in Mix as "2/".
        assertEquals("2/", device.service.databaseUltils.getIdSong(device.service.musicData.arrPlaylist.get(0).id));
    }

    @Test
    public void theSongMenuPlaysAndQueues() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        screen("row listMusic 2 music_menu", "menu mPlay", "tap currentMiniActionPlay");
        assertEquals("Apple Song", device.service.player.getTitle());
        screen("row listMusic 0 music_menu", "menu mPlayNext");
        screen("row listMusic 1 music_menu", "menu mAddQue");
        // The whole list is queued with Apple Song at index 2 playing. Play next puts song 1 after
        // it and add to queue appends song 2, giving 1, 2, 3, 1, 4, 2.
        assertEquals("123142", queue());
        String s = screen("menu mSearch", "type mSearch dem");
        // Queue changes must not add rows to the search results or to a folder page.
        assertTrue(s, s.contains("Đêm Đông") && !s.contains("row 1"));
        s = screen("tap tFolder", "row rFolderList 1");
        assertTrue(s, s.contains("jazz\n2 songs\n") && !s.contains("row 2"));
    }

    @Test
    public void setAsRingtoneMakesAMediaStoreRowTheDefaultRingtoneOrAsksForTheSetting() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        assertTrue(screen("row listMusic 3 music_menu", "menu mSetRing").contains("toast: Set as ringtone"));
        // Row 3, Banana Song, must become the default ringtone, and its MediaStore row must be
        // flagged is_ringtone.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(device.app, RingtoneManager.TYPE_RINGTONE);
        Cursor row = device.app.getContentResolver().query(ringtone, new String[]{"title", "is_ringtone", "_id", "mime_type"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Banana Song", row.getString(0));
        assertEquals(1, row.getInt(1));
        // The song keeps its own row, with its id and its type.
        assertEquals(4, row.getInt(2));
        assertEquals("audio/mpeg", row.getString(3));

        AppOpsManager ops = (AppOpsManager) device.app.getSystemService(Context.APP_OPS_SERVICE);
        // With the write-settings app op denied, setting a ringtone must instead start the
        // manage-write-settings screen, found as the last intent sent outside the app.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, device.app.getApplicationInfo().uid, device.app.getPackageName(), AppOpsManager.MODE_ERRORED);
        screen("row listMusic 0 music_menu", "menu mSetRing");
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, device.outside.get(device.outside.size() - 1).getAction());
    }

    @Test
    public void editRefusesAnEmptyFieldAndTheMediaStoreKeepsTheChange() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        // Clearing the title and saving must be refused.
        assertTrue(screen("row listMusic 0 music_menu", "menu mEdit", "type edtTitle", "tap tvEdit").contains("Please fill in every field"));
        String s = screen("type edtTitle Cherry Pie", "tap tvEdit");
        assertTrue(s, s.contains("  Cherry Pie\n  Beta\n") && s.contains("toast: Song edited"));
        // Row 0 is song 1, and its MediaStore title must hold the edit.
        Cursor row = device.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title"}, "_id=?", new String[]{"1"}, null);
        row.moveToFirst();
        assertEquals("Cherry Pie", row.getString(0));
    }

    @Test
    public void deleteAsksThenTakesTheSongOffTheList() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        assertTrue(screen("row listMusic 2 music_menu", "menu mDel").contains("Delete Apple Song\nCancel\nDelete"));
        String s = screen("tap btnDel");
        // Confirming removes Apple Song from the list and shows a toast.
        assertTrue(s, !s.contains("Apple Song") && s.contains("toast: Deleted"));
    }
}
