/*
 * Edits three integer limits held in DeviceData: a time, an amount or cycle count, and a reference
 * duration. The fields are prefilled from DeviceData. The label texts depend on whether a contact
 * water meter is in use. On save, all three fields are parsed and bound-checked, then either
 * stored directly in the demo build or sent through LoadInbetriebnahmeDataCallback and stored when
 * quitCommunication fires.
 */
package com.telreno.reflex_control.inbetriebnahmedaten;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class NachspeiseueberwachungActivity extends AppCompatActivity {
    Button btnSpeichern;
    private TextView textViewUeberschrift;
    private TextView textLabelMaximaleNachspeisemenge;
    private TextView textViewEinstellungsanweisung;

    private EditText editTextMaximaleNachspeisezeit;
    private EditText editTextMenge;
    private EditText editTextBezugsdauer;

    /**
     * Filled by the save handler and read afterwards by connect and saveTemp; the handler always
     * sets them before either of those runs.
     */
    private int intZeit;
    private int intMenge;
    private int intBezugsdauer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nachspeiseueberwachung);

        textViewUeberschrift = findViewById(R.id.textViewUeberschrift);
        textLabelMaximaleNachspeisemenge = findViewById(R.id.textLabelMaximalenachspeisemenge);
        textViewEinstellungsanweisung = findViewById(R.id.textViewEinstellungsanweisung);


        editTextMaximaleNachspeisezeit = findViewById(R.id.editTextMaximaleNachspeisezeit);
        editTextMenge = findViewById(R.id.editTextMenge);
        editTextBezugsdauer = findViewById(R.id.editTextBezugsdauer);

        // Prefilled as plain integers, so saving without edits re-parses the same values.
        editTextMaximaleNachspeisezeit.setText(String.valueOf(DeviceData.maximaleNachspeisezeit));
        editTextMenge.setText(String.valueOf(DeviceData.maximale_nachspeisezyklen_pro_zeit));
        editTextBezugsdauer.setText(String.valueOf(DeviceData.nsp_bezugsdauer));

        // Only the heading, label and hint texts change; the same three fields and bounds apply in
        // both modes.
        if(DeviceData.using_kontaktwasserzaehler){
            textViewUeberschrift.setText(getString(R.string.aufforderung_nachspeisung_menge));
            textLabelMaximaleNachspeisemenge.setText(getString(R.string.nachspeisemenge_h));
            textViewEinstellungsanweisung.setText(getString(R.string.info_nachspeisemenge_h));
        } else {
            textViewUeberschrift.setText(getString(R.string.aufforderung_nachspeisung_zyklen));
            textLabelMaximaleNachspeisemenge.setText(getString(R.string.nachspeisezyklen_h));
            textViewEinstellungsanweisung.setText(getString(R.string.info_nachspeisezyklen_h));
        }


        btnSpeichern = findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);

        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean gueltig;
                // The values are parsed in order straight into the fields. If a later parse
                // throws, the earlier fields keep their new values, but gueltig stays false, so
                // nothing is sent or stored until a later click parses all three again.
                try {
                    intZeit = Integer.parseInt(editTextMaximaleNachspeisezeit.getText().toString());
                    intMenge = Integer.parseInt(editTextMenge.getText().toString());
                    intBezugsdauer = Integer.parseInt(editTextBezugsdauer.getText().toString());
                    // The bounds are inclusive upper limits only: a first field of 9999 passes,
                    // 10000 fails, and 999 is the top value for the other two fields.
                    gueltig = intZeit <= 9999 && intMenge <= 999 && intBezugsdauer <= 999;
                } catch (NumberFormatException e) {
                    // leeres oder nicht numerisches Feld
                    gueltig = false;
                }


                if(gueltig){

                    // The demo build stores the values at once; otherwise storing waits for the
                    // device exchange to end.
                    if(DeviceData.DEMO_VERSION){
                        saveTemp();
                    } else {
                        connect();
                    }

                } else {
                    // Shown for an empty or non-numeric field as well as for a value over its
                    // bound; the screen stays open.
                    Toast.makeText(getApplicationContext(), "Werte nicht g\u00fcltig, (Gesamt < 9999, (proZeit & proMenge)<999", Toast.LENGTH_SHORT).show();
                }

            }
        });

        init_toolbar();
    }

    private void init_toolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);
        // Only the info item is consumed. Its clear-task flags remove this screen, so values not
        // yet saved are lost.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.info) {
                    Intent intent = new Intent(NachspeiseueberwachungActivity.this, ParameterShowActivity.class);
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
     * The three parsed values go out through changeNachspeiseueberwachung. Only quitCommunication
     * stores them; the other two callbacks leave the screen open with nothing stored.
     */
    private void connect() {
        ServitecCallback servitecCallback;
        servitecCallback = new LoadInbetriebnahmeDataCallback(this);
        ((LoadInbetriebnahmeDataCallback) servitecCallback)
                .changeNachspeiseueberwachung(intZeit, intMenge, intBezugsdauer);

        servitecCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void reconnect() {
            }

            @Override
            public void quitCommunication() {
                saveTemp();
            }

            @Override
            public void device_is_disconnected() {

            }
        });


    }

    /**
     * Writes all three fields back together and closes the screen; it is reached only after a
     * valid parse.
     */
    private void saveTemp() {
        DeviceData.maximaleNachspeisezeit = intZeit;
        DeviceData.maximale_nachspeisezyklen_pro_zeit = intMenge;
        DeviceData.nsp_bezugsdauer = intBezugsdauer;
        finish();
    }
}
