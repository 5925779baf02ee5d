/*
 * Robolectric tests for ServiceHelper's permission helpers: the group checks, the request flows
 * that report through PermissionResultListener and may show a toast, and the helpers that open the
 * app's system settings page. The answer method stands in for the system dialog: it takes the
 * pending permission request and feeds back a result that grants the listed names. Each listener
 * appends its code followed by its message to results, so the callbacks are compared as strings in
 * the order they fired.
 */
package com.alnoren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alnoren.main.helper.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {

    private final CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers the pending system request: each permission it asked for is granted when listed in granted. */
    private void answer(String... granted) {
        // requestPermissions starts a system activity for result, and the names it asked for
        // travel under the platform's extra, which is read here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] grants = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // A name is granted only when it was passed to answer; for example, answer(FINE)
            // against an asked list of FINE and BACKGROUND yields granted, then denied.
            grants[i] = Arrays.asList(granted).contains(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        // The data is delivered as the result of that request and reaches the requesting
        // fragment's onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void checksAreTrueOnlyWhenTheWholeGroupIsGranted() {
        // Nothing is granted at first, so the camera check fails.
        assertFalse(ServiceHelper.checkPermissionsCamera(app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(ServiceHelper.checkPermissionsCamera(app));
        assertTrue(ServiceHelper.checkPermissionsCallPhone(app));
        assertTrue(ServiceHelper.checkPermissionsReadPhoneState(app));
        // READ_EXTERNAL_STORAGE is still missing, so the storage group fails even though WRITE is
        // held.
        assertFalse(ServiceHelper.checkPermissionsReadWrite(app));
        // From Android Q on the location group holds background location too.
        assertFalse(ServiceHelper.checkPermissionsLocation(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertTrue(ServiceHelper.checkPermissionsReadWrite(app));
        assertTrue(ServiceHelper.checkPermissionsLocation(app));
        // checkPermissions accepts any set of names and is true here because both are held.
        assertTrue(ServiceHelper.checkPermissions(app, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE));
    }

    @Test
    public void grantedRequestReportsOneWithoutToast() {
        // Camera is missing, so it is asked for; granting it produces only onGranted with all
        // true, which reports code 1 and shows no toast.
        ServiceHelper.requestPermissionsCamera(activity, false, (code, message) -> results.add(code + message));
        answer(Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("1相机权限已授权"), results);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void partlyGrantedRequestReportsBothAndToasts() {
        // COARSE is already held, so only the missing location permissions are asked for, and
        // answer grants FINE alone. That yields onGranted with all false, reported as code 0
        // together with the partial toast, followed by onDenied. Background location's rationale
        // flag makes never false, so the refusal toasts as well.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true);
        ServiceHelper.requestLocationPermissions(activity, false, (code, message) -> results.add(code + message));
        answer(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Arrays.asList("0位置权限未全部授权", "0位置权限已拒绝授权"), results);
        assertTrue(ShadowToast.showedToast("部分权限未授予"));
        assertEquals("位置权限已拒绝授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalToastsOnlyWhileTheSystemWillAskAgain() {
        ServiceHelper.requestPermissionsReadWrite(activity, false, (code, message) -> results.add(code + message));
        // answer() with no names denies everything that was asked. Rationale flags are false
        // unless set, so never is true and the refusal is reported without a toast.
        answer();
        assertEquals(Arrays.asList("0存储权限已拒绝授权"), results);
        assertNull(ShadowToast.getLatestToast());

        // With the rationale flag set, never is false and the refusal shows a toast; a null
        // listener is passed, so the helper must cope without a callback.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ServiceHelper.requestPermissionsReadPhoneState(activity, false, null);
        answer();
        assertEquals("手机状态权限已拒绝授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPagesOpenTheAppDetails() {
        ServiceHelper.authPermissionsCamera(activity);
        ServiceHelper.authPermissionsLocation(activity);
        ServiceHelper.authPermissionsReadWrite(activity);
        ServiceHelper.authPermissionsCallPhone(activity);
        ServiceHelper.authPermissionsReadPhoneState(activity);
        // Each of the five helpers must start exactly one details-page intent, and the final null
        // check shows that nothing else was started.
        for (int i = 0; i < 5; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            assertEquals("package:com.alnoren.main", intent.getDataString());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
