package com.telreno.reflex_control.menue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.help_class.ServitecSuperView;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

/**
 * Screen for the network protocol (Modbus or Panama) and the device address. Values stay local
 * until Save.
 */
public class VernetzungActivity extends ServitecSuperView {

    private TextView tvBaudrate, textPanama, textModbus;
    private boolean boolPanamaActivivated;
    private byte intProtocol, intAddress;
    private EditText etAddress;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vernetzung);

        /**************************************************************************
         *                      Initialisierung Activities
         *************************************************************************/

        //todo baudrate
        tvBaudrate = findViewById(R.id.tvBaudrate);

        intProtocol = DeviceData.intProtocol;
        intAddress = DeviceData.intDeviceAddress;

        // tvBaudrate must already be looked up, because the first redraw writes to it. At this
        // point the switch still shows Modbus and is redrawn once the protocol is known.
        customSwitch_magcontrol_levelcontrol();


        // Protocol code 2 means Panama. Any other stored value is shown as Modbus.
        boolPanamaActivivated = intProtocol == 2 ? true : false;
        doSwitchPanamaModbus(boolPanamaActivivated);


        etAddress = findViewById(R.id.etAddress);

        // The byte is shown signed, so a stored byte of -56 appears as "-56".
        etAddress.setText(String.valueOf(intAddress));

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

                //kein text vorhanden
                if (etAddress.getText().length() == 0) {
                    return;
                }

                // The protocol is written back as 2 for Panama and 1 for Modbus.
                intProtocol = (byte) (boolPanamaActivivated ? 2 : 1);
                // Only -128 to 127 is accepted. Text outside that range, or text that is not a
                // number, throws NumberFormatException.
                intAddress = Byte.parseByte(etAddress.getText().toString());

                if (DeviceData.DEMO_VERSION) {
                    DeviceData.intDeviceAddress = intAddress;
                    DeviceData.intProtocol = intProtocol;
                    next_activity();
                } else {
                    // DeviceData takes the new values only on the device_is_disconnected path.
                    new MenueCallback(activity, intProtocol, intAddress).customCallback(new ServitecCallback.CustomCallback() {
                        @Override
                        public void device_is_disconnected() {
                            DeviceData.intDeviceAddress = intAddress;
                            DeviceData.intProtocol = intProtocol;
                            next_activity();
                        }

                        @Override
                        public void reconnect() {
                            // On reconnect nothing happens, and the entered values remain unsaved.
                            return;
                        }

                        @Override
                        public void quitCommunication() {
                            Intent intent = new Intent(VernetzungActivity.this, ListActivity.class);
                            // Clearing the task leaves the device list as the only screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }//end quit
                    });
                }
            }
        });
    }
    /**************************************************************************
     *                   Custom Switch Modbus/Panama
     *************************************************************************/

    /**
     * Initialisiert den Switch Modbus/Panama
     */
    private void customSwitch_magcontrol_levelcontrol() {
        textModbus = findViewById(R.id.switchModbus);
        textPanama = findViewById(R.id.switchPanama);

        // Clicks only change the flag. The redraw is posted to the main looper and runs after the
        // handler returns.
        final Handler handler = new Handler(Looper.getMainLooper());

        doSwitchPanamaModbus(boolPanamaActivivated);

        textModbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolPanamaActivivated = false;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchPanamaModbus(boolPanamaActivivated);
                    }
                });
            }
        });
        textPanama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolPanamaActivivated = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchPanamaModbus(boolPanamaActivivated);
                    }
                });
            }
        });
    }

    //todo Baudrate
    private void doSwitchPanamaModbus(boolean switchActivivated) {
        //boolPanamaActivivated nicht aktiv
        if (!boolPanamaActivivated) {
            // Both protocols currently display 19200 baud.
            tvBaudrate.setText(String.valueOf(19200));
            textModbus.setBackgroundResource(R.drawable.border_left);
            textPanama.setBackgroundResource(R.drawable.border_not_right);
            textModbus.setTextColor(Color.WHITE);
            textPanama.setTextColor(Color.BLACK);
        }
        //boolPanamaActivivated aktiv
        else {
            tvBaudrate.setText(String.valueOf(19200));
            textModbus.setBackgroundResource(R.drawable.border_not_left);
            textPanama.setBackgroundResource(R.drawable.border_right);
            textModbus.setTextColor(Color.BLACK);
            textPanama.setTextColor(Color.WHITE);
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
