/*
 * Checks TorrentDetection, which is given package names and looks for them among the installed
 * apps. When one is present it stops SocketClayService and shows a dialog that cannot be
 * cancelled, naming the package; when none is, nothing appears.
 */
package com.calranor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calranor.sshservice.SocketClayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TorrentDetectionTest {

    /**
     * JUnit creates a new test object for each test method, so each test gets a fresh screen.
     */
    private final ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class).setup().get();

    /** Starts the guard as a screen does and runs its first pass, which its timer posts at once. */
    private static void startGuard(ExceptionActivity screen, String... names) throws InterruptedException {
        new TorrentDetection(screen, names).init();
        // The sleep gives the timer time to post its first pass, and idling runs that pass on the
        // main thread; a timer slower than 200 ms would leave nothing to run yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstalledProhibitedAppStopsTheServiceAndBlocksTheApp() throws Exception {
        PackageInfo torrent = new PackageInfo();
        torrent.packageName = "com.example.torrent";
        shadowOf(screen.getPackageManager()).installPackage(torrent);
        // Created so the stop request has a running service to name; the shadow application
        // records the stop.
        Robolectric.setupService(SocketClayService.class);

        // The absent name comes first, so a missing package must not end the search before the
        // installed one.
        startGuard(screen, "com.example.absent", "com.example.torrent");

        assertEquals(SocketClayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView content = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        assertTrue(content.getText().toString().endsWith("\ncom.example.torrent"));
    }

    @Test
    public void noInstalledNameOrNoNamesShowsNoDialog() throws Exception {
        startGuard(screen, "com.example.absent");
        // Empty varargs is tried as well, and neither run may show a dialog.
        startGuard(screen);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
