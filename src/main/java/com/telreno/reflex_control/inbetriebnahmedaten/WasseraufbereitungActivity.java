/*
 * Lets the user pick one of four water treatment modules, or none, and set a water hardness, then
 * stores both in the shared DeviceData fields. onCreate copies the current DeviceData values into
 * two local working fields. The option buttons and the seek bar edit only those copies, and
 * changeButtons redraws the selection and the capacity label from them. Pressing save either
 * writes them back at once in demo mode, or first sends them through
 * LoadInbetriebnahmeDataCallback and writes them back when that communication ends. saveTemp then
 * closes the screen.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class WasseraufbereitungActivity extends AppCompatActivity {

    Button btnFillsoft1, btnFillsoft2, btnFillsoftZero1, btnFillsoftZero2, btnNichtVorhanden, btnSpeichern;
    SeekBar seekBarWasserhaerte;
    TextView textViewWasserhaerte, textViewRestkapazitaet;
    /**
     * Working copies of DeviceData.wasserhaerte and DeviceData.wasseraufbereitungsmodul; every
     * edit on this screen changes only these until saveTemp copies them back.
     */
    int intWasserhaerte, intWasseraufbereitungsmodul;
    LinearLayout viewWasserhaerte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wasseraufbereitung);

        intWasserhaerte = DeviceData.wasserhaerte;
        intWasseraufbereitungsmodul = DeviceData.wasseraufbereitungsmodul;

        btnFillsoft1 = findViewById(R.id.btnFillsoft1);
        btnFillsoft1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four option buttons set the module to 1, 2, 3 or 4, and the "nicht
                // vorhanden" button below sets 0; each then calls changeButtons to redraw.
                intWasseraufbereitungsmodul = 1;
                changeButtons();
            }
        });

        btnFillsoft2 = findViewById(R.id.btnFillsoft2);
        btnFillsoft2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intWasseraufbereitungsmodul = 2;
                changeButtons();
            }
        });

        btnFillsoftZero1 = findViewById(R.id.btnFillsoftZero1);
        btnFillsoftZero1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intWasseraufbereitungsmodul = 3;
                changeButtons();
            }
        });

        btnFillsoftZero2 = findViewById(R.id.btnFillsoftZero2);
        btnFillsoftZero2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intWasseraufbereitungsmodul = 4;
                changeButtons();
            }
        });

        btnSpeichern = findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);
        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In demo mode the values are stored locally with no device exchange; otherwise
                // saving waits for the exchange started in connect.
                if(DeviceData.DEMO_VERSION)
                	saveTemp();
				else
				    connect();
            }
        });

        btnNichtVorhanden = findViewById(R.id.btnNichtVorhanden);
        btnNichtVorhanden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intWasseraufbereitungsmodul = 0;
                changeButtons();
            }
        });

        seekBarWasserhaerte = findViewById(R.id.seekbarWasserhaerte);
        // The progress is set before the listener is registered, so no change callback fires here;
        // one would fail, because the two text views are looked up only further down.
        seekBarWasserhaerte.setProgress(intWasserhaerte);
        seekBarWasserhaerte.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                intWasserhaerte = i;
                textViewWasserhaerte.setText(intWasserhaerte + " " + (char) 0x00B0 + "dH");
                // Uses the same capacity formula and inputs as changeButtons, so the label stays
                // right whether the hardness or the module changes last.
                textViewRestkapazitaet.setText(String.valueOf(DeviceData.getWeichwasserkapazitaet(intWasseraufbereitungsmodul, intWasserhaerte)) + " l");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        textViewWasserhaerte = findViewById(R.id.textViewWasserhaerte);
        textViewWasserhaerte.setText(intWasserhaerte + " " + (char) 0x00B0 + "dH");

        textViewRestkapazitaet = findViewById(R.id.textViewRestkapazitaet);
        textViewRestkapazitaet.setText(String.valueOf(DeviceData.getWeichwasserkapazitaet(intWasseraufbereitungsmodul, intWasserhaerte)) + " l");

        viewWasserhaerte = findViewById(R.id.lineaerLayoutParameterEinstellenWasserhaerte);

        // Must run after viewWasserhaerte and textViewRestkapazitaet are assigned, because it uses
        // both, and it highlights the button that matches the value loaded from DeviceData.
        changeButtons();
		
		// toolbar
        init_toolbar();
    }

    /**
     * Sets up the close toolbar with an info item and a title that reads "DEMO" only in demo mode.
     */
    private void init_toolbar() {
        Toolbar tb_close = findViewById(R.id.toolbar_close);

        tb_close.inflateMenu(R.menu.close_menue);
        tb_close.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.info) {
                    // ruft Device - Info auf

                    Intent i = new Intent(WasseraufbereitungActivity.this, ParameterShowActivity.class);
                    i.putExtra("VERSION_DEVICE", DeviceData.bluetoothDevice);
                    // These flags clear the task, so this screen and any values not yet saved are
                    // dropped when device info opens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(i);
                    return true;
                } else {
                    // Returning false leaves every other menu item unhandled here.
                    return false;
                }
            }
        });
        tb_close.setNavigationIcon(R.drawable.ic_30_logo);
        if (DeviceData.DEMO_VERSION)
            tb_close.setTitle("DEMO");
        else
            tb_close.setTitle("");
        tb_close.setTitleTextColor(Color.BLACK);
    }
	
    /**
     * Highlights exactly one option button for the current module value and shows the hardness row
     * only when a module from 1 to 4 is selected.
     */
    void changeButtons() {

        switch (intWasseraufbereitungsmodul) {
            case 1:
                ReflexClass.designButton(btnFillsoft1, true);
                ReflexClass.designButton(btnFillsoft2, false);
                ReflexClass.designButton(btnFillsoftZero1, false);
                ReflexClass.designButton(btnFillsoftZero2, false);
                ReflexClass.designButton(btnNichtVorhanden, false);
                viewWasserhaerte.setVisibility(View.VISIBLE);
                break;
            case 2:
                ReflexClass.designButton(btnFillsoft1, false);
                ReflexClass.designButton(btnFillsoft2, true);
                ReflexClass.designButton(btnFillsoftZero1, false);
                ReflexClass.designButton(btnFillsoftZero2, false);
                ReflexClass.designButton(btnNichtVorhanden, false);
                viewWasserhaerte.setVisibility(View.VISIBLE);
                break;
            case 3:
                ReflexClass.designButton(btnFillsoft1, false);
                ReflexClass.designButton(btnFillsoft2, false);
                ReflexClass.designButton(btnFillsoftZero1, true);
                ReflexClass.designButton(btnFillsoftZero2, false);
                ReflexClass.designButton(btnNichtVorhanden, false);
                viewWasserhaerte.setVisibility(View.VISIBLE);
                break;
            case 4:
                ReflexClass.designButton(btnFillsoft1, false);
                ReflexClass.designButton(btnFillsoft2, false);
                ReflexClass.designButton(btnFillsoftZero1, false);
                ReflexClass.designButton(btnFillsoftZero2, true);
                ReflexClass.designButton(btnNichtVorhanden, false);
                viewWasserhaerte.setVisibility(View.VISIBLE);
                break;
            // Covers 0 and any value outside 1 to 4. For example, a stored value of 7 highlights
            // "nicht vorhanden" and hides the hardness row, yet 7 stays in
            // intWasseraufbereitungsmodul and is still passed to getWeichwasserkapazitaet and
            // saveTemp.
            default:
                ReflexClass.designButton(btnFillsoft1, false);
                ReflexClass.designButton(btnFillsoft2, false);
                ReflexClass.designButton(btnFillsoftZero1, false);
                ReflexClass.designButton(btnFillsoftZero2, false);
                ReflexClass.designButton(btnNichtVorhanden, true);
                viewWasserhaerte.setVisibility(View.GONE);
        }

        // The capacity is recomputed on every module change, because it depends on both the module
        // and the hardness.
        textViewRestkapazitaet.setText(String.valueOf(DeviceData.getWeichwasserkapazitaet(intWasseraufbereitungsmodul, intWasserhaerte)) + " l");
    }

    /**
     * Sends the edited hardness and module through a new LoadInbetriebnahmeDataCallback, then
     * registers the handlers that react to the end of that exchange.
     */
    private void connect() {
        LoadInbetriebnahmeDataCallback customCallback = new LoadInbetriebnahmeDataCallback(this);
        customCallback.changeWasseraufbereitung(intWasserhaerte, intWasseraufbereitungsmodul);

        customCallback.customCallback(new ServitecCallback.CustomCallback() {

            @Override
            public void device_is_disconnected() {

            }

            @Override
            public void reconnect() {

            }

            // This is the only handler that stores the values and closes the screen; after a
            // disconnect or a reconnect the screen stays open and DeviceData keeps its old values.
            @Override
            public void quitCommunication() {
                saveTemp();
            }
        });
    }

    private void saveTemp() {
        DeviceData.wasserhaerte = intWasserhaerte;
        // The module is narrowed to a byte. Values 0 to 4 from this screen fit without change.
        DeviceData.wasseraufbereitungsmodul = (byte) intWasseraufbereitungsmodul;

        finish();
    }
}
