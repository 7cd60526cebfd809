package com.telreno.reflex_control.menue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.help_class.ServitecSuperView;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

/**
 * Screen for choosing silent or boost mode. The choice stays in boolSilentMode until Save writes
 * it to DeviceData.
 */
public class SilentActivity extends ServitecSuperView {

    private boolean boolSilentMode;
    private TextView textBoostmode, textSilentmode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silentmodus);

        /**************************************************************************
         *                      Initialisierung Activities
         *************************************************************************/

        customSwitchSilentmode();

        // customSwitchSilentmode must run before this. It looks up the two TextViews that
        // doSwitchSilentmode styles, so drawing any earlier would hit null views.
        boolSilentMode = DeviceData.boolSilentMode;
        doSwitchSilentmode(boolSilentMode);

        toolbarToStart();
        initBtnSpeichern();
    }

    /**************************************************************************
     *                      Button Initialisieren
     *************************************************************************/

    /**
     * lädt Button und speichert Daten, solange der Demo Modus nicht aktiv ist
     */

    private void initBtnSpeichern() {
        Button btnSpeichern = (Button) findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);
        final Activity activity = this;
        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In demo mode the choice is stored directly and no device exchange happens.
                if (DeviceData.DEMO_VERSION) {
                    DeviceData.boolSilentMode = boolSilentMode;
                    next_activity();
                } else {
                    // Otherwise DeviceData is updated only when MenueCallback reports
                    // device_is_disconnected. On the other outcomes the global value stays
                    // unchanged.
                    new MenueCallback(activity, boolSilentMode).customCallback(new ServitecCallback.CustomCallback() {
                        @Override
                        public void device_is_disconnected() {
                            DeviceData.boolSilentMode = boolSilentMode;
                            next_activity();
                        }

                        @Override
                        public void reconnect() {
                            // On reconnect nothing happens. The user stays on this screen and the
                            // choice remains unsaved.
                            return;
                        }

                        @Override
                        public void quitCommunication() {
                            Intent intent = new Intent(SilentActivity.this, ListActivity.class);
                            // Clearing the task leaves the device list as the only screen, so Back
                            // cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
    /**************************************************************************
     *                   Custom Switch Silent/Boost Modus
     *************************************************************************/

    /**
     * Initialisiert den Switch Silent/Boost
     */
    private void customSwitchSilentmode() {
        textBoostmode = findViewById(R.id.switchBoost);
        textSilentmode = findViewById(R.id.switchSilent);
        final Handler handler = new Handler(Looper.getMainLooper());

        // This runs before onCreate reads DeviceData, so the field is still false and boost
        // styling shows until onCreate redraws.
        doSwitchSilentmode(boolSilentMode);

        textSilentmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolSilentMode = true;
                // The redraw is posted to the main looper and runs after the click handler
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchSilentmode(boolSilentMode);
                    }
                });
            }
        });
        textBoostmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolSilentMode = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchSilentmode(boolSilentMode);
                    }
                });
            }
        });
    }

    /**
     * Styling follows the field boolSilentMode, not the argument, so set the field before calling.
     */
    private void doSwitchSilentmode(boolean switchActivivated) {
        //Silentmodus aktiv
        if (boolSilentMode) {
            textSilentmode.setBackgroundResource(R.drawable.border_left);
            textBoostmode.setBackgroundResource(R.drawable.border_not_right);
            textSilentmode.setTextColor(Color.WHITE);
            textBoostmode.setTextColor(Color.BLACK);
        }
        //Boostmodus aktiv
        else {
            textSilentmode.setBackgroundResource(R.drawable.border_not_left);
            textBoostmode.setBackgroundResource(R.drawable.border_right);
            textSilentmode.setTextColor(Color.BLACK);
            textBoostmode.setTextColor(Color.WHITE);
        }
    }

    /**************************************************************************
     *                   Activity ParameterShowActivity starten
     *************************************************************************/

    /**
     * Activity ParameterShowActivity starten
     */

    void next_activity() {
        Intent intent = new Intent(this, ParameterShowActivity.class);
        // This clears the back stack so ParameterShowActivity becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
