/*
 * Shows a connected device's current values, read from the static DeviceData holder: pressure, the
 * interval and continuous degassing schedules, refill or pressure monitoring, and the state or
 * error message. The screen also turns taps into navigation to other screens. On resume a live
 * session builds a ParameterShowCallback, and demo mode renders at once. When parsed data arrives,
 * dataTransfer posts ausgabe to the main thread. ausgabe fills the views, sets name_of_state
 * through changeMeldung, and enables tiles through change_clickable_view. A tap stores a target in
 * name_of_activity and closes the GATT connection. next_activity, called from the callback's
 * device_is_disconnected (or directly in demo mode), then dispatches on that name.
 */
package com.telreno.reflex_control.show_parameter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.change_p0.ChangePnullActivity;
import com.telreno.reflex_control.dauerentgasung.DauerentgasungActivity;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.fehler.FehlerTabelleInDialog;
import com.telreno.reflex_control.help_class.Device_Errors;
import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.inbetriebnahmedaten.LoadInbetriebnahmeData;
import com.telreno.reflex_control.intervallentgasung.IntervallentgasungActivity;
import com.telreno.reflex_control.menue.MenueActivity;
import com.telreno.reflex_control.scan.ListActivity;

public class ParameterShowActivity extends Activity implements ParameterShowTransfer {

    /**
     * Labels written by ausgabe and changeMeldung; they must be bound by init_textviews before any
     * rendering, or ausgabe throws.
     */
    private TextView textAnfang, textZusatzinformation, textZyklen, textWochentage, textDruck,
            textDauerentgasungZusatzmeldung, textNachspeisung_Ueberschrift, textNSZusatzmeldung, text_nachspeisung_ist_label, text_nachspeisung_ist_wert,
            textWasseraufbereitungRestkapazitaet, textWasseraufbereitungRestkapazitaetWert;
    /**
     * Tiles of the screen; the degassing and refill tiles only react when their activate_click
     * flag is set by change_clickable_view.
     */
    private LinearLayout clickableViewNachspeisung, clickableViewIntervallentgasung, clickableViewDauerentgasung, clickableViewFehler, clickableViewDruck;

