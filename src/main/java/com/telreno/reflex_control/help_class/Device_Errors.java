/*
 * Maps device error codes to the screens that explain them, along two paths. changeActivity takes
 * a code string such as "2.1" and starts the matching error activity at once. fehler takes the
 * device's float error, shows its text in a label and wires the error button. Each button click
 * stores an intent in the shared intent field, and all but code 10 then call the registered
 * Switch_Activity to drop the Bluetooth link; code 10 launches straight through start_activity.
 * func_switch_activity must be called before any such click, because the listeners call
 * switch_activity without a null check.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.fehler.Fehler01Activity;
import com.telreno.reflex_control.fehler.Fehler02_1Activity;
import com.telreno.reflex_control.fehler.Fehler02_2Activity;
import com.telreno.reflex_control.fehler.Fehler06Activity;
import com.telreno.reflex_control.fehler.Fehler07Activity;
import com.telreno.reflex_control.fehler.Fehler08Activity;
import com.telreno.reflex_control.fehler.Fehler10Activity;
import com.telreno.reflex_control.fehler.Fehler14Activity;
import com.telreno.reflex_control.fehler.Fehler15Activity;
import com.telreno.reflex_control.fehler.Fehler19Activity;
import com.telreno.reflex_control.fehler.Fehler20Activity;
import com.telreno.reflex_control.fehler.Fehler21Activity;
import com.telreno.reflex_control.fehler.Fehler24Activity;

public class Device_Errors {
    /**
     * Context from the constructor; start_activity and changeActivity always launch from it, even
     * when fehler was given a different activity.
     */
    private Activity activity;
    /**
     * Shared between changeActivity, the click listeners and start_activity; each click overwrites
     * it with its own target, so start_activity launches the most recent choice.
     */
    private Intent intent;
    /**
     * Only the "1.0" case sets this to true, and nothing in this class sets it back to false.
     */
    public boolean activate_click_action = false;
    public Switch_Activity switch_activity;

    public Device_Errors(Activity activity) {
        this.activity = activity;
    }

    /**
     * Codes here omit ".0" for whole numbers ("1", "6"), unlike the keys in fehler. Any code
     * outside the listed cases returns without starting anything.
     */
    public void changeActivity(String fehlernummer) {
        switch (fehlernummer) {
            case "1":
                intent = new Intent(activity, Fehler01Activity.class);
                break;
            case "2.1":
                intent = new Intent(activity, Fehler02_1Activity.class);
                break;
            case "2.2":
                intent = new Intent(activity, Fehler02_2Activity.class);
                break;
            case "6":
                intent = new Intent(activity, Fehler06Activity.class);
                break;
            case "7":
                intent = new Intent(activity, Fehler07Activity.class);
                break;
            case "8":
                intent = new Intent(activity, Fehler08Activity.class);
                break;
            case "10":
                intent = new Intent(activity, Fehler10Activity.class);
                break;
            case "14":
                intent = new Intent(activity, Fehler14Activity.class);
                break;
            case "15":
                intent = new Intent(activity, Fehler15Activity.class);
                break;
            case "19":
                intent = new Intent(activity, Fehler19Activity.class);
                break;
            case "20":
                intent = new Intent(activity, Fehler20Activity.class);
                break;
            case "21":
                intent = new Intent(activity, Fehler21Activity.class);
                break;
            case "24":
                intent = new Intent(activity, Fehler24Activity.class);
                break;
            default:
                return;
        }
        // An unmatched code returns above, so an intent from an earlier call or click is not reused.
        // This return happens only if none has been set.
        if (intent == null) {
            return;
        }

        // NEW_TASK together with CLEAR_TASK empties the current task, so the error screen becomes
        // its root and Back does not return to the previous screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    // Speichert den Empfänger, der vor dem Wechsel zur Fehler-Activity die Bluetooth-Verbindung trennt
    public void func_switch_activity(Switch_Activity switch_activity) {
        this.switch_activity = switch_activity;
    }

    /**
     * Unknown values match no case, so the label text and any earlier button listener stay as they
     * were.
     */
    public void fehler(Activity activity, float deviceError,
                       TextView fehlerlabel, LinearLayout idErrorButton) {
        // In demo mode the label and button are left untouched.
        if (DeviceData.DEMO_VERSION) {
            return;
        }

        // String.valueOf on a float always keeps a decimal, so 1f becomes "1.0" and 666f becomes
        // "666.0", while 2.1f stays "2.1". That is why the keys below carry ".0" only for whole
        // numbers.
        String error = String.valueOf(deviceError);
        switch (error) {
            // Only the label is set. Any button listener from an earlier call is removed.
            case "666.0":
                fehlerlabel.setText(activity.getString(R.string.mindestbetriebsdruck_nicht_erreicht));
                idErrorButton.setOnClickListener(null);
                break;
            case "1.0":
                activate_click_action = true;
                fehlerlabel.setText("Fehler 01 - Minimaler Druck (MAG)");
                // The intent is stored, not launched, and the disconnect callback is invoked
                // afterwards.
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler01Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "2.1":
                fehlerlabel.setText("Fehler 02.1 - Wassermangel");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler02_1Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "2.2":
                fehlerlabel.setText("Fehler 02.2 - Wassermangel");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler02_2Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "6.0":
                fehlerlabel.setText("Fehler 06 - NSP-Zeit \u00fcberschritten");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler06Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "7.0":
                fehlerlabel.setText("Fehler 07 - Maximale NSP-Zyklenzahl \u00fcberschritten");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler07Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "8.0":
                fehlerlabel.setText("Fehler 08 - Druckmessung (MAG)");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler08Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "10.0":
                fehlerlabel.setText("Fehler 10 - Maximaldruck");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler10Activity.class);
                        // Unlike the other codes, this one skips the Bluetooth disconnect and
                        // launches the screen directly.
                        start_activity();
                    }
                });
                break;
            case "14.0":
                fehlerlabel.setText("Fehler 14 - Ausschiebezeit");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler14Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "15.0":
                fehlerlabel.setText("Fehler 15 - NSP-Ventil");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler15Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;

            case "19.0":
                fehlerlabel.setText("Fehler 19 - Dauer Stop > 4h");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler19Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "20.0":
                fehlerlabel.setText("Fehler 20 - NSP-Menge / Menge \u00fcberschritten");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler20Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }
                });
                break;
            case "21.0":

                fehlerlabel.setText("Fehler 21 - Wartungsempfehlung");
                // Two steps are needed here: tapping the button only arms the label, and a later
                // tap on the label stores the intent and disconnects.
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fehlerlabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(activity, Fehler21Activity.class);
                                switch_activity.disconnect_bluetooth();
                            }
                        });
                    }
                });
                break;
            case "24.0":
                fehlerlabel.setText("Fehler 24 - Enth\u00e4rtung / Entsalzung");
                idErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(activity, Fehler24Activity.class);
                        switch_activity.disconnect_bluetooth();
                    }

                });
                break;
        }
    }

    /**
     * Requires intent to be set first, by a click listener or by changeActivity; it uses the same
     * flags as changeActivity.
     */
    public void start_activity() {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    // Rückruf zum Trennen der Bluetooth-Verbindung vor dem Activity-Wechsel
    public interface Switch_Activity {
        void disconnect_bluetooth();
    }
}
