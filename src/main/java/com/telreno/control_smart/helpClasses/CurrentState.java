/*
 * Turns a numeric operating-state code into display text using the given activity's string
 * resources. Codes 0 to 8 each get a label, and any other code is shown as its number.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;

public class CurrentState {

    public static String getCurrentState(int stat, Activity activity){
        String current_state = "";


        if(stat == 0){

            current_state += activity.getString(R.string.auto_modus);

        } else if (stat == 1){

            // Code 1 has two wordings: one for the Reflexomat XS device type and one for every
            // other type.
            if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS)
                current_state += activity.getString(R.string.auto_druecken_ibn_abgeschlossen_reflexomat);
            else
                current_state += activity.getString(R.string.auto_druecken_ibn_abgeschlossen_servitec);


        } else if (stat == 2){

            current_state += activity.getString(R.string.inbetriebnahme_laeuft);

        } else if (stat == 3){

            current_state += activity.getString(R.string.stop_modus);

        } else if (stat == 4){

            current_state += activity.getString(R.string.fehler_modus);

        } else if (stat == 5){

            current_state += activity.getString(R.string.reset_modus);

        } else if (stat == 6){

            // Code 6 is a fixed literal, so it is not localized.
            current_state += "BLE_IBN";

        } else if (stat == 7){

            current_state += activity.getString(R.string.wartung);

        } else if (stat == 8){

            current_state += activity.getString(R.string.handbetrieb);

        }else {

            // Fallback example: a code of 12 returns "12". Every branch appends, so the result is
            // never empty.
            current_state += String.valueOf(stat);

        }

        return current_state;
    }
}
