/*
 * Boots the app on the test music folder with native graphics and checks start-up. With null as
 * boot's second argument, the main activity opens on pager page 1 and the screen dump holds all
 * four titles. With "RECORD_AUDIO", the assertions expect an empty activity stack and no running
 * music service.
 */
package com.dalbetix.playersound.effect;

import com.dalbetix.playersound.effect.service.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    static final File MUSIC = new File("src/test/resources/music");

    @Test
    public void splashOpensTheSongsPageListingTheMusic() throws Exception {
        Device device = new Device().boot(MUSIC, null);

        MainActivity main = (MainActivity) device.top();
        assertEquals(1, main.viewPager.getCurrentItem());
        String screen = device.command("show");
        // contains checks only that each title is shown, not the order of the rows.
        for (String title : new String[]{"Cherry Tune", "Đêm Đông", "Apple Song", "Banana Song"}) {
            assertTrue(screen, screen.contains(title));
        }
    }

    @Test
    public void aDeniedPermissionClosesTheSplash() throws Exception {
        Device device = new Device().boot(MUSIC, "RECORD_AUDIO");

        assertTrue(device.stack.isEmpty());
        assertFalse(MusicPlayerService.isRunningService);
    }
}
