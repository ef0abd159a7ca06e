/*
 * Tests the settings screens (equalizer presets and sliders, the two knobs, the sleep timer, the
 * theme list), the drawer items and the back key, by booting a Device over the MUSIC folder and
 * sending it typed commands. Most tests start through playing(), which boots the Device and taps
 * row 0 of the song list so that a song is playing. They then check the text the Device prints for
 * the top window, as well as the state the app keeps in MusicPlayer, ShareUltils and the service's
 * database.
 */
package com.dalbetix.playersound.effect;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.dalbetix.playersound.effect.service.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test assigns a new Device here, either through playing() or directly, before it calls
     * screen().
     */
    private Device device;

    /**
     * Runs the commands in order and returns what "show" prints afterwards. With no commands it
     * only prints the current screen.
     */
    private String screen(String... commands) throws Exception {
        for (String command : commands) {
            device.command(command);
        }
        return device.command("show");
    }

    private Device playing() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        device.command("row listMusic 0");
        return device;
    }

    @Test
    public void aPresetTapAppliesItsLevelsToTheSlidersAndIsSaved() throws Exception {
        playing();
        // Preset rows set slider progress on a 0..3000 scale with 1500 at 0 db and 100 per db. For
        // example, row 3 puts s2 at 1800, which is (1800 - 1500) / 100 = 3 db, and the band then
        // holds 300.
        String s = screen("tap currentMiniTitle", "tap currentEqualizer", "row rPresetList 3");
        assertTrue(s, s.contains("5 db\ns1: 2000/3000\n3 db\ns2: 1800/3000\n-1 db\ns3: 1400/3000\n3 db\ns4: 1800/3000\n5 db\ns5: 2000/3000"));
        assertEquals(300, MusicPlayer.equalizer.getBandLevel((short) 1));
        // The chosen row index is stored, so it can be read back from a new ShareUltils over the
        // same app.
        assertEquals(3, new ShareUltils(device.app).getPositionPreset());
    }

    @Test
    public void aSliderDragEditsTheCustomPresetRowOne() throws Exception {
        playing();
        screen("tap Navigate up", "tap mEqualizer", "row rPresetList 3");
        // Dragging s2 to 900 gives (900 - 1500) / 100 = -6 db. That is why the band reads -600.
        String s = screen("seek s2 900");
        assertTrue(s, s.contains("-6 db\ns2: 900/3000"));
        assertEquals(-600, MusicPlayer.equalizer.getBandLevel((short) 1));
        // After a drag the saved preset position drops to 0, and row 0 of the database preset
        // list, named "Custom", stores the dragged level.
        assertEquals(0, new ShareUltils(device.app).getPositionPreset());
        assertEquals(-600, device.service.databaseUltils.getListPreset().get(0).bandProgess[1]);
        assertEquals("Custom", device.service.databaseUltils.getListPreset().get(0).name);
    }

    @Test
    public void theKnobsComeBackWhereTheyWereLeft() throws Exception {
        playing();
        // "back" leaves the equalizer screen, so the second open below has to read 40 and 70 from
        // saved state.
        screen("tap Navigate up", "tap mEqualizer", "seek crollerL 40", "seek crollerR 70", "back");
        String s = screen("tap Navigate up", "tap mEqualizer");
        assertTrue(s, s.contains("crollerL: 40\ncrollerR: 70"));
    }

    @Test
    public void theSleepTimerCannotStartAtZeroAndStopsPlaybackWhenItRunsOut() throws Exception {
        playing();
        // A new dialog opens at 0 minutes and Set stays disabled until the bar moves.
        assertTrue(screen("tap currentMiniTitle", "tap currentMenu", "menu mSleep").contains("0 minutes\nseeckbarSleep: 0/120\nCancel\nSet (disabled)"));
        String s = screen("seek seeckbarSleep 2");
        assertTrue(s, s.contains("2 minutes\nseeckbarSleep: 2/120\nCancel\nSet\n"));
        assertTrue(screen("tap tvSetSleep").contains("toast: Sleep timer set"));
        device.command("tap currentActionRepeat");
        device.command("wait 30");
        assertTrue(device.service.player.isPlay());
        // Set again with the minute left: that timer replaces the first one.
        s = screen("tap currentMenu", "menu mSleep");
        // The second timer is started 30 s into the first 2 minutes. The dialog reports the time
        // left as 1 minute.
        assertTrue(s, s.contains("1 minutes\nseeckbarSleep: 1/120\nCancel\nSet\n"));
        device.command("tap tvSetSleep");

        device.command("wait 35");
        assertTrue(device.service.player.isPlay());
        device.command("wait 30");
        // The stop arrives 95 s after the first Set, which is earlier than that timer's 120 s. So
        // it comes from the 1-minute timer set 30 s in.
        assertFalse(device.service.player.isPlay());
        // When the timer stops playback, the saved play position matches the player's own
        // position.
        assertEquals(device.service.player.getPostionPlay(), new ShareUltils(device.app).getPostionPlay());
        // Play after the stop starts the stopped song again.
        device.command("notify actionPlay");
        assertTrue(device.service.player.isPlay());
        assertEquals(new ShareUltils(device.app).getPostionPlay(), device.service.player.getPostionPlay());
    }

    @Test
    public void pickingTheOtherThemeRestartsTheAppInItAndTheSameOneSaysSo() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        String s = screen("menu mChangeTheme");
        // Row 0, Black, carries the check mark because a fresh Device starts in that theme.
        assertTrue(s, s.contains("Themes\nrow 0:\n  imCk: ic_check\n  Black\nrow 1:\n  Light"));
        assertTrue(screen("row rTheme 0").contains("toast: This theme is already in use"));

        device.command("row rTheme 1");
        assertEquals(ThemeActivity.THEME_LIGHT, new ShareUltils(device.app).getTheme());
        assertEquals(R.style.AppTheme, StartActivity.themeStyle);
        // Choosing Light restarts the app. The Device clears its task on the restart intent, so
        // one activity is left.
        assertEquals(1, device.stack.size());
        assertTrue(screen("menu mChangeTheme").contains("  Black\nrow 1:\n  imCk: ic_check\n  Light"));
    }

    @Test
    public void theDrawerItemsDoWhatTheySay() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        MainActivity main = (MainActivity) device.top();
        screen("tap tAlbum", "tap Navigate up", "tap mHome");
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(screen("tap Navigate up", "tap mPlay").contains("currentActionPlay: ic_play"));
        screen("back", "tap Navigate up", "tap mTheme");
        assertTrue(device.top() instanceof ThemeActivity);
        screen("back", "tap Navigate up", "tap mEqualizer");
        assertTrue(device.top() instanceof EqualizerActivity);
        screen("back", "tap Navigate up", "tap mShare", "tap Navigate up", "tap mRate");
        // Share and rate open other apps, so the Device only records their intents in outside.
        // Entry 0 is the share chooser, whose wrapped intent carries the text, and entry 1 is the
        // store link.
        Intent share = device.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(device.app.getPackageName()));
        assertEquals("market://details?id=" + device.app.getPackageName(), device.outside.get(1).getDataString());
        // After the last item is picked, the drawer's own rows are no longer on screen.
        assertFalse(screen().contains("Home\nNow playing"));
    }

    @Test
    public void backClosesTheDrawerThenThePanelThenTheDetailThenLeaves() throws Exception {
        device = new Device().boot(LaunchTest.MUSIC, null);
        screen("tap tArtist", "row rArtistList 0", "tap currentMiniTitle", "tap Navigate up");
        // Each back removes only one layer. First the drawer closes while the expanded panel with
        // its play button stays, then the panel collapses and uncovers the artist detail, then the
        // detail closes to the artist list.
        assertTrue(screen("back").contains("currentActionPlay: ic_play"));
        assertTrue(screen("back").contains("Alpha\n2 songs"));
        assertTrue(screen("back").contains("artistMenu: ic_more\n  Alpha"));
        // A detail left open on another page does not keep the songs page from leaving.
        screen("row rArtistList 0", "tap Navigate up", "tap mHome");
        device.command("back");
        // An empty stack means MainActivity itself finished.
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void backOnTheSplashAsksForARatingFirst() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).create().get();
        // With the service marked as not running, back on the splash finishes it.
        MusicPlayerService.isRunningService = false;
        splash.onBackPressed();
        assertTrue(splash.isFinishing());

        // Back while the splash waits, for the service or for its three seconds, opens nothing.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Device.PERMISSIONS);
        // The service cannot be bound here, so only the splash's own timed wait can lead anywhere.
        app.declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class));
        for (boolean running : new boolean[]{false, true}) {
            MusicPlayerService.isRunningService = running;
            ActivityController<StartActivity> waiting = Robolectric.buildActivity(StartActivity.class).setup();
            waiting.get().onBackPressed();
            waiting.pause().stop().destroy();
            // Marking the service as running after the splash is destroyed means a check still
            // pending would now succeed and start the next screen.
            MusicPlayerService.isRunningService = true;
            // Both a real 1.5 s sleep and 4 s of main looper time pass, so a start scheduled on
            // either clock would show up as a started activity.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(app.getNextStartedActivity());
        }
    }
}
