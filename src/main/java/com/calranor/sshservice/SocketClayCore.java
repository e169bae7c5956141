/*
 * Keeps in a static field the application context of whatever context init is given, so an
 * Activity passed in is not retained.
 */
package com.calranor.sshservice;

import android.content.Context;

/**
 * Entry point of the ssh service part. SocketClayApp calls init first in its onCreate.
 */
public class SocketClayCore {
    private static Context context;

    public static void init(Context context) {
        SocketClayCore.context = context.getApplicationContext();
    }
}
