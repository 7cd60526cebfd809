/*
 * Shows a device's commissioning settings as tappable rows, read from static fields of DeviceData,
 * and opens one editing activity per row. onCreate binds the views and attaches click listeners.
 * Each listener checks an aktiviere* flag before starting its activity. ausgabe runs on every
 * onResume and refills texts, background colours, transparency and visibility from DeviceData. It
 * also sets the flags, so whether a row responds to taps depends on the last refresh. The
 * toolbar's info item replaces the whole task with ParameterShowActivity.
 */
package com.telreno.reflex_control.inbetriebnahmedaten;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class LoadInbetriebnahmeData extends AppCompatActivity {

    /**
     * Row containers that take the click listeners and whose background colour and alpha mark
     * state; ausgabe recolours them on each resume.
     */
    LinearLayout viewSicherheitsventilansprechdruck, viewNachspeisemodus, viewWasseraufbereitung, viewNachspeisemodul, viewNachspeiseueberwachung;
    /**
     * Value texts filled by ausgabe from DeviceData, some with a unit suffix such as " bar", "
     * min" or " °dH".
     */
    TextView textViewSicherheitsventilansprechdruck, textViewNachspeisemodus, textViewWasseraufbereitungsmodul, textViewWasserhaerte, textViewNachspeisemodul, textViewUmrechnugsfaktorKWZ, textViewZyklenProStunde, textViewMaximaleNachspeisezeit;
    /**
     * Label texts whose wording or visibility ausgabe changes with the refill mode, module and
     * meter settings.
     */
    TextView textLabelZyklenProStunde, textLabelNachspeisemodus, textLabelWasserhaerte, textLabelUmrechnungsfaktorKWZ;
    /**
     * Tap gates shared between the click listeners, which read them, and ausgabe, which writes
     * them. All start true, so every row responds until the first refresh runs.
     */
    private boolean aktiviereViewSicherheitsventilansprechdruck = true,
      aktiviereViewNachspeisemodus = true, aktiviereViewWasseraufbeiretung = true, aktiviereViewNachspeisemodul = true, aktiviereViewNachspeiseueberwachung = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbetriebnahme_daten);
        // Sets up the toolbar before the views below are bound; it doesn't depend on them.
        init_toolbar();

        textLabelZyklenProStunde = (TextView) findViewById(R.id.textLabelZyklenStunde);
        textLabelNachspeisemodus = (TextView) findViewById(R.id.textLabelNachspeisemodus);
        textLabelWasserhaerte = (TextView) findViewById(R.id.textLabelWasserhaerte);
        textLabelUmrechnungsfaktorKWZ = (TextView) findViewById(R.id.textLabelUmrechnungsfaktor_kwz);

        textViewSicherheitsventilansprechdruck = (TextView) findViewById(R.id.textSicherheitsventilansprechdruck);
        textViewNachspeisemodus = (TextView) findViewById(R.id.textNachspeisemodus);
        textViewWasseraufbereitungsmodul = (TextView) findViewById(R.id.textWasseraufbereitungsmodul);
        textViewWasserhaerte = (TextView) findViewById(R.id.textWasserhaerte);
        textViewNachspeisemodul = (TextView) findViewById(R.id.textNachspeisemodul);
        textViewUmrechnugsfaktorKWZ = (TextView) findViewById(R.id.textUmrechnungsfaktor_kwz);
        textViewMaximaleNachspeisezeit = (TextView) findViewById(R.id.textMaximale_nsp_zeit);
        textViewZyklenProStunde = (TextView) findViewById(R.id.textZyklenStunde);

        viewSicherheitsventilansprechdruck = (LinearLayout) findViewById(R.id.viewSicherheitsventilansprechdruck);
        viewNachspeisemodus = (LinearLayout) findViewById(R.id.viewNachspeisemodus);
        viewWasseraufbereitung = (LinearLayout) findViewById(R.id.viewWasseraufbereitung);
        viewNachspeisemodul = (LinearLayout) findViewById(R.id.viewNachspeisemodul);
        viewNachspeiseueberwachung = (LinearLayout) findViewById(R.id.viewNachspeiseueberwachung);

        // Each listener starts its activity only while its flag is true. A row ausgabe greyed out
        // stays on screen but does nothing when tapped.
        viewSicherheitsventilansprechdruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aktiviereViewSicherheitsventilansprechdruck==true) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, SicherheitsventilansprechdruckActivity.class);
                    startActivity(button);
                }
            }
        });

        viewNachspeisemodus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aktiviereViewNachspeisemodus==true) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, NachspeisemodusActivity.class);
                    startActivity(button);
                }
            }
        });

        viewWasseraufbereitung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aktiviereViewWasseraufbeiretung==true) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, WasseraufbereitungActivity.class);
                    startActivity(button);
                }
            }
        });

        viewNachspeisemodul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aktiviereViewNachspeisemodul==true) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, NachspeisemodulActivity.class);
                    startActivity(button);
                }
            }
        });

        viewNachspeiseueberwachung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aktiviereViewNachspeiseueberwachung==true) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, NachspeiseueberwachungActivity.class);
                    startActivity(button);
                }
            }
        });
    }

    /**
     * ausgabe runs here rather than in onCreate, so the screen is rebuilt from DeviceData each
     * time the activity comes back to the front, including after returning from a row's activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ausgabe();
    }

    /**
     * Inflates the close menu into the toolbar, shows the logo as the navigation icon and clears
     * the title text.
     */
    void init_toolbar() {


        Toolbar toolbar_close = (Toolbar) findViewById(R.id.toolbar_close);
        toolbar_close.inflateMenu(R.menu.close_menue);
        toolbar_close.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the info item is handled. Returning false for any other item leaves it to
                // the toolbar's default processing.
                if (item.getItemId() == R.id.info) {
                    Intent button = new Intent(LoadInbetriebnahmeData.this, ParameterShowActivity.class);
                    // Passes DeviceData.bluetoothDevice under the key "VERSION_DEVICE" for
                    // ParameterShowActivity to read.
                    button.putExtra("VERSION_DEVICE", DeviceData.bluetoothDevice);
                    // NEW_TASK together with CLEAR_TASK finishes the current task, this activity
                    // included, so Back from ParameterShowActivity does not return here.
                    button.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(button);
                    return true;
                } else {
                    return false;
                }
            }
        });
        toolbar_close.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar_close.setTitle("");
        toolbar_close.setTitleTextColor(Color.BLACK);
    }

    /**
     * Refreshes every row from DeviceData. The refill mode string and the refill-active flag
     * decide first whether the three dependent rows are usable at all. When they are off, the
     * later block that fills their texts is skipped, and those views keep whatever text they last
     * showed.
     */
    void ausgabe() {
        textViewSicherheitsventilansprechdruck.setText(DeviceData.floatSicherheitsventilansprechdruck + " bar");
        // The safety valve row is always green and has no conditional state.
        viewSicherheitsventilansprechdruck.setBackgroundColor(ReflexClass.reflex_green);

        // Three cases: "Magcontrol" with refill active is green, "Magcontrol" with refill off is
        // grey with a warning text, and any other mode is yellow and shows the signal-based text.
        if (DeviceData.nachspeisemodus.equals("Magcontrol") && (DeviceData.nachspeisung_aktiv == true)) {
            viewNachspeisemodus.setBackgroundColor(ReflexClass.reflex_green);
            textLabelNachspeisemodus.setText(DeviceData.nachspeisemodus);
            // The threshold is P0 plus 0.1, cast to float and shown with one decimal. For example,
            // floatP0 = 1.5 gives "1.6 bar". String.format uses the default locale, so a German
            // locale prints "1,6".
            textViewNachspeisemodus.setText(getString(R.string.nachspeisung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " bar");
        } else if (DeviceData.nachspeisemodus.equals("Magcontrol") && (DeviceData.nachspeisung_aktiv == false)) {
            textLabelNachspeisemodus.setText(getString(R.string.nachspeisung_deaktiviert));
            textViewNachspeisemodus.setText(getString(R.string.warnung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " bar");
            viewNachspeisemodus.setBackgroundColor(ReflexClass.reflex_grey);


        } else {
            viewNachspeisemodus.setBackgroundColor(ReflexClass.reflex_yellow);
            textLabelNachspeisemodus.setText(DeviceData.nachspeisemodus);
            textViewNachspeisemodus.setText(getString(R.string.nachspeisung_bei_signal));
        }

        // With refilling switched off, the dependent sections are greyed out and not clickable
        if(DeviceData.nachspeisemodus.equals("Magcontrol") && (DeviceData.nachspeisung_aktiv==false) ) {
            aktiviereViewWasseraufbeiretung = false;
            viewWasseraufbereitung.setBackgroundColor(ReflexClass.reflex_green);
            viewWasseraufbereitung.setAlpha(0.1f);
            aktiviereViewNachspeiseueberwachung = false;
            viewNachspeiseueberwachung.setBackgroundColor(ReflexClass.reflex_green);
            viewNachspeiseueberwachung.setAlpha(0.1f);
            aktiviereViewNachspeisemodul = false;
            viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_green);
            // Alpha 0 makes this row fully invisible, while the other two stay faintly visible at
            // 0.1.
            viewNachspeisemodul.setAlpha(0.0f);
        }else {

            // Flags and alpha are reset explicitly because an earlier refresh may have disabled
            // these rows. Without this, they would stay faded and dead after refill is turned back
            // on.
            aktiviereViewNachspeiseueberwachung = true;
            viewNachspeiseueberwachung.setBackgroundColor(ReflexClass.reflex_grey);
            viewNachspeiseueberwachung.setAlpha(1f);
            aktiviereViewNachspeisemodul = true;
            viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_grey);
            viewNachspeisemodul.setAlpha(1f);

            // The water treatment row can be tapped only when the contact water meter is in use.
            // Its background set here is overwritten again further down.
            if (DeviceData.using_kontaktwasserzaehler) {
                aktiviereViewWasseraufbeiretung = true;
                viewWasseraufbereitung.setBackgroundColor(ReflexClass.reflex_grey);
                viewWasseraufbereitung.setAlpha(1f);
            } else {
                aktiviereViewWasseraufbeiretung = false;
                viewWasseraufbereitung.setBackgroundColor(ReflexClass.reflex_green);
                viewWasseraufbereitung.setAlpha(0.1f);
            }


            // Maps module codes 0 to 4 to display names. Any other code shows a fixed fallback
            // text instead of failing.
            switch (DeviceData.wasseraufbereitungsmodul) {
                case 0:
                    textViewWasseraufbereitungsmodul.setText(getString(R.string.keine_wasseraufbereitung));
                    break;
                case 1:
                    textViewWasseraufbereitungsmodul.setText("Fillsoft 1");
                    break;
                case 2:
                    textViewWasseraufbereitungsmodul.setText("Fillstoft 2");
                    break;
                case 3:
                    textViewWasseraufbereitungsmodul.setText("Fillsoft Zero 1");
                    break;
                case 4:
                    textViewWasseraufbereitungsmodul.setText("Fillstoft Zero 2");
                    break;
                default:
                    textViewWasseraufbereitungsmodul.setText("Unzulässiger Wert");
                    break;

            }
            // Decides the final background of the water treatment row: green only for a non-zero
            // module with the meter in use, otherwise grey. The water hardness line is shown only
            // in the green case.
            if (DeviceData.wasseraufbereitungsmodul != 0 && DeviceData.using_kontaktwasserzaehler) {
                textViewWasserhaerte.setVisibility(View.VISIBLE);
                textLabelWasserhaerte.setVisibility(View.VISIBLE);
                viewWasseraufbereitung.setBackgroundColor(ReflexClass.reflex_green);
            } else {
                textViewWasserhaerte.setVisibility(View.GONE);
                textLabelWasserhaerte.setVisibility(View.GONE);
                viewWasseraufbereitung.setBackgroundColor(ReflexClass.reflex_grey);
            }
            // The text is set even while hidden, so it is already current when a later refresh
            // makes it visible.
            textViewWasserhaerte.setText(DeviceData.wasserhaerte + " °dH");


            // Code 0 with the meter shows a yellow own-counter row and reveals the conversion
            // factor. Code 0 without the meter is grey with the factor hidden. Code 1 and every
            // other value are green with the factor hidden.
            if (DeviceData.nachspeisemodul == 0) {
                if (DeviceData.using_kontaktwasserzaehler) {
                    viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_yellow);
                    textViewNachspeisemodul.setText(getString(R.string.eigener_zaehler));
                    textLabelUmrechnungsfaktorKWZ.setVisibility(View.VISIBLE);
                    textViewUmrechnugsfaktorKWZ.setVisibility(View.VISIBLE);

                } else {
                    viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_grey);
                    textViewNachspeisemodul.setText(getString(R.string.kein_wasseraufbereitungsmodul));
                    textViewUmrechnugsfaktorKWZ.setVisibility(View.GONE);
                    textLabelUmrechnungsfaktorKWZ.setVisibility(View.GONE);
                }

            } else if (DeviceData.nachspeisemodul == 1) {
                viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_green);
                textViewNachspeisemodul.setText("Fillguard");
                textViewUmrechnugsfaktorKWZ.setVisibility(View.GONE);
                textLabelUmrechnungsfaktorKWZ.setVisibility(View.GONE);
            } else {
                viewNachspeisemodul.setBackgroundColor(ReflexClass.reflex_green);
                textViewNachspeisemodul.setText("Fillset Impuls");
                textViewUmrechnugsfaktorKWZ.setVisibility(View.GONE);
                textLabelUmrechnungsfaktorKWZ.setVisibility(View.GONE);
            }
            // Set on every refresh, whether visible or not, with the unit suffix " [ l / n ]".
            textViewUmrechnugsfaktorKWZ.setText(DeviceData.umrechnungsfaktor_kwz + " [ l / n ]");

            // With the meter, the limit reads as litres per reference time; without it, as a bare
            // cycle count. For example, values 3 and 2 give "3 l <in> 2 h" versus "3 <in> 2 h",
            // and the label is switched to match.
            if (DeviceData.using_kontaktwasserzaehler) {
                viewNachspeiseueberwachung.setBackgroundColor(ReflexClass.reflex_green);
                textViewZyklenProStunde.setText(DeviceData.maximale_nachspeisezyklen_pro_zeit + " l " + getString(R.string.in) + " " + DeviceData.nsp_bezugsdauer + " h");
                textLabelZyklenProStunde.setText(getString(R.string.nachspeisemenge_h));
            } else {
                viewNachspeiseueberwachung.setBackgroundColor(ReflexClass.reflex_yellow);
                textViewZyklenProStunde.setText(DeviceData.maximale_nachspeisezyklen_pro_zeit + " " + getString(R.string.in) + " " + DeviceData.nsp_bezugsdauer + " h");
                textLabelZyklenProStunde.setText(getString(R.string.nachspeisezyklen_h));
            }
            // Maximum refill time is shown in minutes, in both meter cases.
            textViewMaximaleNachspeisezeit.setText(DeviceData.maximaleNachspeisezeit + " min");
        }
    }
}
