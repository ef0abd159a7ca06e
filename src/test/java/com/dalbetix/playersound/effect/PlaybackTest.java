/*
 * Plays the test music through the list, the panel, the notification and a restart. It checks the
 * service's player, the stored data and the "show" dump. The song list rows are Cherry Tune, Đêm
 * Đông, Apple Song and Banana Song, with ids 1 to 4 in that order. powerOff followed by a second
 * boot checks what a new service takes up.
 */
package com.dalbetix.playersound.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.dalbetix.playersound.effect.visualizer.VisualizerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.Arrays;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {

    private Device boot() throws Exception {
        return new Device().boot(LaunchTest.MUSIC, null);
    }

    @Test
    public void tappingASongPlaysItWithTheSavedPresetAndCountsThePlay() throws Exception {
        Device device = boot();
        // Saved before the tap, so starting playback must apply preset 3 to the equalizer.
        new ShareUltils(device.app).savePreset(3);

        String screen = device.command("row listMusic 2") + device.command("show");

        assertTrue(device.service.player.isPlay());
        assertEquals("Apple Song", device.service.player.getTitle());
        // Each of the five bands must hold the level stored for preset index 3.
        short[] rock = device.service.musicData.arrPreset.get(3).bandProgess;
        for (short band = 0; band < 5; band++) {
            assertEquals(rock[band], MusicPlayer.equalizer.getBandLevel(band));
        }
        assertTrue(screen, screen.contains("row 2 (current):\n  music_menu: ic_more\n  Apple Song"));
        assertTrue(screen, screen.contains("Apple Song\nAlpha\ncurrentMiniActionPlay: ic_pause"));
        assertTrue(screen, screen.contains("notification: notifyImg: note|Apple Song|Alpha|"));
        Thread.sleep(300); // the play is counted off the main thread
        // Song 3 is Apple Song, which must have one counted play and a non-empty last-play time.
        assertEquals(1, device.service.databaseUltils.getScoreByIdSong(3));
        assertFalse(device.service.databaseUltils.getTimeByIdSong(3).isEmpty());
    }

    @Test
    public void thePanelPlaysPausesSkipsWrapsAndSeeks() throws Exception {
        Device device = boot();
        // Row 0 is Cherry Tune; the mini button pauses it, and currentMiniTitle opens the full
        // panel.
        device.command("row listMusic 0");
        device.command("tap currentMiniActionPlay");
        assertFalse(device.service.player.isPlay());
        device.command("tap currentMiniTitle");
        device.command("tap currentActionPlay");
        assertTrue(device.service.player.isPlay());
        // Previous from index 0 wraps to the last song, Banana Song; next from the last wraps back
        // to Cherry Tune.
        device.command("tap currentActionPre");
        assertEquals("Banana Song", device.service.player.getTitle());
        device.command("tap currentActionNext");
        assertEquals("Cherry Tune", device.service.player.getTitle());

        device.command("seek currentSeeckbar 1000");
        int position = device.service.player.player.getCurrentPosition();
        assertTrue(String.valueOf(position), position >= 1000 && position < 2000);
        device.command("wait 1.2");
        String screen = device.command("show");
        // After 1.2 s more, the bar reads 2000–3999 of 4978 ms and the elapsed time 0:2 or 0:3;
        // the total shows 0:4, so 4978 ms is cut to whole seconds.
        assertTrue(screen, screen.matches("(?s).*currentSeeckbar: [23]\\d{3}/4978\n0:[23]\n0:4\n.*"));
    }

    @Test
    public void repeatCyclesNoneAllOneAndIsSaved() throws Exception {
        Device device = boot();
        device.command("tap currentMiniTitle");
        String icons = "";
        for (int i = 0; i < 3; i++) {
            device.command("tap currentActionRepeat");
            icons += MusicPlayer.REPEAT + "=" + new ShareUltils(device.app).getRepeat() + " ";
            String screen = device.command("show");
            // 21 is the length of "currentActionRepeat: ", so the substring is the icon name up to
            // the next line.
            icons += screen.substring(screen.indexOf("currentActionRepeat: ") + 21, screen.indexOf("\ncurrentActionPre")) + " ";
        }
        // Three taps cycle REPEAT through 1, 2, 0 (all, one, none), and the saved value matches
        // each time.
        assertEquals("1=1 ic_repeat_all 2=2 ic_repeat_one 0=0 ic_repeat_no ", icons);
    }

    @Test
    public void theEndOfTheLastTrackFollowsTheRepeatMode() throws Exception {
        Device device = boot();
        // Row 3 is the last song. When it ends with repeat off, play stops on index 0, and the
        // notification shows Cherry Tune with a play icon.
        device.command("row listMusic 3");
        device.command("wait 4.5");
        assertFalse("repeat none stops at the top", device.service.player.isPlay());
        assertEquals(0, device.service.player.getPostionPlay());
        String screen = device.command("show");
        assertTrue(screen, screen.contains("notification: notifyImg: note|Cherry Tune|Beta|actionPre: ic_prev|actionPlay: ic_playw|"));

        // Set on the static field directly rather than through the button; with all, the end of
        // the last song carries on playing from index 0.
        MusicPlayer.REPEAT = MusicPlayer.REPEAT_ALL;
        device.command("row listMusic 3");
        device.command("wait 4.5");
        assertTrue(device.service.player.isPlay());
        assertEquals(0, device.service.player.getPostionPlay());

        // With one, Apple Song at index 2 starts again instead of moving on.
        MusicPlayer.REPEAT = MusicPlayer.REPEAT_ONE;
        device.command("row listMusic 2");
        device.command("wait 3.5");
        assertTrue(device.service.player.isPlay());
        assertEquals(2, device.service.player.getPostionPlay());
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() throws Exception {
        Device device = boot();
        device.command("row listMusic 1");
        device.command("tap currentMiniTitle");

        // Row 1 is song 2: one tap stores "2/", a second tap leaves an empty list, and the icon
        // follows each change.
        device.command("tap currentFav");
        assertEquals("2/", device.service.databaseUltils.getListFav());
        assertTrue(device.command("show").contains("currentFav: ic_fav"));
        device.command("tap currentFav");
        assertEquals("", device.service.databaseUltils.getListFav());
        assertTrue(device.command("show").contains("currentFav: ic_unfav"));
    }

    @Test
    public void theNowPlayingListFollowsTheQueueAndPlaysATappedRow() throws Exception {
        Device device = boot();
        // Opened and closed before the queue changes, so the later opening must show the new
        // queue.
        device.command("tap currentMiniActionCurrentPlay");
        device.command("back");
        device.command("tap tAlbum");
        device.command("row rAlbumList 1");
        // Playing album Second's first song replaces the queue with that album, so Apple Song must
        // be absent.
        device.command("row rAlbumSong 0");
        device.command("row rAlbumSong 1 music_menu");
        // Queues Đêm Đông again, giving Cherry Tune, Đêm Đông, Đêm Đông.
        device.command("menu mAddQue");
        device.command("tap currentMiniActionCurrentPlay");

        String screen = device.command("show");
        assertTrue(screen, screen.startsWith("row 0 (current):\n  music_menu: ic_more\n  Cherry Tune"));
        assertFalse(screen, screen.contains("Apple Song"));
        device.command("row rNowPlay 1");
        assertEquals("Đêm Đông", device.service.player.getTitle());
        // Play next on row 2 inserts a copy after the playing index 1, giving four songs with Đêm
        // Đông at index 2.
        device.command("row rNowPlay 2 music_menu");
        device.command("menu mPlayNext");
        assertEquals(4, device.service.player.arrSong.size());
        assertEquals("Đêm Đông", device.service.player.arrSong.get(2).title);
    }

    @Test
    public void theVisualizerDrawsTheTrackWithTheChosenRendererAfterARestart() throws Exception {
        Device device = boot();
        // The renderer picked in this session must still be in use after powerOff and a fresh
        // boot.
        device.command("tap currentMiniTitle");
        device.command("tap currentChangeVisualizer");
        device.command("tap vGrab");
        device.powerOff();

        device = boot();
        device.command("row listMusic 0");
        device.command("tap currentMiniTitle");
        VisualizerView view = ((MainActivity) device.top()).mediaCurrent.visualizerView;
        // Reflection reads the private visualizer field to reach its shadow.
        Field field = VisualizerView.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer capture = shadowOf((Visualizer) field.get(view));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every byte 100 gives each band hypot(100, 100) ≈ 141.4, over 128, so every
                // magnitude is clamped to 1.
                Arrays.fill(fft, (byte) 100);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The middle pixel two rows above the bottom must be drawn (alpha above 0) and bluish: red
        // under 80, blue over 200.
        int bar = bitmap.getPixel(view.getWidth() / 2, view.getHeight() - 2);
        assertTrue(Integer.toHexString(bar), Color.alpha(bar) > 0 && Color.red(bar) < 80 && Color.blue(bar) > 200);
    }

    @Test
    public void theNotificationButtonsDriveTheService() throws Exception {
        Device device = boot();
        device.command("row listMusic 0");

        // From Cherry Tune, next gives Đêm Đông; two previous steps then wrap past Cherry Tune to
        // Banana Song.
        device.command("notify actionNext");
        assertEquals("Đêm Đông", device.service.player.getTitle());
        assertTrue(device.command("show").contains("notification: notifyImg: note|Đêm Đông|Beta|"));
        device.command("notify actionPre");
        device.command("notify actionPre");
        assertEquals("Banana Song", device.service.player.getTitle());
        // The play button toggles to pause, and the notification then shows ic_playw.
        device.command("notify actionPlay");
        assertFalse(device.service.player.isPlay());
        assertTrue(device.command("show").contains("actionPlay: ic_playw"));

        // Back leaves no activity, yet the content tap must reopen MainActivity with the paused
        // Banana Song.
        device.command("back");
        assertTrue(device.stack.isEmpty());
        device.command("notify content");
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(device.command("show").contains("Banana Song\nAlpha\ncurrentMiniActionPlay: ic_play"));
    }

    @Test
    public void aNewServiceTakesUpTheSavedRepeatModeAndPosition() throws Exception {
        Device device = boot();
        device.command("row listMusic 0");
        // Kept before powerOff so that its shadow can show the player reached END.
        MediaPlayer played = device.service.player.player;
        device.command("tap currentMiniTitle");
        // One repeat tap gives REPEAT_ALL, and position 2 is saved directly.
        device.command("tap currentActionRepeat");
        new ShareUltils(device.app).savePositionPlay(2);
        device.powerOff();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

        device = boot();
        // The new service restores REPEAT_ALL and selects index 2, Apple Song, without playing it.
        assertEquals(MusicPlayer.REPEAT_ALL, MusicPlayer.REPEAT);
        assertEquals("Apple Song", device.service.player.getTitle());
        assertTrue(device.command("show").contains("Apple Song\nAlpha\ncurrentMiniActionPlay: ic_play"));
    }
}
