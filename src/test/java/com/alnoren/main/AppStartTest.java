/*
 * Robolectric test of the start-up path. CustomApp.onCreate must have queued a start of
 * ForeService, and running that intent must put the service in the foreground with the app label
 * as its title. ServiceHelper must also report the manifest's package name and version name.
 */
package com.alnoren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.alnoren.main.helper.ServiceHelper;
import com.alnoren.main.service.ForeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a phone would: Robolectric boots CustomApp from the manifest and runs the service it asked for. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsForeServiceInTheForeground() {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        // Robolectric records service starts instead of running them; this pops the oldest
        // recorded start, which is the one CustomApp.onCreate made.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForeService.class.getName(), started.getComponent().getClassName());

        // The service is created and driven through onStartCommand by hand, using the recorded
        // intent, flags 0 and start id 1.
        ForeService service = Robolectric.buildService(ForeService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        // These three prints are diagnostic output only; the assertions below do the checking.
        System.out.println("package: " + ServiceHelper.getAppPackageName());
        System.out.println("version: " + ServiceHelper.getAppVersionName());
        System.out.println("foreground notification: " + title);

        assertEquals("com.alnoren.main", ServiceHelper.getAppPackageName());
        assertEquals("1.0", ServiceHelper.getAppVersionName());
        assertEquals("Alnoren", title);
        // This stays false because nothing calls stopForeground after the start.
        assertFalse(shadowOf(service).isForegroundStopped());
    }
}
