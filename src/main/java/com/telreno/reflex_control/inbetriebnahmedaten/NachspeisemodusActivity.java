/*
 * Shows and edits three refill-related settings: an on/off switch, a minimum pressure set with a
 * seekbar, and a choice between a "Magcontrol" and a "Levelcontrol" mode. onCreate copies the
 * current values from DeviceData into fields, and the switch helpers paint their initial state
 * from those fields. Clicks and seekbar moves change only the fields. Saving either writes the
 * fields straight back to DeviceData in the demo build, or sends them through
 * LoadInbetriebnahmeDataCallback and writes them back once quitCommunication fires. The seekbar's
 * upper limit is taken from DeviceData.floatSicherheitsventilansprechdruck, the value the
 * safety-valve screen stores.
 */
package com.telreno.reflex_control.inbetriebnahmedaten;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class NachspeisemodusActivity extends AppCompatActivity {
    Button btnSpeichern;
    TextView textNachspeisung_aktiviert, textNachspeisung_deaktiviert, textMindestbetriebsdruck, textMagcontrol, textLevelcontrol;
    /**
     * Stored as integer tenths so the seekbar can work in whole steps; for example 1.5 bar is held
     * as 15, and it is converted back by dividing by 10 for display and storage.
     */
    int mindestbetriebsdruck;  // in 0,1 bar
    SeekBar seekBar_p0;
    LinearLayout linearLayout_entgasungs_modus;


    /**
     * These two flags, together with the pressure field, are the screen's working copy; DeviceData
     * is written only in changeTemp, so leaving by any other route drops the edits.
     */
    boolean nachspeisung_aktivieren = false;
    boolean bool_magcontrol = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nachspeisemodus);

        nachspeisung_aktivieren = DeviceData.nachspeisung_aktiv;
        // The cast truncates toward zero, so any part below 0.1 bar is dropped; for example 1.5f
        // becomes 15.
        mindestbetriebsdruck = (int)  (DeviceData.floatP0 * 10);
        // Calling equals on the literal means a null mode does not throw; null and any text other
        // than exactly "Magcontrol" select the other option.
        bool_magcontrol = "Magcontrol".equals(DeviceData.nachspeisemodus);



        // These helpers must run after the fields above are loaded, because each one paints or
        // positions its widget from them.
        init_textviews();
        init_seekbar_p0();
        customSwitch_nachspeisung_aktiviert();
        customSwitch_magcontrol_levelcontrol();

        initBtnSpeichern();

        init_toolbar();


    }

    void init_toolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);
        // Only the info item is handled; returning false leaves any other item unconsumed. The
        // clear-task flags drop this screen from the task, so unsaved edits are lost.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.info) {
                    Intent intent = new Intent(NachspeisemodusActivity.this, ParameterShowActivity.class);
                    intent.putExtra("VERSION_DEVICE", DeviceData.bluetoothDevice);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        if(DeviceData.DEMO_VERSION){
            toolbar.setTitle("DEMO");
        } else {
            toolbar.setTitle("");
        }
        toolbar.setTitleTextColor(Color.BLACK);

    }


    private void initBtnSpeichern(){
        btnSpeichern = findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);


        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the demo build the values are stored locally at once; otherwise they go to
                // the device first and are stored only when the exchange ends.
                if(DeviceData.DEMO_VERSION){
                    changeTemp();
                } else {
                    connect();
                }

            }
        });
    }


    private void customSwitch_nachspeisung_aktiviert(){
        textNachspeisung_aktiviert = findViewById(R.id.switchNachspeisung_aktiviert);
        textNachspeisung_deaktiviert = findViewById(R.id.switchNachspeisung_deaktiviert);

        // Clicks already arrive on the main thread, so posting to the main looper only defers the
        // flag change and repaint to a later pass of the message loop.
        final android.os.Handler handler = new Handler(Looper.getMainLooper());

        // Paints the initial selection from the value loaded in onCreate, before any click is
        // possible.
        doSwitch_nachspeisung();


        textNachspeisung_aktiviert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nachspeisung_aktivieren = true;
                        doSwitch_nachspeisung();
                    }
                });
            }
        });
        textNachspeisung_deaktiviert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nachspeisung_aktivieren = false;
                        doSwitch_nachspeisung();
                    }
                });
            }
        });

    }

    /**
     * Gives the selected side the filled drawable and white text, and the other side the outline
     * and black text; the flag keeps the value it already had.
     */
    private void doSwitch_nachspeisung() {
        if (nachspeisung_aktivieren) {
            textNachspeisung_aktiviert.setBackgroundResource(R.drawable.border_left);
            textNachspeisung_deaktiviert.setBackgroundResource(R.drawable.border_not_right);
            textNachspeisung_aktiviert.setTextColor(Color.WHITE);
            textNachspeisung_deaktiviert.setTextColor(Color.BLACK);


            nachspeisung_aktivieren = true;
        } else {
            textNachspeisung_aktiviert.setBackgroundResource(R.drawable.border_not_left);
            textNachspeisung_deaktiviert.setBackgroundResource(R.drawable.border_right);
            textNachspeisung_aktiviert.setTextColor(Color.BLACK);
            textNachspeisung_deaktiviert.setTextColor(Color.WHITE);

            nachspeisung_aktivieren = false;
        }
    }

    private void init_textviews(){
        textMindestbetriebsdruck = findViewById(R.id.textMagcontrol_mindestbetriebsdruck);
        // For example 15 is shown as "1.5".
        textMindestbetriebsdruck.setText(String.valueOf((float) mindestbetriebsdruck / 10));
    }
    private void init_seekbar_p0(){
        seekBar_p0 = findViewById(R.id.seekbarMagcontrol_Mindestbetriebsdruck);
        // Progress is offset by 5 tenths, so the bar starts at 0.5 bar; for example 15 becomes
        // progress 10. The listener is attached only after setProgress and setMax, so these calls
        // do not write back into the field.
        seekBar_p0.setProgress(mindestbetriebsdruck - 5);  // minimal wert ist 0,5bar
        // With the offset of 5, the top pressure is the safety-valve value minus 1 bar; for
        // example at 3.0 bar the max is 30 - 15 = 15, and the top value is 5 + 15 = 20, which is
        // 2.0 bar.
        int maxValue = (int) (DeviceData.floatSicherheitsventilansprechdruck * 10) - 15;
        seekBar_p0.setMax((int) maxValue);  // 1 bar Abstand zum Sicherheitsventil

        seekBar_p0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the offset above; for example progress 10 gives 15, shown as "1.5".
                mindestbetriebsdruck = 5 + progress;  // minimal wert ist 0,5bar
                float f_mindestbetrsdruck = (float) mindestbetriebsdruck / 10;
                textMindestbetriebsdruck.setText(String.valueOf(f_mindestbetrsdruck));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }




    private void customSwitch_magcontrol_levelcontrol(){
        textMagcontrol = findViewById(R.id.switchMagcontrol);
        textLevelcontrol = findViewById(R.id.switchLevelcontrol);
        final Handler handler_magcontrol_levelcontrol = new Handler(Looper.getMainLooper());

        doSwitch_magcontrol_levelcontrol();

        textMagcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag changes at once; only the repaint is deferred through the handler.
                bool_magcontrol = true;

                handler_magcontrol_levelcontrol.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch_magcontrol_levelcontrol();
                    }
                });
            }
        });
        textLevelcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bool_magcontrol = false;

                handler_magcontrol_levelcontrol.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch_magcontrol_levelcontrol();
                    }
                });
            }
        });

    }

    private void doSwitch_magcontrol_levelcontrol(){
        // The layout is looked up on every repaint. For the second option it is dimmed to 0.1
        // alpha and set disabled.
        linearLayout_entgasungs_modus = findViewById(R.id.layoutEntgasungs_Modus);


        if (bool_magcontrol) {
            textMagcontrol.setBackgroundResource(R.drawable.border_left);
            textLevelcontrol.setBackgroundResource(R.drawable.border_not_right);
            linearLayout_entgasungs_modus.setAlpha((float)1.0);
            linearLayout_entgasungs_modus.setEnabled(true);
            textMagcontrol.setTextColor(Color.WHITE);
            textLevelcontrol.setTextColor(Color.BLACK);

            bool_magcontrol = true;
        } else {
            textMagcontrol.setBackgroundResource(R.drawable.border_not_left);
            textLevelcontrol.setBackgroundResource(R.drawable.border_right);
            linearLayout_entgasungs_modus.setAlpha((float)0.1);
            linearLayout_entgasungs_modus.setEnabled(false);
            textMagcontrol.setTextColor(Color.BLACK);
            textLevelcontrol.setTextColor(Color.WHITE);
            bool_magcontrol = false;
        }
    }


    /**
     * The three working values go out through changeNachspeisemodus. Only quitCommunication stores
     * them and closes the screen, through changeTemp. reconnect and device_is_disconnected do
     * nothing here, so in those cases the screen stays open and nothing is stored.
     */
    void connect(){
        ServitecCallback servitecCallback;

        servitecCallback = new LoadInbetriebnahmeDataCallback(this);
        ((LoadInbetriebnahmeDataCallback) servitecCallback).
                changeNachspeisemodus(nachspeisung_aktivieren, mindestbetriebsdruck, bool_magcontrol);
        servitecCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void reconnect() {
            }

            @Override
            public void quitCommunication() {
                changeTemp();
            }

            @Override
            public void device_is_disconnected() {

            }
        });
    }


    /**
     * Shared by the demo path and the device path. For example 15 / 10f gives 1.5f. The two mode
     * strings written here are the ones onCreate compares against, so the choice reads back
     * correctly the next time the screen opens.
     */
    void changeTemp(){
        DeviceData.nachspeisung_aktiv = nachspeisung_aktivieren;
        DeviceData.floatP0 = mindestbetriebsdruck / (float) 10;
        if(bool_magcontrol){
            DeviceData.nachspeisemodus = "Magcontrol";
        } else {
            DeviceData.nachspeisemodus = "Levelcontrol";
        }

        finish();
    }


}
