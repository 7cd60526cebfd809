/*
 * Screen for choosing the refill module and whether a contact water meter is connected, plus the
 * liters and impulses used to work out the meter's conversion factor. It starts from the values
 * stored in DeviceData, and each selection button changes the module number and meter flag and
 * then redraws the buttons. Saving checks the entered numbers and works out the factor. In demo
 * mode it stores the values at once; otherwise it starts a LoadInbetriebnahmeDataCallback
 * exchange. When that exchange ends, its quitCommunication callback stores the values and closes
 * the screen.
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
import android.widget.LinearLayout;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class NachspeisemodulActivity extends AppCompatActivity {
    Button
    btnFillguard,
    btnFillsetImpuls,
    btnFremdprodukt,
    btnKeine,
    btnSpeichern;
    EditText
            editTextImpulse,
            editTextLiter;

    LinearLayout
            lineaerLayoutParameterEinstellenKontaktwasserzaehler;

    /**
     * Meter factor in thousandths of a liter per impulse, set only when saving.
     */
    int
            umrechnungsfaktor_kwz;
    /**
     * Module number: 1 and 2 for the first two buttons, 0 for btnFremdprodukt and btnKeine.
     */
    int
            intNachspeisemodul;
    /**
     * False only after btnKeine, which together with module 0 tells that choice apart from
     * btnFremdprodukt.
     */
    boolean
            boolKontaktwasserzaehler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nachspeisemodul);
        // These defaults are overwritten a few lines later from DeviceData.
        boolKontaktwasserzaehler = true;
        intNachspeisemodul = 0;

        lineaerLayoutParameterEinstellenKontaktwasserzaehler = (LinearLayout)findViewById(R.id.lineaerLayoutParameterEinstellenKontaktwasserzaehler);
        editTextImpulse = (EditText)findViewById(R.id.editTextImpulse);
        editTextLiter = (EditText)findViewById(R.id.editTextLiter);

        boolKontaktwasserzaehler = DeviceData.using_kontaktwasserzaehler;
        intNachspeisemodul = DeviceData.nachspeisemodul;

        btnFillguard = (Button)findViewById(R.id.btnFillguard);
        btnFillguard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolKontaktwasserzaehler = true;
                intNachspeisemodul = 1;
                changeButtons();
            }
        });

        btnFillsetImpuls = (Button)findViewById(R.id.btnFillsetImpuls);
        btnFillsetImpuls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolKontaktwasserzaehler = true;
                intNachspeisemodul = 2;
                changeButtons();
            }
        });

        btnFremdprodukt = (Button)findViewById(R.id.btnFremdprodukt);
        btnFremdprodukt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolKontaktwasserzaehler = true;
                intNachspeisemodul = 0;
                changeButtons();
            }
        });

        btnKeine = (Button)findViewById(R.id.btnKeine);
        btnKeine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolKontaktwasserzaehler = false;
                intNachspeisemodul = 0;
                changeButtons();
            }
        });

        btnSpeichern = (Button)findViewById(R.id.btnSpeichern);
        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text even when their layout is hidden. Empty or
                // non-numeric input makes the click do nothing, with no message.
                if(editTextImpulse.getText().length()==0 ||editTextLiter.getText().length()==0)
                    return;
                int liter;
                int impulse;
                try {
                    liter = Integer.valueOf(editTextLiter.getText().toString());
                    impulse = Integer.valueOf(editTextImpulse.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Also avoids a division by zero in the factor below.
                if(impulse==0)
                    return;
                // Liters per impulse in thousandths, using integer division: 10 l over 3 impulses
                // gives 3333. A zero impulse count or non-numeric text makes saving do nothing.
                umrechnungsfaktor_kwz = liter*1000/impulse;
                // Demo mode skips Bluetooth and stores the values straight away.
                if(DeviceData.DEMO_VERSION)
                    changeTemp();
                else
                    connect();
            }
        });

        ReflexClass.designButton(btnSpeichern);
        // Draws the buttons once for the values loaded from DeviceData.
        changeButtons();

        init_toolbar();

    }

    /**
     * Highlights exactly one of the four buttons. The liter and impulse fields are shown only when
     * the meter flag is set and the module is 0.
     */
    private void changeButtons(){
        if(boolKontaktwasserzaehler){
            switch(intNachspeisemodul){
                case 0:
                    ReflexClass.designButton(btnFillguard,false);
                    ReflexClass.designButton(btnFillsetImpuls,false);
                    ReflexClass.designButton(btnFremdprodukt,true);
                    ReflexClass.designButton(btnKeine,false);
                    lineaerLayoutParameterEinstellenKontaktwasserzaehler.setVisibility(LinearLayout.VISIBLE);
                    break;
                case 1:
                    ReflexClass.designButton(btnFillguard,true);
                    ReflexClass.designButton(btnFillsetImpuls,false);
                    ReflexClass.designButton(btnFremdprodukt,false);
                    ReflexClass.designButton(btnKeine,false);
                    lineaerLayoutParameterEinstellenKontaktwasserzaehler.setVisibility(LinearLayout.GONE);

                    break;
                case 2:
                    ReflexClass.designButton(btnFillguard,false);
                    ReflexClass.designButton(btnFillsetImpuls,true);
                    ReflexClass.designButton(btnFremdprodukt,false);
                    ReflexClass.designButton(btnKeine,false);
                    lineaerLayoutParameterEinstellenKontaktwasserzaehler.setVisibility(LinearLayout.GONE);

                    break;
                // A stored module number other than 0 to 2 highlights btnFremdprodukt but keeps
                // the entry fields hidden.
                default:
                    ReflexClass.designButton(btnFillguard,false);
                    ReflexClass.designButton(btnFillsetImpuls,false);
                    ReflexClass.designButton(btnFremdprodukt,true);
                    ReflexClass.designButton(btnKeine,false);
                    lineaerLayoutParameterEinstellenKontaktwasserzaehler.setVisibility(LinearLayout.GONE);
                    break;
            }
        }
        else{
            ReflexClass.designButton(btnFillguard,false);
            ReflexClass.designButton(btnFillsetImpuls,false);
            ReflexClass.designButton(btnFremdprodukt,false);
            ReflexClass.designButton(btnKeine,true);
            lineaerLayoutParameterEinstellenKontaktwasserzaehler.setVisibility(LinearLayout.GONE);
        }
    }
    /**
     * Toolbar with a close menu; the info item is handled and every other item returns false.
     */
    void init_toolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.info:
                        Intent intent = new Intent(NachspeisemodulActivity.this, ParameterShowActivity.class);
                        intent.putExtra("VERSION_DEVICE", DeviceData.bluetoothDevice);
                        // Clears the task, so this screen is not returned to with the back button.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return true;

                    default:
                        return false;
                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        // The title shows "DEMO" only in demo mode.
        if(DeviceData.DEMO_VERSION)
            toolbar.setTitle("DEMO");
        else
            toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
    }

    /**
     * Sends module, meter flag and factor in that order through the callback's step machine.
     * DeviceData changes only when quitCommunication runs.
     */
    void connect(){
        LoadInbetriebnahmeDataCallback callback = new LoadInbetriebnahmeDataCallback(NachspeisemodulActivity.this);
        // This call already starts the exchange, so the custom callback is registered afterwards.
        callback.changeNachspeisemodul(intNachspeisemodul,boolKontaktwasserzaehler,umrechnungsfaktor_kwz);

        callback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void quitCommunication() {
                changeTemp();
            }
            @Override
            public void device_is_disconnected() {
            }
            @Override
            public void reconnect() {
            }
        });
    }

    /**
     * Copies the chosen values into the static DeviceData fields so other screens see them, then
     * closes the activity.
     */
    void changeTemp(){
        DeviceData.using_kontaktwasserzaehler = boolKontaktwasserzaehler;
        // The module number is kept as a byte, which holds 0, 1 and 2 as they are.
        DeviceData.nachspeisemodul = (byte) intNachspeisemodul;
        DeviceData.umrechnungsfaktor_kwz = umrechnungsfaktor_kwz;
        finish();
    }
}
