/*
 * Robolectric tests for ServiceHelper's device helpers: placing calls, the network and call-state
 * checks, waking and unlocking the screen, the battery-optimization and background-running
 * dialogs, and task inspection. Each test sets up system-service shadows, runs one helper, and
 * then reads back what the helper left behind, such as a started intent, wake-lock counts or the
 * latest dialog. A custom ActivityManager shadow is installed for the whole class and records
 * moveTaskToFront calls in a static list that the task test checks.
 */
package com.alnoren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alnoren.main.helper.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelperJobsTest.RecordingActivityManager.class)
public class HelperJobsTest {

    /** Records the tasks moved to the front, which the host otherwise drops. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * The list is static and never cleared, so every moveTaskToFront made while this class
         * runs accumulates here; the task test expects it to hold exactly [7].
         */
        static final List<Integer> moved = new ArrayList<>();

        /**
         * The task id is recorded; flags and options are ignored.
         */
        @Implementation
        protected void moveTaskToFront(int taskId, int flags, Bundle options) {
            moved.add(taskId);
        }
    }

    /**
     * JUnit creates a new instance for each test, so every test gets its own Activity, which
     * setup() drives through create, start and resume.
     */
    private final CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void callPhoneCallsWithPermissionAndDialsWithout() {
        // Without CALL_PHONE, the Activity overload must fall back to opening the dialer with the
        // number, and that intent is started from the Activity.
        ServiceHelper.callPhone(activity, "10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Once CALL_PHONE is granted, the context-free overload must place the call directly; it
        // starts from the application, so the intent is read from the app's shadow.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceHelper.callPhone("10086");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void isNetworkConnectedFollowsTheActiveNetwork() {
        // Robolectric's ConnectivityManager shadow starts with a connected active network, so the
        // check is true; clearing the active network info must turn it false.
        assertTrue(ServiceHelper.isNetworkConnected());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ServiceHelper.isNetworkConnected());
    }

    @Test
    public void isTelephonyCallingWhileRingingOrOffHook() {
        // READ_PHONE_STATE is granted so that the call state can be read; the idle state the
        // shadow starts in must not count as calling.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertFalse(ServiceHelper.isTelephonyCalling());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(ServiceHelper.isTelephonyCalling());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(ServiceHelper.isTelephonyCalling());
    }

    @Test
    public void wakeUpAndUnlockDisablesKeyguardAndWakesTheScreen() {
        // One call must leave the keyguard disabled and must have acquired a wake lock tagged
        // "bright" exactly once without leaving it held.
        ServiceHelper.wakeUpAndUnlock();
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(shadowOf(km.newKeyguardLock("check")).isEnabled());
        PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
        assertEquals("bright", shadowOf(wl).getTag());
        assertEquals(1, shadowOf(wl).getTimesHeld());
        assertFalse(wl.isHeld());
    }

    @Test
    public void batteryDialogOnlyWhileOptimizedAndItsButtonAsksTheSystem() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // While the app is already exempt, requestIgnoringBattery must show no dialog at all.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(ServiceHelper.isIgnoringBatteryOptimizations(activity));
        ServiceHelper.requestIgnoringBattery(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        assertFalse(ServiceHelper.isIgnoringBatteryOptimizations(activity));
        // Once the exemption is removed, the dialog appears, and its confirm button must ask the
        // system to exempt this package.
        ServiceHelper.requestIgnoringBattery(activity);
        clickPositive();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals("package:com.alnoren.main", intent.getDataString());
    }

    @Test
    public void runningBackgroundDialogOpensTheAppDetails() {
        // No state is prepared first, so with the defaults the dialog must appear, and its confirm
        // button must open this app's details page.
        ServiceHelper.requestRunningBackground(activity);
        clickPositive();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.alnoren.main", intent.getDataString());
    }

    /**
     * If the helper showed no dialog, the latest dialog is null and this throws, which fails the
     * test.
     */
    private void clickPositive() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click is run before the test reads the started activity.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foregroundAndMoveToFrontFollowTheHostsTasks() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo ours = new ActivityManager.RunningTaskInfo();
        ours.id = 7;
        // Task 7 has MainActivity as both its top and its base activity, so the check passes
        // whichever of the two the helper compares, while "SettingsActivity" must not match.
        ours.topActivity = ours.baseActivity = new ComponentName("com.alnoren.main", "com.alnoren.main.MainActivity");
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.id = 8;
        other.baseActivity = new ComponentName("com.example.other", "com.example.other.Home");
        shadowOf(am).setTasks(Arrays.asList(ours));
        assertTrue(ServiceHelper.isForeground(app, "MainActivity"));
        assertFalse(ServiceHelper.isForeground(app, "SettingsActivity"));

        // The other package's task comes first in the list, so moveToFront must choose by package
        // and move task 7 rather than the first task.
        shadowOf(am).setTasks(Arrays.asList(other, ours));
        ServiceHelper.moveToFront(app, "com.alnoren.main");
        assertEquals(Arrays.asList(7), RecordingActivityManager.moved);
    }
}
