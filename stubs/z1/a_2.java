// Stand-in for the Google Mobile Ads SDK's app open ad, under the obfuscated names the app calls.
// Ad services are not rebuilt: a load answers on the main thread with a new ad, and showing one puts
// up a plain dialog that stands for the ad until it is closed.
package z1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import x1.b_2;
import x1.g_2;
import x1.l_2;
import x1.m_2;

public class a_2 {
    /** Answers a load: b(ad) when loaded, a(error) when it failed. */
    public interface a_3 {
        void b(a_2 ad);

        void a(m_2 loadAdError);
    }

    private l_2 callback;

    /** Loads an app open ad; with no context to load in, the load fails. */
    public static void b(Context context, String adUnitId, g_2 request, int orientation, a_3 loadCallback) {
        // Ignores the unit id, request and orientation and always succeeds with a context, unlike
        // Google Mobile Ads, which loads over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                loadCallback.a(new m_2());
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity, or reports a failure when there is none to show it over. */
    public void d(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            callback.c(new b_2());
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> callback.b())
                .show();
        callback.e();
    }
}
