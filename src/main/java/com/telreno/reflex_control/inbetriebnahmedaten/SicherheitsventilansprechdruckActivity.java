/*
 * Edits the safety-valve pressure held in DeviceData.floatSicherheitsventilansprechdruck with a
 * seekbar that works in 0.1 bar steps from a 1.5 bar minimum. Seekbar moves change only a local
 * float and its label. Saving either writes it directly in the demo build, or sends it through
 * LoadInbetriebnahmeDataCallback and writes it when quitCommunication fires. The stored value also
 * caps the pressure seekbar on the refill-mode screen.
 */
package com.telreno.reflex_control.inbetriebnahmedaten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class SicherheitsventilansprechdruckActivity extends AppCompatActivity {
    Button btnSpeichern;
    TextView textViewPSV;
    SeekBar seekBarPSV;
    /**
     * The working value in bar; DeviceData is updated only on save.
     */
    float floatSicherheitsventilansprechdruck;

    /**
     * Both refer to this activity; activity is what connect hands to
     * LoadInbetriebnahmeDataCallback.
     */
    Activity activity;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sicherheitsventilansprechdruck);

        activity = this;
        context = this;

        textViewPSV = findViewById(R.id.textViewPSV);
        floatSicherheitsventilansprechdruck = DeviceData.floatSicherheitsventilansprechdruck;
        // String.format without a locale uses the default one, so the decimal separator may be a
        // comma.
        textViewPSV.setText(String.format("%.1f",floatSicherheitsventilansprechdruck) + " bar");


        btnSpeichern = findViewById(R.id.btnSpeichern);


        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The demo build skips the device and stores the value at once.
                if(DeviceData.DEMO_VERSION){
                    DeviceData.floatSicherheitsventilansprechdruck = floatSicherheitsventilansprechdruck;
                    finish();
                } else {
                    connect();
                }

            }
        });
        ReflexClass.designButton(btnSpeichern);


        seekBarPSV = findViewById(R.id.seekBarPSV);
        // Bar to progress mapping: 3.0 bar becomes 30 - 15 = 15. The listener is attached
        // afterwards, so this call does not touch the working value.
        seekBarPSV.setProgress((int) (floatSicherheitsventilansprechdruck * 10) - 15);
        seekBarPSV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping: progress 20 gives 2.0 + 1.5 = 3.5 bar, and progress 0 gives the
                // 1.5 bar minimum.
                double val = progress/10.0F + 1.5; // minimal wert ist 1,5bar
                floatSicherheitsventilansprechdruck = (float) val;
                textViewPSV.setText(String.format("%.1f",floatSicherheitsventilansprechdruck) + " bar");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        init_toolbar();
    }



    void init_toolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.info) {
                    Intent intent = new Intent(SicherheitsventilansprechdruckActivity.this, ParameterShowActivity.class);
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


    /**
     * Sends the working value with this activity as the second argument. Only quitCommunication
     * stores the value and closes the screen.
     */
    void connect(){
        ServitecCallback servitecCallback;

        servitecCallback = new LoadInbetriebnahmeDataCallback(activity);
        ((LoadInbetriebnahmeDataCallback) servitecCallback).
                changeSicherheitsventilansprechdruck(floatSicherheitsventilansprechdruck, this);
        servitecCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void reconnect() {
                // On reconnect the whole request runs again, with a new callback object and a new
                // listener each time.
                Log.w("CustomCallback", "Funktioniert");
                connect();
            }

            @Override
            public void quitCommunication() {
                // The stored value later sets the seekbar maximum on the refill-mode screen.
                DeviceData.floatSicherheitsventilansprechdruck = floatSicherheitsventilansprechdruck;
                finish();
            }

            @Override
            public void device_is_disconnected() {

            }
        });
    }





}
