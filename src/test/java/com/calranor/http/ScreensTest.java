/*
 * Checks two simple screens under Robolectric. ExceptionActivity must show the text of its error
 * extra, verbatim or empty, below a toolbar titled with the app name, and NotImplemented must
 * toast and finish at once. The helpers walk the view tree by child index, so they encode the
 * error screen's layout.
 */
package com.calranor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calranor.compatstyle.NotImplemented;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static ViewGroup screen(ExceptionActivity activity) {
        // android.R.id.content holds the view given to setContentView; its first child is the
        // screen's root layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView errorText(ExceptionActivity activity) {
        // Index 1 must be a ScrollView whose first child is the TextView; if the layout is
        // reordered, these casts throw ClassCastException.
        return (TextView) ((ScrollView) screen(activity).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void errorScreenShowsTheErrorUnderATitledToolbar() {
        // The newline and tab must come through unchanged, since the assertion compares the full
        // string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionActivity.class)
                .putExtra("error", "java.lang.IllegalStateException: boom\n\tat Main.run(Main.java:1)");
        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();

        Toolbar toolbar = (Toolbar) screen(activity).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // The cast requires the toolbar's background to be a plain ColorDrawable.
        assertEquals(activity.getColor(R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals("java.lang.IllegalStateException: boom\n\tat Main.run(Main.java:1)",
                errorText(activity).getText().toString());
    }

    @Test
    public void errorScreenWithoutAnErrorShowsEmptyText() {
        // Built with no intent extras at all, a missing error shows as an empty string, not the
        // text null.
        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class).setup().get();

        assertEquals("", errorText(activity).getText().toString());
    }

    @Test
    public void notImplementedSaysSoAndFinishes() {
        NotImplemented activity = Robolectric.buildActivity(NotImplemented.class).setup().get();

        assertEquals("Nada aqui", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
