/*
 * Sets the static playbackActive flag before creating the service, then checks that onCreate set
 * serviceRunning. After a start command, it checks that the last foreground notification's text
 * equals one of the app's string resources. Destroying the service must clear serviceRunning.
 */
package com.alrinex.fileexplorer.filereaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** J22: the service stays in the foreground, telling what keeps it there. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Test
    public void playbackKeepsItInTheForegroundUntilItStops() {
        BackgroundService.playbackActive = true;
        // playbackActive is set before create, so the service already sees playback when it
        // starts.
        ServiceController<BackgroundService> controller = Robolectric.buildService(BackgroundService.class).create();
        assertTrue(BackgroundService.serviceRunning);
        controller.startCommand(0, 1);
        Notification notification = Shadows.shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(controller.get().getString(np.NPFog.d(2100676713)),
                notification.extras.getString(Notification.EXTRA_TEXT));
        controller.destroy();
        assertFalse(BackgroundService.serviceRunning);
        // The reset runs only if every assertion passes; a failed assertion leaves playbackActive
        // true for later tests in the same JVM.
        BackgroundService.playbackActive = false;
    }
}
