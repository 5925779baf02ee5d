/*
 * Stand-in for the Toaster library, which no registry here serves: shows a platform Toast through
 * the Application handed to init.
 */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class Toaster {

    private static Application application;

    private Toaster() {
    }

    public static void init(Application application) {
        Toaster.application = application;
    }

    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
