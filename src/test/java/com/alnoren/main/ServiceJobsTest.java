/*
 * Robolectric tests for ServiceHelper starting and stopping ForeService, which the helpers decide
 * by checking ActivityManager's list of running services. Each test first clears the start that
 * CustomApp.onCreate already queued. foreServiceRuns then puts ForeService on that list, which
 * reverses the helpers' decision.
 */
package com.alnoren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alnoren.main.helper.ServiceHelper;
import com.alnoren.main.service.ForeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private final CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() {
        // The app's start already asked for the service once.
        shadowApp.clearStartedServices();
    }

    /** Stands in for the phone's list of running services: ForeService is on it. */
    private void foreServiceRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // This names the app's own package and ForeService's class, which is the entry the helpers
        // must recognise as running.
        info.service = new ComponentName(app, ForeService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void startFontServiceAsksOnlyWhenNotRunning() {
        // The list of running services is empty, so a start must be requested.
        ServiceHelper.startFontService(app);
        assertEquals(ForeService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        foreServiceRuns();
        ServiceHelper.startFontService(app);
        // While ForeService is listed, neither startFontService nor runService may queue a start.
        ServiceHelper.runService();
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void stopFontServiceStopsOnlyWhenRunning() {
        // With nothing listed as running, no stop is requested.
        ServiceHelper.stopFontService(app);
        assertNull(shadowApp.getNextStoppedService());

        foreServiceRuns();
        ServiceHelper.stopFontService(app);
        assertEquals(ForeService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }
}
