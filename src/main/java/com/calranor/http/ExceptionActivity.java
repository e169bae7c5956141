/*
 * Builds a screen in code that shows the error text passed in the launching intent's "error"
 * extra. A vertical linear layout holds a toolbar and, below it, a scroll view around one text
 * view, so long text such as a stack trace can be scrolled. No layout resource is used; every view
 * is created here and attached in order.
 */
package com.calranor.http;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ExceptionActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //Layout principal
        LinearLayout mLinear = new LinearLayout(ExceptionActivity.this);
        mLinear.setOrientation(LinearLayout.VERTICAL);
        mLinear.setLayoutParams(layoutParams);
        setContentView(mLinear);
        toolbar = new Toolbar(ExceptionActivity.this);
        // The toolbar becomes the support action bar before its title and colors are set. It is
        // added to the layout only further down, after the layout is already the content view.
        setSupportActionBar(toolbar);

        toolbar.setTitle(getString(R.string.app_name)); //set text title of toolbar or appbar

        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF")); //set color title of toolbar or appbar

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //set background color of toolbar.


        ScrollView scrollView = new ScrollView(ExceptionActivity.this);
        TextView exception = new TextView(ExceptionActivity.this);
        // A scroll view takes a single direct child, so the text view is its only content.
        scrollView.addView(exception);
        mLinear.addView(toolbar);
        mLinear.addView(scrollView);
        // getStringExtra returns null when the launching intent has no "error" extra.
        String st = getIntent().getStringExtra("error");
        exception.setText(st);

    }
}