    private BluetoothDevice bluetoothDevice;
    private Device_Errors device_errors;
    private ParameterShowCallback parameterShowCallback;
    /**
     * name_of_state holds the state text chosen by changeMeldung, read by ausgabe and
     * change_clickable_view; name_of_activity is the navigation key consumed by next_activity and
     * must match one of its case labels exactly.
     */
    String name_of_state = "", name_of_activity = "";
    /**
     * appWasInBackGround is set by onPause when no navigation is underway; the next onResume then
     * restarts at the device list instead of reconnecting.
     */
    boolean activate_click_dauerentgasung, activate_click_intervallentgasung, activate_click_nachspeisung, appWasInBackGround = false;
    /**
     * True while a tap-triggered navigation is in progress, so onPause does not mistake leaving
     * the screen for going to the background.
     */
    private boolean nextActivity = false;
    ImacsProt imacsProt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startseite);

        // Construction order matters: the toolbar, labels and tiles must exist before onResume
        // calls connect or ausgabe.
        imacsProt = new ImacsProt(ParameterShowActivity.this);
        init_toolbar();
        init_textviews();
        init_clickableViewIntervallentgasung();
        init_clickableViewDauerentgasung();
        init_clickableViewNachspeisung();
        init_clickableViewFehler();
        init_clickableViewDruck();
        // Taken from the shared DeviceData holder; live-mode paths call getName on it.
        bluetoothDevice = DeviceData.bluetoothDevice;
        device_errors = new Device_Errors(ParameterShowActivity.this);
        // When the error handler asks to disconnect, the target becomes "Fehler" so that
        // next_activity later hands control to device_errors.start_activity.
        device_errors.func_switch_activity(new Device_Errors.Switch_Activity() {
            @Override
            public void disconnect_bluetooth() {
                name_of_activity = "Fehler";
                if (parameterShowCallback != null)
                    parameterShowCallback.closeBluetoothGatt();
            }
        });
        // Keeps the display awake while the parameter screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private void init_clickableViewDruck() {
        // The pressure tile is only coloured; it gets no click listener.
        clickableViewDruck = findViewById(R.id.clickableViewDruck);
        clickableViewDruck.setBackgroundColor(ReflexClass.reflex_green);
    }

    private void init_clickableViewFehler() {
        clickableViewFehler = findViewById(R.id.clickableViewFehler);
        clickableViewFehler.setBackgroundColor(ReflexClass.reflex_green);
        clickableViewFehler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Demo mode opens the error table dialog directly; live mode reacts only when
                // device_errors has enabled the click, then disconnects so that next_activity
                // routes to the error screen.
                if (DeviceData.DEMO_VERSION) showErrorTable();
                else if (device_errors.activate_click_action) {
                    name_of_activity = "Fehler";
                    if (parameterShowCallback != null)
                        parameterShowCallback.closeBluetoothGatt();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first resume, or a resume after navigation, demo mode renders the stored DeviceData
        // values and live mode opens a new connection.
        if (!appWasInBackGround) {
            nextActivity = false;
            if (!DeviceData.DEMO_VERSION) connect();
            else ausgabe();
        } else {
            // After a trip to the background the connection was closed in onPause, so the app
            // restarts at the device list in a fresh task with the back stack cleared.
            Intent intent_to_refresh = new Intent(ParameterShowActivity.this, ListActivity.class);
            intent_to_refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent_to_refresh);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a real background transition closes the GATT connection here; taps that navigate
        // have already set nextActivity and close it themselves.
        if (!nextActivity) {
            appWasInBackGround = true;
            if (parameterShowCallback != null) parameterShowCallback.closeBluetoothGatt();
        }
    }

    /**
     * After the data on the servitec is parsed and stored in the 'DeviceData' class,
     * the app gets informed by this method and displays the content
     */
    @Override
    public void dataTransfer() {
        // The transfer is reported off the main thread, and views may only be changed on the main
        // looper, so rendering is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ausgabe();
                } catch (NullPointerException e) { }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void ausgabe() {
        DeviceData.printData();
        // intDeDauer is divided by 60 into whole hours, truncating, then narrowed to byte; for
        // example 480 gives 8, and the result only fits while intDeDauer stays below 7680.
        byte intDauerentgasungDauer = (byte) (DeviceData.intDeDauer / 60);
        int kapazitaet_restsus = DeviceData.getRestkapazitaet();

        // Start time as hour and zero-padded minute, for example hour 6 and minute 5 give "6:05".
        String inbetriebnahme_text = String.valueOf(DeviceData.intDeStartStunde) + ":" + String.format("%02d", DeviceData.intDeStartMinute);
        String endzeit = berechnen_endzeit((byte) DeviceData.intDeStartStunde, (byte) DeviceData.intDeStartMinute, intDauerentgasungDauer);

        // Must run before the continuous degassing text below, because that text branches on the
        // name_of_state this call sets.
        changeMeldung(DeviceData.fehlernummer, DeviceData.int_of_state, DeviceData.bool_wassermangel);

        clickableViewDruck.setVisibility(View.VISIBLE);
        clickableViewIntervallentgasung.setVisibility(View.VISIBLE);
        clickableViewDauerentgasung.setVisibility(View.VISIBLE);
        clickableViewNachspeisung.setVisibility(View.VISIBLE);

        textDruck.setText(String.format("%.1f", DeviceData.floatAiDruck));
        // The interval degassing start is stored as an hour only, so the minutes are always shown
        // as ":00".
        textAnfang.setText(String.valueOf(DeviceData.intIeStart) + ":00");
        int aktuelle_anzahl_tage = DeviceData.intIeTage;

        textWochentage.setText(imacsProt.giveDays((byte) aktuelle_anzahl_tage));
        textZyklen.setText(String.valueOf(DeviceData.intIeZyklen));
        if (DeviceData.boolIntervallentgasung) {
            clickableViewIntervallentgasung.setBackgroundColor(ReflexClass.reflex_green);
        } else {
            clickableViewIntervallentgasung.setBackgroundColor(ReflexClass.reflex_grey);
        }
        if (DeviceData.boolDauerentgasung) {
            clickableViewDauerentgasung.setBackgroundColor(ReflexClass.reflex_green);
        } else {
            clickableViewDauerentgasung.setBackgroundColor(ReflexClass.reflex_grey);
        }


        // Three cases: continuous degassing enabled but not running shows "from start until end";
        // the running state (state 9) shows only the end, even if the enable flag is off;
        // otherwise the finished text is shown.
        if (DeviceData.boolDauerentgasung && !name_of_state.equals(getString(R.string.dauerentgasung_wird_durchgefuehrt))) {
            textDauerentgasungZusatzmeldung.setText(getString(R.string.entgasung_von) + " " + inbetriebnahme_text + " " + getString(R.string.bis) + " " + endzeit);
        } else if (name_of_state.equals(getString(R.string.dauerentgasung_wird_durchgefuehrt))) {
            textDauerentgasungZusatzmeldung.setText(getString(R.string.dauerentgasung) + " " + getString(R.string.bis) + " " + endzeit);
        } else {
            textDauerentgasungZusatzmeldung.setText(getString(R.string.dauerentgasung_abgeschlossen));
        }

        // In live mode the device name is refreshed from the Bluetooth device; it chooses between
        // the refill section below and the pressure monitoring section.
        if (!DeviceData.DEMO_VERSION) DeviceData.DEVICE_NAME = bluetoothDevice.getName();

        if (DeviceData.DEVICE_NAME.equals(DeviceData.NAME_SERVITEC_S)) {
            textNachspeisung_Ueberschrift.setText(DeviceData.nachspeisemodus);
            text_nachspeisung_ist_wert.setText(String.valueOf(DeviceData.intKontakteIst));

            // Active Magcontrol shows the refill threshold as P0 plus 0.1 bar, for example P0 1.5
            // gives "1.6 bar"; inactive Magcontrol puts the warning threshold into the heading
            // instead; every other mode shows the signal text.
            if (DeviceData.nachspeisemodus.equals("Magcontrol") && DeviceData.nachspeisung_aktiv) {
                textNSZusatzmeldung.setText(getString(R.string.nachspeisung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " bar");

            } else if (DeviceData.nachspeisemodus.equals("Magcontrol") && !DeviceData.nachspeisung_aktiv) {
                textNachspeisung_Ueberschrift.setText(getString(R.string.warnung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " bar");

            } else textNSZusatzmeldung.setText(getString(R.string.nachspeisung_bei_signal));

            // Active Magcontrol shows the counters on a green tile; Levelcontrol shows them on a
            // yellow tile; anything else hides the counters and greys the tile.
            if (DeviceData.nachspeisung_aktiv && DeviceData.nachspeisemodus.equals("Magcontrol")) {
                text_nachspeisung_ist_wert.setVisibility(View.VISIBLE);
                text_nachspeisung_ist_label.setVisibility(View.VISIBLE);
                textNSZusatzmeldung.setVisibility(View.VISIBLE);
                clickableViewNachspeisung.setBackgroundColor(ReflexClass.reflex_green);

            } else if (DeviceData.nachspeisemodus.equals("Levelcontrol")) {
                text_nachspeisung_ist_wert.setVisibility(View.VISIBLE);
                text_nachspeisung_ist_label.setVisibility(View.VISIBLE);
                textNSZusatzmeldung.setVisibility(View.VISIBLE);
                clickableViewNachspeisung.setBackgroundColor(ReflexClass.reflex_yellow);

            } else {
                text_nachspeisung_ist_wert.setVisibility(View.GONE);
                text_nachspeisung_ist_label.setVisibility(View.GONE);
                textNSZusatzmeldung.setVisibility(View.GONE);
                clickableViewNachspeisung.setBackgroundColor(ReflexClass.reflex_grey);
            }

            // Remaining treatment capacity is shown only when a treatment module is present,
            // refill is tracked (Levelcontrol or active Magcontrol), and the contact water meter
            // is in use.
            if (DeviceData.wasseraufbereitungsmodul != 0 &&
                    (DeviceData.nachspeisemodus.equals("Levelcontrol") || (DeviceData.nachspeisung_aktiv && DeviceData.nachspeisemodus.equals("Magcontrol")))
                    && DeviceData.using_kontaktwasserzaehler) {
                textWasseraufbereitungRestkapazitaet.setVisibility(View.VISIBLE);
                textWasseraufbereitungRestkapazitaetWert.setVisibility(View.VISIBLE);
            } else {
                textWasseraufbereitungRestkapazitaet.setVisibility(View.GONE);
                textWasseraufbereitungRestkapazitaetWert.setVisibility(View.GONE);
            }


            // Because && binds tighter than ||, this is meter && (active Magcontrol ||
            // Levelcontrol), matching the visibility rule above. With a meter the counts are
            // litres and a negative capacity is shown as "0 L"; otherwise the counts are cycles.
            if (DeviceData.using_kontaktwasserzaehler && (DeviceData.nachspeisung_aktiv && DeviceData.nachspeisemodus.equals("Magcontrol") || DeviceData.nachspeisemodus.equals("Levelcontrol"))) {
                text_nachspeisung_ist_label.setText(getString(R.string.aktuelle_nachspeisemenge));
                text_nachspeisung_ist_wert.setText(String.valueOf(DeviceData.intKontakteIst) + " L");
                if (kapazitaet_restsus < 0) textWasseraufbereitungRestkapazitaetWert.setText("0 L");
                else
                    textWasseraufbereitungRestkapazitaetWert.setText(String.valueOf(kapazitaet_restsus) + " L");
            } else {
                text_nachspeisung_ist_label.setText(getString(R.string.aktuelle_nachspeisezyklen));
                text_nachspeisung_ist_wert.setText(String.valueOf(DeviceData.intKontakteIst));
            }

        } else {
            // Devices other than Servitec S have no refill section, only pressure monitoring:
            // Levelcontrol shows it as disabled on grey, other modes warn at P0 plus 0.1 bar on
            // green, and the counters and capacity stay hidden.
            textNachspeisung_Ueberschrift.setVisibility(View.VISIBLE);
            textNachspeisung_Ueberschrift.setText(getString(R.string.drucküberwachung));
            textNSZusatzmeldung.setVisibility(View.VISIBLE);

            if (DeviceData.nachspeisemodus.equals("Levelcontrol")) {
                textNSZusatzmeldung.setText(R.string.drucküberwachung_deaktiviert);
                clickableViewNachspeisung.setBackgroundColor(ReflexClass.reflex_grey);

            } else {
                textNSZusatzmeldung.setText(getString(R.string.warnung_bei) + " " + String.format("%.1f", DeviceData.floatP0 + 0.1) + " bar");
                clickableViewNachspeisung.setBackgroundColor(ReflexClass.reflex_green);
            }

            text_nachspeisung_ist_wert.setVisibility(View.GONE);
            text_nachspeisung_ist_label.setVisibility(View.GONE);

            textWasseraufbereitungRestkapazitaet.setVisibility(View.GONE);
            textWasseraufbereitungRestkapazitaetWert.setVisibility(View.GONE);
        }
        // Runs last because it reads the int_of_state and name_of_state that changeMeldung just
        // updated.
        change_clickable_view();
    }

    /**
     * Builds the end-time text of a whole-hour duration, so the minute always equals the start
     * minute. For example, start 22 with 5 hours gives mod 5, 27 ≥ 24 adds one day, and hour
     * 22+5−24 = 3, so the text is "tomorrow 3:MM.". Start 10 with 50 hours gives mod 2, no carry,
     * (50−2)/24 = 2 days, and hour 10+50−48 = 12.
     */
    String berechnen_endzeit(byte start_stunde, byte start_minute, byte dauer_stunden) {
        int ausgabe__der_dauer_mod_24stunden = dauer_stunden % 24;
        // The day count is the carry from the remainder hours crossing midnight plus the whole
        // 24-hour blocks contained in the duration.
        int anzahl_der_tage = ((((ausgabe__der_dauer_mod_24stunden + start_stunde) >= 24) ? 1 : 0) + ((dauer_stunden - ausgabe__der_dauer_mod_24stunden)) / 24);
        int stunde_am_letzten_tag = start_stunde + dauer_stunden - anzahl_der_tage * 24;
        String endzeit = "";
        if (anzahl_der_tage == 0)
            endzeit = String.valueOf(stunde_am_letzten_tag) + ":" + String.format("%02d", start_minute) + ".";
        else if (anzahl_der_tage == 1)
            endzeit = getString(R.string.morgen) + " " + String.valueOf(stunde_am_letzten_tag) + ":" + String.format("%02d", start_minute) + ".";
        else if (anzahl_der_tage > 1)
            endzeit = getString(R.string.bis_in) + String.valueOf(anzahl_der_tage) + " " + getString(R.string.tagen) + " " + String.valueOf(stunde_am_letzten_tag) + ":" + String.format("%02d", start_minute) + ".";
        return endzeit;
    }

    void change_clickable_view() {
        // The three tiles become tappable at full opacity only in states 8, 9 and 10. Every other
        // state disables all three and fades them to alpha 0.1, whatever name_of_state holds.
        if (DeviceData.int_of_state != 8 && DeviceData.int_of_state != 9 && DeviceData.int_of_state != 10) {
            if (name_of_state == getString(R.string.auto_druecken)) {
                activate_click_dauerentgasung = false;
                clickableViewDauerentgasung.setAlpha((float) 0.1);

                activate_click_nachspeisung = false;
                clickableViewNachspeisung.setAlpha((float) 0.1);

                activate_click_intervallentgasung = false;
                clickableViewIntervallentgasung.setAlpha((float) 0.1);
            } else {
                activate_click_dauerentgasung = false;
                clickableViewDauerentgasung.setAlpha((float) 0.1);

                activate_click_nachspeisung = false;
                clickableViewNachspeisung.setAlpha((float) 0.1);

                activate_click_intervallentgasung = false;
                clickableViewIntervallentgasung.setAlpha((float) 0.1);
            }
        } else {
            activate_click_dauerentgasung = true;
            clickableViewDauerentgasung.setAlpha(1);

            activate_click_nachspeisung = true;
            clickableViewNachspeisung.setAlpha(1);

            activate_click_intervallentgasung = true;
            clickableViewIntervallentgasung.setAlpha(1);
        }
    }

    void init_toolbar() {
        Toolbar menueToolbar = findViewById(R.id.toolbar_close);
        // Constructs a ReflexClass instance without keeping it, before its static toolbar helper
        // is used.
        new ReflexClass();
        menueToolbar.inflateMenu(R.menu.infomenue);
        ReflexClass.createReflexToolbar(menueToolbar);
        menueToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Info marks a navigation first so that onPause keeps the session; demo mode jumps
                // at once, and live mode closes GATT and lets the disconnect callback navigate.
                // Returning true consumes the click.
                if (item.getItemId() == R.id.info) {
                    nextActivity = true;
                    name_of_activity = "Info";
                    if (DeviceData.DEMO_VERSION) next_activity();
                    else if (parameterShowCallback != null)
                        parameterShowCallback.closeBluetoothGatt();
                    return true;
                }
                return false;
            }
        });
    }

    void init_clickableViewIntervallentgasung() {
        clickableViewIntervallentgasung = findViewById(R.id.clickableViewIntervallentgasung);
        clickableViewIntervallentgasung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored unless change_clickable_view enabled the tile; in live mode the actual
                // jump happens once the disconnect callback calls next_activity.
                if (!activate_click_intervallentgasung) return;
                name_of_activity = "Intervallentgasung";
                if (DeviceData.DEMO_VERSION) next_activity();
                else {
                    if (parameterShowCallback != null) parameterShowCallback.closeBluetoothGatt();
                    nextActivity = true;
                }
            }
        });
    }

    void init_clickableViewNachspeisung() {
        clickableViewNachspeisung = findViewById(R.id.clickableViewNachspeisung);
        clickableViewNachspeisung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is overwritten on every path below: demo and ordinary devices go to
                // "Nachspeisung" (commissioning data loading), while a device named "Servitec
                // Mini" goes to "Mini_p0", the P0 change screen.
                if (!activate_click_nachspeisung) return;
                nextActivity = true;
                name_of_activity = "Intervallentgasung";
                if (DeviceData.DEMO_VERSION) {
                    name_of_activity = "Nachspeisung";
                    next_activity();
                    return;
                }
                if (bluetoothDevice.getName().equals("Servitec Mini")) {
                    name_of_activity = "Mini_p0";
                    if (parameterShowCallback != null)
                        parameterShowCallback.closeBluetoothGatt();
                } else go_ns();
            }
        });
    }

    /**
     * Sets the refill target and disconnects; next_activity then opens LoadInbetriebnahmeData.
     */
    void go_ns() {
        name_of_activity = "Nachspeisung";
        if (parameterShowCallback != null) parameterShowCallback.closeBluetoothGatt();
    }

    void init_clickableViewDauerentgasung() {
        clickableViewDauerentgasung = findViewById(R.id.clickableViewDauerentgasung);
        clickableViewDauerentgasung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored unless change_clickable_view enabled the tile; navigation is marked
                // before the disconnect so that onPause does not flag the app as backgrounded.
                if (!activate_click_dauerentgasung) return;
                nextActivity = true;
                name_of_activity = "Dauerentgasung";
                if (DeviceData.DEMO_VERSION) next_activity();
                else if (parameterShowCallback != null)
                    parameterShowCallback.closeBluetoothGatt();
            }
        });
    }

    /**
     * Binds every label that ausgabe and changeMeldung write; a missing layout id would leave a
     * field null and make rendering throw.
     */
    void init_textviews() {
        textDruck = findViewById(R.id.textDruck1);
        textDauerentgasungZusatzmeldung = findViewById(R.id.textDauerentgasungInfo);
        textZyklen = findViewById(R.id.textZyklen1);
        textAnfang = findViewById(R.id.textStartzeit);
        textWochentage = findViewById(R.id.textTage);
        textZusatzinformation = findViewById(R.id.textZusatzinformation);
        textNachspeisung_Ueberschrift = findViewById(R.id.textNachspeisung_Ueberschrift);
        textNSZusatzmeldung = findViewById(R.id.textNSZusatzmeldung);

        text_nachspeisung_ist_label = findViewById(R.id.text_nachspeisung_ist_label);
        text_nachspeisung_ist_wert = findViewById(R.id.text_nachspeisung_ist_wert);
        textWasseraufbereitungRestkapazitaet = findViewById(R.id.textWasseraufbereitungRestkapazitaet);
        textWasseraufbereitungRestkapazitaetWert = findViewById(R.id.textWasseraufbereitungRestkapazitaetWert);


    }

    /**
     * Each call builds a new ParameterShowCallback and replaces the field, so a reconnect request
     * starts a fresh session rather than reusing the old one.
     */
    protected void connect() {
        parameterShowCallback = new ParameterShowCallback(this, this);
        nextActivity = false;
        parameterShowCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                // The disconnect report is the point where a pending tap's target, stored in
                // name_of_activity, is finally opened.
                next_activity();
            }

            @Override
            public void reconnect() {
                connect();
            }

            @Override
            public void quitCommunication() {
                // When the session gives up, the app returns to the device list in a fresh task
                // with the back stack cleared.
                Intent intent_to_refresh = new Intent(ParameterShowActivity.this, ListActivity.class);
                intent_to_refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_to_refresh);
            }
        });
    }


    void next_activity() {
        // Every screen target starts in a new task that clears the back stack, so this screen is
        // not returned to. A name with no matching case, such as the empty default, does nothing.
        switch (name_of_activity) {
            case "Mini_p0":
                Intent intent_to_ChangePnullActivity = new Intent(ParameterShowActivity.this, ChangePnullActivity.class);
                intent_to_ChangePnullActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Dropping the reference stops later lifecycle calls from closing a connection
                // that is already being torn down.
                parameterShowCallback = null;
                startActivity(intent_to_ChangePnullActivity);
                break;

            case "Nachspeisung":
                Intent intent_to_Nachspeisung = new Intent(ParameterShowActivity.this, LoadInbetriebnahmeData.class);
                intent_to_Nachspeisung.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_to_Nachspeisung);
                break;

            case "Info":
                Intent intent_to_Menue = new Intent(ParameterShowActivity.this, MenueActivity.class);
                intent_to_Menue.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                parameterShowCallback = null;
                startActivity(intent_to_Menue);
                break;

            case "Fehler":
                // Error navigation is left to device_errors, which decides which screen to open.
                device_errors.start_activity();
                break;

            case "Dauerentgasung":
                Intent intent_to_Dauerentgasung = new Intent(ParameterShowActivity.this, DauerentgasungActivity.class);
                intent_to_Dauerentgasung.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                parameterShowCallback = null;
                startActivity(intent_to_Dauerentgasung);
                break;
            case "Intervallentgasung":
                Intent intent_to_Intervallentgasung = new Intent(ParameterShowActivity.this, IntervallentgasungActivity.class);
                intent_to_Intervallentgasung.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                parameterShowCallback = null;
                startActivity(intent_to_Intervallentgasung);
                break;

        }
    }

    void changeMeldung(float fehlernummer, byte int_of_state, boolean bool_wassermangel) {
        // A nonzero error number takes priority over the state code: device_errors renders the
        // error into the text and tile, and the tile turns red.
        if (fehlernummer != 0) {
            device_errors.fehler(ParameterShowActivity.this, fehlernummer, textZusatzinformation, clickableViewFehler);
            name_of_state = "Fehler";
            clickableViewFehler.setBackgroundColor(ReflexClass.reflex_red);
        } else {
            // Maps the device state code to a message and tile colour. Codes 2, 9, 10 and unknown
            // codes keep the previous colour, and code 2 and unknown codes give an empty text.
            switch (int_of_state) {
                case 0:
                    name_of_state = getString(R.string.mindestbetriebsdruck_nicht_erreicht);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_red);
                    break;
                case 1:
                    name_of_state = getString(R.string.auto_druecken);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
                    break;
                case 2:
                    name_of_state = "";
                    break;
                case 3:
                    name_of_state = getString(R.string.vakuumtest_laeuft);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
                    break;
                case 4:
                    name_of_state = getString(R.string.vakuumtest_erfolgreich_auto_druecken);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
                    break;
                case 5:
                    name_of_state = getString(R.string.vakuumtest_fehlerhaft_auto_druecken);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_red);
                    break;
                case 6:
                    name_of_state = getString(R.string.stop_modus_auto_druecken);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_red);
                    break;
                case 7:
                    name_of_state = getString(R.string.sommerbetrieb);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
                    break;
                case 8:
                    // In the waiting state with neither degassing mode enabled, only refill
                    // degassing remains, which a Mini device reports as summer mode; otherwise it
                    // is waiting for the next degassing cycle.
                    if (!DeviceData.boolDauerentgasung && !DeviceData.boolIntervallentgasung) {
                        name_of_state = getString(R.string.nur_nachspeiseentgasung);
                        if (bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_MINI))
                            name_of_state = getString(R.string.sommerbetrieb);
                    } else
                        name_of_state = getString(R.string.warten_auf_naechsten_entgasungszyklus);
                    clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
                    break;
                case 9:
                    name_of_state = getString(R.string.dauerentgasung_wird_durchgefuehrt);
                    break;
                case 10:
                    name_of_state = getString(R.string.intervallentgasung_wird_durchgefuehrt);
                    break;
                default:
                    name_of_state = "";
                    break;
            }

            // In the active states 8 to 10, water shortage overrides the state text: device_errors
            // renders error number 1 on a yellow tile. Otherwise an empty state text hides the
            // tile.
            if ((int_of_state == 8 || int_of_state == 9 || int_of_state == 10) && bool_wassermangel) {
                device_errors.fehler(ParameterShowActivity.this, (float) 1, textZusatzinformation, clickableViewFehler);
                clickableViewFehler.setBackgroundColor(ReflexClass.reflex_yellow);
            } else {
                if (name_of_state.equals("")) clickableViewFehler.setVisibility(View.GONE);
                else clickableViewFehler.setVisibility(View.VISIBLE);
                textZusatzinformation.setText(name_of_state);
            }
        }
    }

    /**
     * Only constructs the error table dialog, passing this activity twice; the reference is not
     * kept.
     */
    void showErrorTable() {
        FehlerTabelleInDialog fehlerTabelleInDialog = new FehlerTabelleInDialog(this, this);
    }

    /**
     * The empty body disables the back button, so the screen is left only through the toolbar, the
     * tiles or the connection callbacks.
     */
    @Override
    public void onBackPressed() {
    }
}
