/*
 * Shows a device error or warning number as localized text in a given TextView and, for most
 * numbers, makes the given LinearLayout open a detail screen for that number when tapped.
 * setWarning and setError take the same path: the float becomes a string key, the key is matched
 * against a fixed set of labels, and the tap handler passes it to goToErrorFragment. The last key
 * is kept in an instance field that all tap handlers read, so each call changes what every earlier
 * handler of this object opens.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.FehlerStartFragment;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class DeviceWarnungAndError {

    private Activity activity;
    /**
     * Key of the most recent number. The click lambdas read this field when tapped, not when
     * created, so they always open the latest key.
     */
    private String stringFehlernummer = "";
    /**
     * Set to true only by number 1 and never reset in this class.
     */
    public boolean activate_click_action = false;


    public DeviceWarnungAndError(Activity activity){
        this.activity = activity;

    }



    /**
     * Warnings use exactly the same texts and handlers as errors.
     */
    public void setWarning(float fehlernummer, TextView textView, LinearLayout linearLayout){
        setError(fehlernummer, textView, linearLayout);
    }

    public void setError(float fehlernummer, TextView textView, LinearLayout linearLayout){

        // In demo mode nothing is changed, so the views keep whatever they showed before.
        if(!DeviceData.DEMO_VERSION){





            // Whole numbers are cast to int, so 1.0f becomes "1" and not "1.0", matching the case
            // labels. Fractional ones keep the decimal, so 2.1f becomes "2.1". NaN also takes the
            // fractional path and becomes "NaN", which matches no case.
            if(fehlernummer%1 != 0){
                stringFehlernummer = String.valueOf(fehlernummer);
            } else
                stringFehlernummer = String.valueOf((int) fehlernummer);


            // The switch compares strings, so the key must match a label exactly. Numbers without
            // a case, such as 4, leave the text and any existing click listener untouched.
            switch(stringFehlernummer){
                // This number only gets a text; a click handler from an earlier error is removed.
                case "666":
                    textView.setText(activity.getString(R.string.mindestbetriebsdruck_nicht_erreicht));
                    linearLayout.setOnClickListener(null);
                    break;
                case "1":
                    textView.setText(activity.getString(R.string.fehler_01));
                    activate_click_action = true;
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                // Sub-numbers such as 2.1 and 2.2 have their own texts; a bare 2 matches no case.
                case"2.1":
                    textView.setText(activity.getString(R.string.fehler_02_1));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case"2.2":
                    textView.setText(activity.getString(R.string.fehler_02_2));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                // Guides 3 and 5 exist only for the Reflexomat XS, as in FehlerDebugDialog.
                case "3":
                    // On other device types the text and listener are left as they were.
                    if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                        textView.setText(activity.getString(R.string.fehler_03));
                        linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    }
                    break;
                case "5":
                    if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                        textView.setText(activity.getString(R.string.fehler_05_reflexomat));
                        linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    }
                    break;
                case "6":
                    textView.setText(activity.getString(R.string.fehler_06));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "7":
                    textView.setText(activity.getString(R.string.fehler_07));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "8":
                    textView.setText(activity.getString(R.string.fehler_08));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "9":
                    textView.setText(activity.getString(R.string.fehler_09));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "10":
                    textView.setText(activity.getString(R.string.fehler_10));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "11":
                    textView.setText(activity.getString(R.string.fehler_11));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "14":
                    textView.setText(activity.getString(R.string.fehler_14));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "15":
                    textView.setText(activity.getString(R.string.fehler_15));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));

                    break;
                case "19":
                    textView.setText(activity.getString(R.string.fehler_19));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "20":
                    textView.setText(activity.getString(R.string.fehler_20));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "21":
                    textView.setText(activity.getString(R.string.fehler_21));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                case "24":
                    textView.setText(activity.getString(R.string.fehler_24));
                    linearLayout.setOnClickListener(view -> goToErrorFragment(stringFehlernummer));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens the detail fragment for the given number through the MainActivity singleton, then
     * goes idle without a handshake, which also stops the dashboard's watchdog.
     */
    private void goToErrorFragment(String fehlernummer){
        FehlerStartFragment fehlerStartFragment = new FehlerStartFragment(fehlernummer);

        MainActivity.getInstance().addFragment(fehlerStartFragment, true, true);
        MainActivity.getInstance().changeCommunication(CommunicationScreen.IDLE, false);
    }



}
