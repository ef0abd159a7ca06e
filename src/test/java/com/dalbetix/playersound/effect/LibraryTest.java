/*
 * Drives the library screens through Device text commands, then checks the "show" dump and the
 * service's queue. It covers accent- and case-folding search, the album, artist and folder pages
 * and the way back from them, the play-all, play-next and add-to-queue actions, and fast scroll.
 * The music has two albums, two artists and two folders, with two songs each.
 */
package com.dalbetix.playersound.effect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Lists the queue titles, each followed by a comma, with * after the playing one; e.g. "Apple
     * Song*,Banana Song," is a two-song queue playing its first song. An empty queue gives "".
     */
    private static String titles(Device device) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < device.service.player.arrSong.size(); i++) {
            s.append(device.service.player.arrSong.get(i).title).append(i == device.service.player.getPostionPlay() ? "*" : "").append(',');
        }
        return s.toString();
    }

    @Test
    public void searchFoldsAccentsAndCaseAndPlaysFromTheResults() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("menu mSearch");
        assertTrue(device.command("show").contains("Type in the search box to find a song"));

        // Upper-case, unaccented DEM must match only Đêm Đông, whose folded form is "Dem Dong".
        device.command("type mSearch DEM");
        String screen = device.command("show");
        assertTrue(screen, screen.contains("row 0:\n  music_menu: ic_more\n  Đêm Đông") && !screen.contains("row 1"));
        device.command("type mSearch zzz");
        assertTrue(device.command("show").contains("No song found"));
        // The one-letter query n occurs in several titles, yet it is expected to show the hint and
        // no rows.
        device.command("type mSearch n");
        screen = device.command("show");
        assertTrue(screen, screen.contains("Type in the search box to find a song") && !screen.contains("row 0"));

        device.command("type mSearch dem");
        // Tapping a result leaves a queue of just that song, playing.
        device.command("row rListSearch 0");
        assertEquals("Đêm Đông*,", titles(device));
    }

    @Test
    public void anAlbumOpensItsSongsUnderItsNameAndBackReturnsToTheGrid() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("tap tAlbum");
        assertTrue(device.command("show").contains("  First\n  2 songs\nrow 1:\n  albumMenu: ic_more\n  Second\n  2 songs"));

        device.command("row rAlbumList 1");
        String screen = device.command("show");
        // The detail page puts the album name above its songs, each row giving title then artist.
        assertTrue(screen, screen.contains("Second\nrow 0:\n  music_menu: ic_more\n  Cherry Tune\n  Beta\nrow 1:\n  music_menu: ic_more\n  Đêm Đông"));
        device.command("back");
        assertTrue(device.command("show").contains("albumMenu: ic_more\n  First"));
        // Besides the dump, back must also clear the fragment's isAlbumClik flag.
        assertFalse(((MainActivity) device.top()).fragmentAlbum.isAlbumClik);
    }

    @Test
    public void anArtistOpensItsSongsWithTheirCountAndBothBacksReturn() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("tap tArtist");
        device.command("row rArtistList 0");
        String screen = device.command("show");
        assertTrue(screen, screen.contains("imBack: ic_back\nAlpha\n2 songs\nrow 0:\n  music_menu: ic_more\n  Apple Song"));

        device.command("tap imBack");
        assertTrue(device.command("show").contains("artistMenu: ic_more\n  Alpha\n  2 songs"));
        device.command("row rArtistList 1");
        // The system back also returns from an artist page, as imBack did for the first one.
        device.command("back");
        assertTrue(device.command("show").contains("artistMenu: ic_more\n  Beta\n  2 songs"));
    }

    @Test
    public void songsFromTwoFoldersMakeTwoFoldersOfTheirOwn() throws Exception {
        // Here the jazz folder lies inside the rock folder; its songs are not rock's.
        File rock = folder.newFolder("music", "rock");
        for (String name : new String[]{"rock", "jazz"}) {
            // Rock songs go into rock and jazz songs into rock/jazz, so one folder sits inside the
            // other.
            File to = name.equals("rock") ? rock : new File(rock, name);
            to.mkdir();
            for (File song : new File(LaunchTest.MUSIC, name).listFiles()) {
                Files.copy(song.toPath(), new File(to, song.getName()).toPath());
            }
        }
        Device device = new Device().boot(rock.getParentFile(), null);
        device.command("tap tFolder");
        // The expected list has rock as row 0 and jazz as row 1, as separate folders.
        assertTrue(device.command("show").contains("  rock\nrow 1:\n  folderMenu: ic_more\n  jazz\n"));

        device.command("row rFolderList 0");
        String screen = device.command("show");
        // The rock page lists only its own two files, not the nested jazz ones.
        assertTrue(screen, screen.contains("rock\n2 songs\nrow 0:\n  music_menu: ic_more\n  Apple Song\n  Alpha\nrow 1:\n  music_menu: ic_more\n  Banana Song"));
        device.command("back");
        assertTrue(device.command("show").contains("folderMenu: ic_more\n  jazz"));
    }

    @Test
    public void playAllStartsTheGroupEvenWhenTheQueueIsAsLong() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("tap tAlbum");
        device.command("row rAlbumList 0 albumMenu");
        device.command("menu maPlayAll");
        // Play all replaces the queue with the album's songs and plays the first one.
        assertEquals("Apple Song*,Banana Song,", titles(device));

        // Album 1 also has two songs, the same length as the current queue, and must still replace
        // it.
        device.command("row rAlbumList 1 albumMenu");
        device.command("menu maPlayAll");
        assertEquals("Cherry Tune*,Đêm Đông,", titles(device));
    }

    @Test
    public void playNextGoesAfterThePlayingSongAndAddToQueueAtTheEnd() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("tap tArtist");
        device.command("row rArtistList 0 artistMenu");
        device.command("menu maPlayAll");
        // Pauses the playing song; the queue stays Apple Song, Banana Song, with index 0 current.
        device.command("tap currentMiniActionPlay");

        device.command("tap tFolder");
        device.command("row rFolderList 1 folderMenu");
        // Play next inserts the jazz folder's two songs right after index 0, ahead of Banana Song.
        device.command("menu maPlayNext");
        assertEquals("Apple Song*,Cherry Tune,Đêm Đông,Banana Song,", titles(device));
        device.command("row rFolderList 1 folderMenu");
        // Add to queue appends the same two songs at the end, so a song may appear twice.
        device.command("menu maAddQueue");
        assertEquals("Apple Song*,Cherry Tune,Đêm Đông,Banana Song,Cherry Tune,Đêm Đông,", titles(device));
        assertTrue(device.command("show").contains("toast: Added to the queue"));
    }

    @Test
    public void theFastScrollHandleMovesTheListAndShowsTheFirstLetter() throws Exception {
        Device device = new Device().boot(LaunchTest.MUSIC, null);
        // Moves the fast-scroll handle to 90; the dump must then show the letter B right after a
        // row ending with artist Alpha.
        device.command("seek fastscroll 90");

        String screen = device.command("show");
        assertTrue(screen, screen.contains("  Alpha\nB\n"));
    }
}
