/*
 * Tests SocketClayApp, the application Robolectric builds from the manifest: its instance getter,
 * the activity it tracks, night mode taken from modoNoturno, and its app-open ads. The ad state
 * sits in private fields of the app's adManager, reached by reflection, so renaming one breaks
 * these tests at run time. Ad loads answer by posting to the main looper, so each test chooses
 * when an answer arrives by idling it.
 */
package com.calranor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocketClayAppTest {

    private final SocketClayApp app = (SocketClayApp) RuntimeEnvironment.getApplication();
    /**
     * Posted tasks wait until the test idles the looper, which lets a test stop between a load
     * starting and its answer.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    private <T> T ads(String field) {
        // Reads a field of the object held in the app's adManager field; the generic result lets
        // callers assert on it without a cast.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(app, "adManager"), field);
    }

    /** The ads shown over the activity; other tests' apps may still show theirs elsewhere. */
    private static List<Dialog> adsOver(Activity activity) {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity, so comparing its base context picks out
            // dialogs over this screen.
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                ads.add(dialog);
            }
        }
        return ads;
    }

    /** Starts a screen, lets the first foreground load an ad, and returns the screen. */
    private ActivityController<ExceptionActivity> screenWithLoadedAd() {
        ActivityController<ExceptionActivity> screen = Robolectric.buildActivity(ExceptionActivity.class).setup();
        app.onMoveToForeground();
        mainLooper.idle();
        assertNotNull(ads("loadedAd"));
        return screen;
    }

    @Test
    public void startKeepsTheInstanceTracksActivitiesAndAppliesNightMode() {
        assertSame(app, SocketClayApp.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class).setup().get();
        assertSame(screen, ReflectionHelpers.getField(app, "currentActivity"));

        // commit writes synchronously, so the repeated onCreate reads on and switches the default
        // mode to MODE_NIGHT_YES.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("modoNoturno", "on").commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // The device installs this provider from the manifest; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.calranor.http.lifecycle-process");
        ActivityController<ExceptionActivity> first = Robolectric.buildActivity(ExceptionActivity.class).setup();
        // The first foreground found no ad and loaded one.
        assertFalse(ads("isShowing"));
        Object shown = ads("loadedAd");
        assertNotNull(shown);

        first.pause().stop();
        // ProcessLifecycleOwner reports the process stopped only after a short delay; waiting one
        // second lets that pass, so the restart counts as a return to the foreground.
        mainLooper.idleFor(Duration.ofSeconds(1));
        first.restart().resume();
        assertTrue(ads("isShowing"));
        assertEquals(1, adsOver(first.get()).size());

        ActivityController<ExceptionActivity> second = Robolectric.buildActivity(ExceptionActivity.class).setup();
        // With the ad up, a second screen leaves currentActivity on the first, and a further
        // foreground call adds no second dialog.
        assertSame(first.get(), ReflectionHelpers.getField(app, "currentActivity"));
        app.onMoveToForeground();
        assertEquals(1, adsOver(first.get()).size());

        adsOver(first.get()).get(0).dismiss();
        // Dismissing fires the ad's dismiss callback, which clears isShowing and starts a new
        // load; idling delivers it, so loadedAd differs from the one shown.
        mainLooper.idle();
        assertFalse(ads("isShowing"));
        assertNotNull(ads("loadedAd"));
        assertNotSame(shown, ads("loadedAd"));

        // ProcessLifecycleOwner outlives this test: leave it in the background.
        second.pause().stop().destroy();
        first.pause().stop().destroy();
        mainLooper.idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSecondForegroundWhileLoadingStartsNoSecondLoad() {
        Robolectric.buildActivity(ExceptionActivity.class).setup();
        mainLooper.idle();
        app.onMoveToForeground();
        app.onMoveToForeground();
        // Runs only the first load answer; had the second foreground call started a load too, its
        // answer would replace loadedAd in the idle below.
        mainLooper.runOneTask();
        Object loaded = ads("loadedAd");
        mainLooper.idle();
        assertSame(loaded, ads("loadedAd"));
    }

    @Test
    public void anAdOlderThanFourHoursIsReplacedNotShown() {
        screenWithLoadedAd();
        Object stale = ads("loadedAd");
        // Four hours is 4 * 3600_000 = 14,400,000 ms; 1000 more makes the ad 14,401,000 ms old,
        // just past that age.
        ReflectionHelpers.setField(ReflectionHelpers.getField(app, "adManager"), "loadedTimeMillis",
                System.currentTimeMillis() - 4 * 3600_000L - 1000);

        app.onMoveToForeground();
        mainLooper.idle();
        // No dialog appeared, so the stale ad was dropped instead of shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotSame(stale, ads("loadedAd"));
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndTheNextLoads() {
        // A finishing activity makes the ad's show call report a failure instead of opening a
        // dialog.
        screenWithLoadedAd().get().finish();

        app.onMoveToForeground();
        assertFalse(ads("isShowing"));
        // Checked before any idle: the failed ad is gone and a new load has started but not yet
        // answered.
        assertNull(ads("loadedAd"));
        assertTrue(ads("isLoading"));
    }
}
