/*
 * Routes process lifecycle events to SocketClayApp without reflection: only ON_START is handled,
 * by calling onMoveToForeground on the receiver, and every other event is ignored.
 */
package com.calranor.http;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for com.calranor.http.SocketClayApp.
 */
public class SocketClayApp_LifecycleAdapter implements GeneratedAdapter {
    final SocketClayApp mReceiver;

    SocketClayApp_LifecycleAdapter(SocketClayApp receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls for ON_ANY observers are skipped because the receiver declares no such handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall decides whether the method runs; without one it
            // is called directly.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
