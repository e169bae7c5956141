/*
 * Shows a short toast as soon as the activity is created, then finishes at once so no screen stays
 * open.
 */
package com.calranor.compatstyle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class NotImplemented extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Toast.makeText(this, "Nada aqui", Toast.LENGTH_SHORT).show();
        finish();
    }

}
