/*
 * Application subclass run once when the process starts: it stores itself in the static instance
 * and keeps its application context, installs an Android log adapter for Logger, initializes
 * Toaster with itself, and then calls ServiceHelper.runService.
 */
package com.alnoren.main;

import android.app.Application;
import android.content.Context;

import com.alnoren.main.helper.ServiceHelper;
import com.hjq.toast.Toaster;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class CustomApp extends Application {

    /** 应用实例 */
    public static CustomApp instance;
    /** 应用上下文 */
    public Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Toaster.init(this);
        //检查服务是否已启动，未启动则启动
        ServiceHelper.runService();
    }
}
