/*
 * Lets the user choose the refill mode and the pressure value P0, then applies them to the shared
 * DeviceData fields in demo mode or to the device over Bluetooth otherwise. onCreate reads the
 * current mode and P0 from DeviceData. The EIN/AUS switch, the seek bar and the change button all
 * work on the two fields druckuberwachung_aktiviert and p0. On change, demo mode copies those
 * fields straight back into DeviceData, while connect hands them to ChangePnullCallback, whose
 * disconnect, reconnect and quit callbacks decide which screen follows. Both exits to
 * ParameterShowActivity clear the task.
 */
package com.telreno.reflex_control.change_p0;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class ChangePnullActivity extends Activity {
    private SeekBar seekBarPnull;
    /**
     * Pressure value in steps of 0.1, kept in sync with the seek bar and sent to the device in
     * tenths.
     */
    private float p0;
    private Button btnChange;
    private TextView textPnull;

    /**
     * Replaced by a new instance on every connect call, including reconnects.
     */
    private ChangePnullCallback changePnullCallback;

    private TextView textEIN;
    private TextView textAUS;

    //TODO  kann ich irgendwie hier auf das bereits in DeviceData verwende Objekt zugreiffen?
    private boolean druckuberwachung_aktiviert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pnull);

        init_toolbar();

        String nachspeisemodus = DeviceData.nachspeisemodus;
        p0 = DeviceData.floatP0;

        // Only the exact string "Magcontrol" turns pressure monitoring on; any other mode shows
        // the switch as AUS. Demo mode writes back either "Magcontrol" or "Levelcontrol".
        if(nachspeisemodus.equals("Magcontrol")){
            druckuberwachung_aktiviert = true;
        }else
        {
            druckuberwachung_aktiviert = false;
        }

        textPnull = findViewById(R.id.textChangePnull);
        // String.format uses the default locale, so the decimal separator may be a comma.
        textPnull.setText(String.format("%.1f", p0));

        init_btnChange();

        init_seekbarP0();

        init_custom_switch();
    }

    //Custom-Switch Druckueberwachung
    private void init_custom_switch() {
        textEIN = findViewById(R.id.switchEIN);
        textAUS = findViewById(R.id.switchAUS);

        final Handler handler = new Handler(Looper.getMainLooper());

        // Draws the switch once for the state read in onCreate, before any click.
        doSwitch();

        textEIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                druckuberwachung_aktiviert = true;

                // The redraw is posted to the main looper instead of run inline, so it happens
                // after the click handler returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });

        textAUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                druckuberwachung_aktiviert = false;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });
    }

    private void doSwitch() {
        LinearLayout linearLayout = findViewById(R.id.linear_layout_p0_parameter);

        if (druckuberwachung_aktiviert) {
            textEIN.setBackgroundResource(R.drawable.border_left);
            textAUS.setBackgroundResource(R.drawable.border_not_right);
            linearLayout.setAlpha(1f);
            linearLayout.setEnabled(true);
            textEIN.setTextColor(Color.WHITE);
            textAUS.setTextColor(Color.BLACK);
        } else {
            textAUS.setBackgroundResource(R.drawable.border_right);
            textEIN.setBackgroundResource(R.drawable.border_not_left);
            // With monitoring off, the P0 section is faded to 10 percent opacity and marked
            // disabled.
            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);
            textEIN.setTextColor(Color.BLACK);
            textAUS.setTextColor(Color.WHITE);
        }
    }


    private void init_toolbar() {
        Toolbar toolbar;
        toolbar = (Toolbar) findViewById(R.id.toolbarChangeP0);

        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.info) {
                    Intent intent = new Intent(ChangePnullActivity.this, ParameterShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    return true;
                }

                return false;
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);

    }

    private void init_seekbarP0() {
        seekBarPnull = (SeekBar) findViewById(R.id.seekbarPnull1);
        // Seek bar progress is P0 in tenths minus 5, so progress 0 means 0.5; for example P0 1.5
        // gives progress 10.
        seekBarPnull.setProgress((int) (p0 * 10) - 5);

        seekBarPnull.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above: progress 10 gives (10 + 5) / 10 = 1.5.
                p0 = (float) (progress + 5) / 10f;

                textPnull.setText(String.format("%.1f", p0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void init_btnChange() {
        btnChange = (Button) findViewById(R.id.btnChangeP0);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In demo mode no device is contacted; the mode string and P0 go into DeviceData
                // and the parameter screen opens at once.
                if (DeviceData.DEMO_VERSION) {
                    DeviceData.nachspeisemodus = druckuberwachung_aktiviert ? "Magcontrol" : "Levelcontrol";
                    DeviceData.floatP0 = p0;

                    next_activity();
                } else {
                    connect();
                }
            }
        });

        btnChange.setTextColor(Color.WHITE);
        btnChange.setBackgroundResource(R.drawable.border_fill);
    }

    protected void connect() {
        BluetoothDevice device_to_connect = DeviceData.bluetoothDevice;

        // The constructor calls start(true), and the mode and P0 are captured here, so later
        // changes on this screen do not reach this exchange.
        changePnullCallback = new ChangePnullCallback(this, device_to_connect, druckuberwachung_aktiviert, p0);

        changePnullCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                next_activity();
            }

            @Override
            public void reconnect() {
                // Builds a fresh callback with the current switch state and P0.
                connect();
            }

            @Override
            public void quitCommunication() {
                Intent intent = new Intent(ChangePnullActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void next_activity() {
        Intent intent = new Intent(ChangePnullActivity.this, ParameterShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Back is swallowed, so the screen is left only through the toolbar or the change flow.
     */
    @Override
    public void onBackPressed() {

    }
}
