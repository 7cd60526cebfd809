/*
 * Times the two phases of connecting on the main looper and reports through customCallback. The
 * constructor starts the wait phase: an optional progress dialog and a 5000 ms timer that calls
 * reconnect unless deviceIsConnected cancels it first. deviceIsConnected then asks for a handshake
 * and starts a check every connectionProblemDelay that re-sends it once and, on the second expiry,
 * shows a problem dialog whose button calls goToScanView. disable stops whichever phase is
 * running, and customCallback must be set before any timer fires.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.telreno.reflex_control.R;

public class WaitDialog {
    private AlertDialog dialog;
    private Activity activity;
    private Handler connectionProblem;
    private boolean dialogIsShowing = false;
    private boolean with_progress_dialog;
    /**
     * Shared by all instances; each handshake check waits this many milliseconds.
     */
    static int connectionProblemDelay = 10000;

    /**
     * True during the initial wait; ServitecCallback reads it to skip its own retry while it
     * holds.
     */
    protected boolean bool_waiting_for_device_connection = false;
    public CustomCallback customCallback;

    public WaitDialog(Activity activity, boolean with_progress_dialog){
        this.activity = activity;
        this.with_progress_dialog = with_progress_dialog;
        connectionProblem = new Handler(Looper.getMainLooper());
        wait_for_device_connection();
    }

    public void customCallback(CustomCallback customCallback){
        this.customCallback = customCallback;
    }

    /**
     * Fires 5000 ms after construction unless cancelled, ending the wait phase and asking for a
     * reconnect.
     */
    Runnable connectToDevice = new Runnable() {
        @Override
        public void run() {
            disable();
            customCallback.reconnect();
        }
    };

    private void wait_for_device_connection() {
        bool_waiting_for_device_connection = true;
        if (with_progress_dialog) showDialog();
        connectionProblem.postDelayed(connectToDevice, 5000);
    }

    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.bitte_warten).setCancelable(false);
        // create dialog box
        dialog = builder.create();
        dialog.show();
    }

    /**
     * dialogIsShowing marks the handshake-check phase and is set here whether or not a dialog
     * exists.
     */
    public void deviceIsConnected(){
        bool_waiting_for_device_connection = false;
        dialogIsShowing = true;
        connectionProblem.removeCallbacks(connectToDevice);
        customCallback.newHandshake();
        connectionProblem.postDelayed(connectionProblemRunnable, connectionProblemDelay);
    }

    /**
     * The dialog only exists when with_progress_dialog is true, so each dismiss is guarded by it.
     */
    public void disable(){
        if (bool_waiting_for_device_connection){
            bool_waiting_for_device_connection = false;
            connectionProblem.removeCallbacks(connectToDevice);
            if (with_progress_dialog) dialog.dismiss();
        }
        else if (dialogIsShowing) {
            if (with_progress_dialog) dialog.dismiss();
            dialogIsShowing = false;
            connectionProblem.removeCallbacks(connectionProblemRunnable);
        }
    }

    private int versuche = 0;
    /**
     * versuche counts expiries while dialogIsShowing is true: at 1 the handshake is re-sent and
     * the timer re-armed, at 2 the phase is disabled, the alert is shown and the count goes back
     * to 0.
     */
    Runnable connectionProblemRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w("ConnectionProblem","x");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.verbindungsproblem).setCancelable(false).setPositiveButton(R.string.Okay, new DialogInterface.OnClickListener() {
                @SuppressWarnings("unused")
                public void onClick(DialogInterface dialog, int id) {
                    customCallback.goToScanView();
                }
            });

            AlertDialog alert = builder.create();
            versuche++;
            if (dialogIsShowing) {
                if (versuche == 2){
                    disable();
                    alert.show();
                    versuche = 0;
                }
                else {
                    customCallback.newHandshake();
                    connectionProblem.postDelayed(connectionProblemRunnable, connectionProblemDelay);
                }
            }
        }
    };

    /**
     * Shown by ServitecCallback on connection errors once three retries were used; OK leads to
     * goToScanView.
     */
    protected void showConnectionProblem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.verbindungsproblem).setCancelable(false).setPositiveButton(R.string.Okay, new DialogInterface.OnClickListener() {
            @SuppressWarnings("unused")
            public void onClick(DialogInterface dialog, int id) {
                customCallback.goToScanView();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public interface CustomCallback {
        void goToScanView();
        void newHandshake();

        void reconnect();
    }
}
