/*
 * Checks every three seconds whether any package name in a given list is installed. On the first
 * match it stops the VPN service if running and shows a warning that cannot be cancelled, whose
 * confirm button exits the process. The timer thread only posts to a Handler, so checks and
 * dialogs run on the thread that called init, which must have a Looper, such as the main thread.
 * shownDialog keeps later matches from stacking another dialog while one is visible.
 */
package com.calranor.http;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calranor.sshservice.SocketClayService;

import java.util.Timer;
import java.util.TimerTask;

public class TorrentDetection {
    private String[] items;

    private Context context;

    private SweetAlertDialog shownDialog;

    int UNINSTALL_REQUEST_CODE = 1;

    public TorrentDetection(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A package counts as installed when getPackageInfo succeeds; NameNotFoundException means it
     * is not installed.
     */
    private boolean check(String item) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(item, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    void alert(String item) {
        // The service is stopped on every match, even while a dialog is already showing, so it
        // cannot keep running between checks.
        if (SocketClayService.isRunning) {
            Intent vpn = new Intent(context, SocketClayService.class);
            context.stopService(vpn);
        }
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Aplicacion prohibida Detectada!");
        sweetAlertDialog.setContentText("Aplicacion prohibida detectada!\nDesistalarla para poder usar esta app!!!"+"\n"+item);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Confirming ends the whole process, not just the current activity.
                System.exit(0);
            }
        });
        // Back and outside touches cannot dismiss the dialog, so confirm is the only way out.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        shownDialog = sweetAlertDialog;
    }

    void check() {
        // Stops at the first installed name in list order, so only that name appears in the
        // dialog.
        for (int i = 0; i < items.length; i++) {
            if (check(items[i])) {
                alert(items[i]);
                break;
            }
        }
    }

    public void init() {
        final Handler handler = new Handler();
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        check();
                    }
                });
            }
        }, 0, 3000);
    }
}
