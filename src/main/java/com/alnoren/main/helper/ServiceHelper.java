/*
 * Static Android helpers for an app built around the foreground service ForeService. They start or
 * stop it after checking whether it already runs, check and request runtime permissions through
 * XXPermissions, and open system settings or battery-optimization pages. They also place phone
 * calls and report network and call state, wake the screen, and read the app's package and version
 * name. Methods with no Context parameter reach the system through CustomApp.instance, so the
 * application object must exist before they are called. The only mutable state is the static
 * version-name cache and the shared location map.
 */
package com.alnoren.main.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.alnoren.main.CustomApp;
import com.alnoren.main.listener.PermissionResultListener;
import com.alnoren.main.service.ForeService;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and all of them share its static
 * fields.
 */
public class ServiceHelper {

    /** 位置信息 */
   public static HashMap<String, Object> locationData = new HashMap<>();

    /** 请求权限等待窗口 */
    private static BaseCircleDialog onRequestPermissionsDialog = null;
    /** 应用版本名称 */
    private static String appVersionName = null;


    /**
     * The running check keeps a second call from sending another start request. On Android O and
     * later, startForegroundService obliges the started service to call startForeground shortly
     * afterwards.
     */
    public static void startFontService (Context context) {
        Logger.d("ServiceHelper","开启服务："+ForeService.class.getName());
        // This relies on isServiceRunning, which inspects at most 30 running services.
        if(!isServiceRunning(context,ForeService.class.getName())){
            Intent service = new Intent(context, ForeService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }

    /**
     * The stop request is sent only when the service shows up in the running list, so an unlisted
     * service is left as it is.
     */
    public static void stopFontService(Context context){
        Logger.d("ServiceHelper","停止服务："+ForeService.class.getName());
        if(isServiceRunning(context,ForeService.class.getName())) {
            context.stopService(new Intent(context, ForeService.class));
        }
    }


    /**
     * Scans up to 30 entries from getRunningServices and compares each entry's class name exactly
     * with ServiceName. On Android O and later the platform returns only the caller's own services
     * here, which is enough for ForeService.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        //取得当前系统的ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE);
        //取得正在执行的service（最多30个）
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(30);
        // An empty list means nothing is running, so false is returned without a scan.
        if(runningServices.size()<=0)return false;
        int i;
        boolean flg=false;
        for(i=0;  i<runningServices.size(); i++){
            ActivityManager.RunningServiceInfo appProcess = runningServices.get(i);
            // The match is an exact equals on the fully qualified name, e.g.
            // "com.alnoren.main.service.ForeService"; a short name such as "ForeService" never
            // matches.
            if (appProcess.service.getClassName().equals(ServiceName)){
                flg=true;
                break;
            }
        }
        return flg;
    }


    /**
     * 判断指定的Activity是否在前台
     * @param mContext
     * @param activityName  Activity名称
     * @return
     */
    public static boolean isForeground(Context mContext, String activityName) {
        // A null context or a null or empty name short-circuits to false before any system service
        // is queried.
        if (mContext == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is fetched, so an activity that is running but not on top
        // reports false.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);   //只取最上面的1个任务栈
        for (ActivityManager.RunningTaskInfo amInfo : runningTasks) {
            // This is a substring test on the short class name. For example ".MainActivity"
            // contains "Main", so passing "Main" returns true for it.
            if (amInfo.topActivity.getShortClassName().contains(activityName)) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * 将传入包名对应的任务移到前台
     * @param context
     * @param packageName  包名
     */
    public static void moveToFront(Context context, String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fetches every running task so that all tasks belonging to the package can be found.
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < appTask.size(); i++) {
            Log.e("front","NAME: "+ appTask.get(i).baseActivity.toShortString());
            Log.e("front","  ID: "+appTask.get(i).id);
            // toShortString gives a form like "{pkg/.Cls}", so a package name matches by
            // substring. Every matching task is moved, and the last match ends up in front.
            if (appTask.get(i).baseActivity.toShortString().contains(packageName)) {
                // MOVE_TASK_WITH_HOME places the home screen directly behind the moved task, so
                // leaving it returns to home.
                activityManager.moveTaskToFront(appTask.get(i).id,ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }


    //判断当前网络是否处于连接状态
    public static boolean isNetworkConnected() {
        // Uses the application context from CustomApp, so it works without a caller-supplied
        // Context.
        ConnectivityManager cm = (ConnectivityManager) CustomApp.instance.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which reports false. A network that is available
        // but not yet connected counts as false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            return netInfo.isConnected();
        }
        return false;
    }


    //拨打电话
    public static void callPhone(String phoneNum){
        // Uses the application context, not an activity, so the call starts as a new task.
        callPhone(CustomApp.instance.appContext,phoneNum);
    }

    //拨打电话
    public static void callPhone(Context mContext, String phoneNum){
        // ACTION_CALL dials at once and needs CALL_PHONE. ACTION_DIAL opens the dialer with the
        // number filled in and needs no permission, so the choice below follows the permission
        // check.
        Intent intent;
        // 检查是否已经有了拨打电话权限
        if(ServiceHelper.checkPermissions(mContext, Permission.CALL_PHONE)){
            //已经有权限，直接拨打
            intent = new Intent(Intent.ACTION_CALL);
        }else{
            //原生的拨打界面
            intent = new Intent(Intent.ACTION_DIAL);
        }
        // The number is appended as is, e.g. "123" becomes "tel:123", with no encoding or
        // validation.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // NEW_TASK is required because the one-argument overload passes the application context,
        // and starting an activity from a non-activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * 检查一组权限是否全部授予了
     *
     * @param context     上下文
     * @param permissions 权限组
     * @return 是否全部授予
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Returns true only when every listed permission is granted; a single missing one gives
        // false.
        return XXPermissions.isGranted(context, permissions);
    }


    /**
     * 请求权限，暂无自定义提示信息
     * @param context        上下文
     * @param includeAlert   是否包含提示信息（暂未使用）
     * @param permissionResultListener    回调监听
     * @param permissionName 权限名称
     * @param permissions     权限信息
     */
    public static void requestPermissions(Context context, boolean includeAlert, final PermissionResultListener permissionResultListener,
                                          final String permissionName, String... permissions) {
        // The listener receives 1 only when all requested permissions are granted and 0 in every
        // other case. permissionName serves only to build the message text. The includeAlert
        // argument is not read here.
        XXPermissions xxPermissions = XXPermissions.with(context)
                .permission(permissions);
        xxPermissions.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (permissionResultListener != null) {
                            // all is false when only some of the requested permissions were
                            // granted. For example, fine location granted but background location
                            // refused gives code 0 with "位置权限未全部授权".
                            if (all) {
                                permissionResultListener.onResult(1, permissionName + "已授权");
                            } else {
                                permissionResultListener.onResult(0, permissionName + "未全部授权");
                            }
                        }
                        if (!all) {
                            Toaster.show("部分权限未授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionResultListener != null) {
                            permissionResultListener.onResult(0, permissionName + "已拒绝授权");
                        }
                        // never is true when the user chose never to be asked again. The toast is
                        // skipped then, but the listener still receives code 0.
                        if (!never) {
                            Toaster.show(permissionName + "已拒绝授权");
                        }
                    }
                });
    }



    //跳转到相应的权限设置界面
    public static void authPermissionsCamera(Context context) {
        // Opens the XXPermissions settings page for the listed permissions instead of showing a
        // runtime prompt, which is the route left once a permission is permanently denied.
        List<String>req = new ArrayList<>();
        req.add(Permission.CAMERA);
        XXPermissions.startPermissionActivity(context, req);
    }



    //跳转到相应的权限设置界面
    public static void authPermissionsLocation(Context context) {
        List<String>req = new ArrayList<>();
        // Android Q is the first level with a separate background location permission. Keep
        // this list the same as in checkPermissionsLocation and requestLocationPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            req.add(Permission.ACCESS_COARSE_LOCATION);
            req.add(Permission.ACCESS_FINE_LOCATION);
            req.add(Permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            req.add(Permission.ACCESS_COARSE_LOCATION);
            req.add(Permission.ACCESS_FINE_LOCATION);
        }
        // The list built above depends on the API level, so on Q and later the settings page
        // covers background location as well.
        XXPermissions.startPermissionActivity(context, req);
    }

    //跳转到相应的权限设置界面
    public static void authPermissionsReadWrite(Context context) {
        // The same two storage permissions as checkPermissionsReadWrite and
        // requestPermissionsReadWrite, so checking, requesting and settings all cover one set.
        List<String>req = new ArrayList<>();
        req.add(Permission.WRITE_EXTERNAL_STORAGE);
        req.add(Permission.READ_EXTERNAL_STORAGE);
        XXPermissions.startPermissionActivity(context, req);
    }

    //跳转到相应的权限设置界面
    public static void authPermissionsCallPhone(Context context) {
        List<String>req = new ArrayList<>();
        req.add(Permission.CALL_PHONE);
        XXPermissions.startPermissionActivity(context, req);
    }


    //跳转到相应的权限设置界面
    public static void authPermissionsReadPhoneState(Context context) {
        List<String>req = new ArrayList<>();
        req.add(Permission.READ_PHONE_STATE);
        XXPermissions.startPermissionActivity(context, req);
    }


    /**
     * 判断相机权限是否授权
     * @param context    上下文
     * @return
     */
    public static boolean checkPermissionsCamera(Context context) {
        // Single-permission wrapper around checkPermissions.
        return ServiceHelper.checkPermissions(context, Permission.CAMERA);
    }


    /**
     * 申请相机权限
     * @param context    上下文
     * @param includeAlert    是否包含提示信息
     * @param permissionResultListener    回调监听
     */
    public static void requestPermissionsCamera(Context context, boolean includeAlert, PermissionResultListener permissionResultListener) {
        // The label "相机权限" becomes the prefix of every listener message and toast for this
        // request.
        ServiceHelper.requestPermissions(context, includeAlert, permissionResultListener, "相机权限", Permission.CAMERA);
    }


    /**
     * 判断存储权限是否授权
     * @param context    上下文
     * @return
     */
    public static boolean checkPermissionsReadWrite(Context context) {
        // Both storage permissions must be granted for true.
        return ServiceHelper.checkPermissions(context, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 申请存储权限
     * @param context    上下文
     * @param includeAlert    是否包含提示信息
     * @param permissionResultListener    回调监听
     */
    public static void requestPermissionsReadWrite(Context context, boolean includeAlert, PermissionResultListener permissionResultListener) {
        ServiceHelper.requestPermissions(context, includeAlert, permissionResultListener,"存储权限", Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 判断拨打电话权限是否授权
     * @param context    上下文
     * @return
     */
    public static boolean checkPermissionsCallPhone(Context context) {
        // Granting this permission is what makes callPhone use ACTION_CALL instead of opening the
        // dialer.
        return ServiceHelper.checkPermissions(context, Permission.CALL_PHONE);
    }


    /**
     * 申请拨打电话权限
     * @param context    上下文
     * @param includeAlert    是否包含提示信息
     * @param permissionResultListener    回调监听
     */
    public static void requestPermissionsCallPhone(Context context, boolean includeAlert, PermissionResultListener permissionResultListener) {
        ServiceHelper.requestPermissions(context, includeAlert, permissionResultListener, "电话权限", Permission.CALL_PHONE);
    }


    /**
     * 判断手机状态权限是否授权
     * @param context    上下文
     * @return
     */
    public static boolean checkPermissionsReadPhoneState(Context context) {
        // Single-permission wrapper around checkPermissions.
        return ServiceHelper.checkPermissions(context, Permission.READ_PHONE_STATE);
    }


    /**
     * 申请手机状态权限
     * @param context    上下文
     * @param includeAlert    是否包含提示信息
     * @param permissionResultListener    回调监听
     */
    public static void requestPermissionsReadPhoneState(Context context, boolean includeAlert, PermissionResultListener permissionResultListener) {
        ServiceHelper.requestPermissions(context, includeAlert, permissionResultListener, "手机状态权限", Permission.READ_PHONE_STATE);
    }


    /**
     * 判断地理位置权限是否授权
     * @param context    上下文
     * @return
     */
    public static boolean checkPermissionsLocation(Context context) {
        // Below Q the check needs coarse and fine location; from Q on background location is
        // needed too. On an Android 10 device with only coarse and fine granted, this returns
        // false.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new String[]{
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
        } : new String[]{
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_BACKGROUND_LOCATION
        };
        return ServiceHelper.checkPermissions(context, permissions);
    }


    /**
     * 申请地理位置权限
     * @param context    上下文
     * @param includeAlert    是否包含提示信息
     * @param permissionResultListener    回调监听
     */
    public static void requestLocationPermissions(Context context, boolean includeAlert, PermissionResultListener permissionResultListener) {
        // Builds the same list as checkPermissionsLocation, so a successful request makes that
        // check return true.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new String[]{
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
        } : new String[]{
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_BACKGROUND_LOCATION
        };
        requestPermissions(context, includeAlert, permissionResultListener,"位置权限", permissions);
    }


    /**
     * 亮屏 并 解锁
     */
    public static void wakeUpAndUnlock() {
        //屏锁管理器
        KeyguardManager km = (KeyguardManager) CustomApp.instance.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // Creates a keyguard lock with an empty tag and disables it, then below creates a second
        // lock tagged "unLock" and disables that one too.
        km.newKeyguardLock("").disableKeyguard();

        //解锁
        KeyguardManager km1 = (KeyguardManager) CustomApp.instance.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km1.newKeyguardLock("unLock");
        kl.disableKeyguard();

        //获取电源管理器对象
        PowerManager pm = (PowerManager) CustomApp.instance.appContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquire turn the screen on. The lock is released immediately
        // afterwards rather than held. The lint suppression covers the plain "bright" tag.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }


    /**
     * 请求电池白名单
     */
    public static void requestIgnoringBattery(final Context mContext){
        // The dialog appears only while the app is still subject to battery optimization. An
        // AlertDialog needs a context that can show windows, normally an activity.
        if(!isIgnoringBatteryOptimizations(mContext)){
            AlertDialog.Builder builder_gotoSet = new AlertDialog.Builder(mContext);
            builder_gotoSet.setTitle("温馨提示");
            builder_gotoSet.setMessage("为保证应用正常使用，请将应用加入电池优化白名单");
            builder_gotoSet.setPositiveButton("去加入", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hands off to the system request screen; the dialog itself records nothing.
                    requestIgnoreBatteryOptimizations(mContext);
                }
            });
            // The negative button has an empty handler, so pressing it only dismisses the dialog.
            builder_gotoSet.setNegativeButton("再等等", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder_gotoSet.show();
        }
    }
    /**
     * 判断应用是否在白名单中
     * @param context
     * @return 是否在白名单
     */
    public static boolean isIgnoringBatteryOptimizations(Context context){
        boolean isIgnoring = false;
        // Battery optimization exists only from Marshmallow on, so older devices count as exempt
        // and the prompts never show. A null PowerManager leaves the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }else{
            isIgnoring = true;
        }
        return isIgnoring;
    }

    /**
     * 请求忽略电池优化
     */
    public static void requestIgnoreBatteryOptimizations(Context context) {
        // Any failure to start the screen, such as no activity handling the action, is caught and
        // only printed, so the caller learns nothing about it.
        try{
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The "package:" URI names this app, so the system asks about exempting exactly it.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求保持后台运行
     */
    public static void requestRunningBackground(final Context mContext) {
        // Uses the same battery-optimization test as requestIgnoringBattery, but sends the user to
        // the app's details page instead of the exemption request.
        if(!isIgnoringBatteryOptimizations(mContext)){
            AlertDialog.Builder builder_gotoSet = new AlertDialog.Builder(mContext);
            builder_gotoSet.setTitle("温馨提示");
            builder_gotoSet.setMessage("为保证应用正常接收通知，请去设置应用允许在后台活动");
            builder_gotoSet.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The "package:" URI opens the details page of this app specifically; NEW_TASK
                    // lets a non-activity context start it.
                    Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                    appDetailIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(appDetailIntent);
                }
            });
            // The negative button has an empty handler, so pressing it only dismisses the dialog.
            builder_gotoSet.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder_gotoSet.show();
        }
    }


    /**
     * 根据包名启动应用
     *
     * @param packageName 包名
     */
    private static void doStartApplicationWithPackageName(Context ctx, String packageName) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        // An unknown package raises NameNotFoundException, which is printed. packageinfo then
        // stays null, and the method returns silently.
        try {
            packageinfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the intent to the package makes the query below return only that package's
        // launcher activities.
        resolveIntent.setPackage(packageinfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // If the package has several launcher activities, the first one returned is used; with
        // none, nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packagename = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packagename, className);
            // An explicit component targets that activity directly, so no chooser can appear.
            intent.setComponent(cn);
            ctx.startActivity(intent);
        }
    }



    /**
     * 电话是否在通话中或响铃中
     * @return
     */
    public synchronized static boolean isTelephonyCalling() {
        TelephonyManager tManager = (TelephonyManager) CustomApp.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // True when the phone is off-hook (dialing, active or held) or ringing; only
        // CALL_STATE_IDLE yields false. The method is synchronized on the class.
        if (TelephonyManager.CALL_STATE_OFFHOOK == tManager.getCallState() || TelephonyManager.CALL_STATE_RINGING == tManager.getCallState()) {
            return true;
        }
        return false;
    }




    /**
     * 检查服务是否已启动，未启动则启动
     */
    public static void runService(){
        // Unlike isServiceRunning, this scans every running service, logging each name.
        // startFontService repeats its own check within the first 30 entries before starting.
        ActivityManager am = (ActivityManager) CustomApp.instance.getSystemService(Context.ACTIVITY_SERVICE); //获取ActivityManager
        //获取所有运行中服务的信息列表
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        String serviceName=ForeService.class.getName();
        boolean isStartService = false;
        for (ActivityManager.RunningServiceInfo ser : runningServices) {
            Log.e("ZYY",ser.service.getClassName()+"---服务名称");
            //判断服务是否启动
            if (ser.service.getClassName().equals(serviceName)){
                isStartService=true;
            }
        }
        // The application instance is passed as the context, so the service can start without an
        // activity.
        if (!isStartService){
            //如果服务未启动 就加载服务
            startFontService(CustomApp.instance);
        }
    }


    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getAppPackageName() {
        // Reads the package name from the application object, so CustomApp.instance must be set.
        return CustomApp.instance.getPackageName();
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public static String getAppVersionName() {
        // Returns the cached name when it is non-empty. A null or empty result is not treated as
        // cached, so the lookup runs again on the next call.
        if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        }
        try {
            // Any lookup failure is printed and leaves the cache unchanged, so the method may
            // return null.
            PackageInfo packageInfo = CustomApp.instance.getPackageManager().getPackageInfo(getAppPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }



}
