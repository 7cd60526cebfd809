/*
 * Opens a Bluetooth session right after the screen is created and shows its progress. It then
 * waits for the session to choose one of three follow-up screens. StartInitCallback receives this
 * activity, the progress bar and the text view, and later calls startInit, quitInit or startFlash.
 * Each of these records a target name and closes GATT. The resulting device_is_disconnected
 * callback runs next_activity, which opens the recorded screen or, for a flash, asks the user
 * first.
 */
package com.telreno.reflex_control.init;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.inbetriebnahme.InbetriebnahmeActivity;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;
import com.telreno.reflex_control.softwareupdate.FlashActivity;

/*
 * String name_next_activity:
 *
 * Start Init : InbetriebnahmeActivity
 * ParameterShowActivity : ParameterShowActivity
 * Start Flash : FlashActivity
 *
 */

public class StartInitActivity extends Activity implements StartInitInterface{

    /**
     * Replaced on each connect and set to null once a follow-up screen has been chosen.
     */
    StartInitCallback startInitCallback;

    float version = 1.1f;
    /**
     * Written by the StartInitInterface methods and read in next_activity, possibly on different
     * threads. While it is still empty, a disconnect matches no case and opens nothing.
     */
    volatile String name_next_activity = "";
    TextView textView;
    ProgressBar progressBar;
    Handler bluetoothHandler, uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_init);

        uiHandler = new Handler(Looper.getMainLooper());
        // The no-argument Handler uses the looper of the thread running onCreate. Posting connect
        // therefore defers it until onCreate returns, so the progress bar and text view are
        // already assigned when they are passed to StartInitCallback.
        bluetoothHandler = new Handler();

        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        textView = findViewById(R.id.text_view_progress);

        progressBar.setProgress(0);
    }

    @Override
    public void startInit() {
        // Closing GATT leads to device_is_disconnected(), which then opens the screen recorded
        // first.
        name_next_activity = "Start Init";

        startInitCallback.closeBluetoothGatt();
    }

    @Override
    public void quitInit() {
        name_next_activity = "ParameterShowActivity";

        startInitCallback.closeBluetoothGatt();
    }

    /**
     * Back is ignored, so the user cannot leave while the session decides where to go next.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void startFlash() {
        name_next_activity = "Start Flash";

        startInitCallback.closeBluetoothGatt();
    }

    protected void connect() {
        startInitCallback = new StartInitCallback(this, StartInitActivity.this, version, progressBar, textView);
        startInitCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                next_activity();
            }

            @Override
            public void reconnect() {
                // Builds a fresh StartInitCallback with the same handlers and replaces the
                // previous one.
                connect();
            }

            @Override
            public void quitCommunication() {
                // Ending communication without a target returns to the device list and clears the
                // task.
                Intent i = new Intent(StartInitActivity.this, ListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    /**
     * Maps the recorded name to the next screen. "ParameterShowActivity" and "Start Init" start
     * their activity at once, and "Start Flash" asks the user first.
     */
    void next_activity() {
        switch (name_next_activity){
            case "ParameterShowActivity":
                Intent i_0 = new Intent(this, ParameterShowActivity.class);
                i_0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The reference is dropped before the start is posted; the start goes through the
                // main looper, whatever thread delivered the disconnect.
                startInitCallback = null;

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(i_0);
                    }
                });
                break;

            case "Start Init":
                Intent i_1 = new Intent(this, InbetriebnahmeActivity.class);
                i_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startInitCallback = null;

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(i_1);
                    }
                });
                break;

            case "Start Flash":
                // The dialog must be built on the main thread, hence the post to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show_flash_alert();
                    }
                });

                break;
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must either go on to FlashActivity or
     * return to the device list.
     */
    void show_flash_alert() {
        // Create the object of
        // AlertDialog Builder class
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        // Set the message show for the Alert time
        builder.setMessage(getString(R.string.update_erforderlich)).setCancelable(

                false).setPositiveButton(getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                Intent i = new Intent(getBaseContext(), FlashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                // Only the confirm branch finishes this activity explicitly; the cancel branch
                // relies on FLAG_ACTIVITY_CLEAR_TASK alone.
                finish();

                startInitCallback = null;
            }
        }).setNegativeButton(getString(R.string.abbrechen), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id)
            {
                // Back to the device list
                Intent i = new Intent(getBaseContext(), ListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                startInitCallback = null;
            }
        });

        // Create the Alert dialog
        android.support.v7.app.AlertDialog alertDialog = builder.create();

        // Show the Alert Dialog box
        alertDialog.show();
    }
}
