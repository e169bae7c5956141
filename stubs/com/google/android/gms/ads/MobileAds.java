// Stand-in for the Google Mobile Ads SDK entry point, under the obfuscated name the app calls.
// Ad services are not rebuilt: starting the SDK just answers the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public interface InitListener {
        void a(d2.b_2 status);
    }

    /** Starts the SDK and answers the listener on the main thread. */
    public static void a(Context context, InitListener listener) {
        // Starts nothing and ignores context, unlike Google Mobile Ads.
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new d2.b_2()));
    }
}
