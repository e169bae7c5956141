/*
 * Keeps in a static field the application context of the context passed to init, replacing any
 * earlier one.
 */
package com.calranor.sshservice.util;

import android.content.Context;

/**
 * Protection part of the ssh service. SocketClayApp calls init in its onCreate.
 */
public class SkProtect {
    private static Context context;

    public static void init(Context context) {
        SkProtect.context = context.getApplicationContext();
    }
}
