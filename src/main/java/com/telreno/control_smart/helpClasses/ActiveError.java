/*
 * Turns the active-error bit field into text. getActiveError builds one line per set bit, and
 * getNumberOfFirstActiveError returns the key of a single error in the format FehlerStartFragment
 * switches on. Both test the bits from 0x00000001 upward, so the order of the lines and the choice
 * of the "first" error follow bit position, not error number. The numbered errors use the same bit
 * mapping in both methods, so a change to one mapping has to be made in the other as well.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;

/**
 * Holds static helpers only, with no instance state.
 */
public class ActiveError {

    /**
     * Returns one line per set bit, joined with "\n" and with no trailing newline; for example
     * 0x00000081 gives the error 08 line and then the error 01 line. Zero returns the fixed text
     * "Keine Fehler" rather than a string resource. A nonzero value whose only set bits are
     * 0x00001000 or above 0x00080000 returns an empty string, because no check covers those bits.
     */
    public static String getActiveError(int aktiveFehlerAsBinary, Activity activity) {
        String aktiverFehler = "";

        if (aktiveFehlerAsBinary == 0) {
            return "Keine Fehler";
        }


        // The first match assigns instead of appending; every later block adds a newline first
        // when text is already present.
        if ((aktiveFehlerAsBinary & 0x00000001) != 0) {
            aktiverFehler = activity.getString(R.string.fehler) + " 08 - "
                    + activity.getString(R.string.fehler_08);
        }

        if ((aktiveFehlerAsBinary & 0x00000002) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 14 - "
                    + activity.getString(R.string.fehler_14);
        }

        if ((aktiveFehlerAsBinary & 0x00000004) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 19 - "
                    + activity.getString(R.string.fehler_19);
        }

        if ((aktiveFehlerAsBinary & 0x00000008) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 2.2 - "
                    + activity.getString(R.string.fehler_02_2);
        }

        if ((aktiveFehlerAsBinary & 0x00000010) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 2.1 - "
                    + activity.getString(R.string.fehler_02_1);
        }

        // Bits 0x00000020 and 0x00000100 append fixed text without the R.string.fehler prefix or
        // an error number, and 0x00004000 appends only a string resource; none of these bits has a
        // key in getNumberOfFirstActiveError.
        if ((aktiveFehlerAsBinary & 0x00000020) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += "Vakuum";
        }

        if ((aktiveFehlerAsBinary & 0x00000040) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 10 - "
                    + activity.getString(R.string.fehler_10);
        }

        if ((aktiveFehlerAsBinary & 0x00000080) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 01 - "
                    + activity.getString(R.string.fehler_01);
        }

        if ((aktiveFehlerAsBinary & 0x00000100) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += "NSP Fehler";
        }

        if ((aktiveFehlerAsBinary & 0x00000200) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 06 - "
                    + activity.getString(R.string.fehler_06);
        }

        if ((aktiveFehlerAsBinary & 0x00000400) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 07 - "
                    + activity.getString(R.string.fehler_07);
        }

        if ((aktiveFehlerAsBinary & 0x00000800) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 11 - "
                    + activity.getString(R.string.fehler_11);
        }

        if ((aktiveFehlerAsBinary & 0x00002000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 24 - "
                    + activity.getString(R.string.fehler_24);
        }

        if ((aktiveFehlerAsBinary & 0x00004000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.vakuumtest_fehlerhaft_auto_druecken);
        }

        if ((aktiveFehlerAsBinary & 0x00008000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 45 - "
                    + activity.getString(R.string.fehler_45);
        }

        // The error 05 label depends on the device type: REFLEXOMAT_XS uses fehler_05_reflexomat
        // and every other type uses fehler_05_servitec.
        if ((aktiveFehlerAsBinary & 0x00010000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 05 - ";
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                aktiverFehler += activity.getString(R.string.fehler_05_reflexomat);
            } else {
                aktiverFehler += activity.getString(R.string.fehler_05_servitec);
            }
        }

        if ((aktiveFehlerAsBinary & 0x00020000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 44 - "
                    + activity.getString(R.string.fehler_44);
        }

        if ((aktiveFehlerAsBinary & 0x00040000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 09 - "
                    + activity.getString(R.string.fehler_09);
        }

        if ((aktiveFehlerAsBinary & 0x00080000) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.fehler) + " 46 - "
                    + activity.getString(R.string.fehler_46);
        }

        return aktiverFehler;
    }

    /**
     * Returns the key of the lowest set bit that maps to a numbered error, such as "8", "14" or
     * "2.1". For 0x00000082 the check for 0x00000002 comes first, so the result is "14", not "1".
     * Zero gives "0". So does a value whose only set bits are 0x00000020, 0x00000100, 0x00001000,
     * 0x00004000 or any bit above 0x00080000.
     */
    public static String getNumberOfFirstActiveError(int aktiveFehlerAsBinary) {
        String aktiverFehler = "0";

        if (aktiveFehlerAsBinary == 0) {
            return "0";
        }


        // The early returns make check order the priority, so moving a block changes which error
        // is reported when several bits are set.
        if ((aktiveFehlerAsBinary & 0x00000001) != 0) {
            return "8";
        }

        if ((aktiveFehlerAsBinary & 0x00000002) != 0) {
            return "14";
        }

        if ((aktiveFehlerAsBinary & 0x00000004) != 0) {
            return "19";
        }

        if ((aktiveFehlerAsBinary & 0x00000008) != 0) {
            return "2.2";
        }

        if ((aktiveFehlerAsBinary & 0x00000010) != 0) {
            return "2.1";
        }

        if ((aktiveFehlerAsBinary & 0x00000040) != 0) {
            return "10";
        }

        if ((aktiveFehlerAsBinary & 0x00000080) != 0) {
            return "1";
        }

        if ((aktiveFehlerAsBinary & 0x00000200) != 0) {
            return "6";
        }

        if ((aktiveFehlerAsBinary & 0x00000400) != 0) {
            return "7";
        }

        if ((aktiveFehlerAsBinary & 0x00000800) != 0) {
            return "11";
        }

        if ((aktiveFehlerAsBinary & 0x00002000) != 0) {
            return "24";
        }

        if ((aktiveFehlerAsBinary & 0x00008000) != 0) {
            return "45";
        }

        if ((aktiveFehlerAsBinary & 0x00010000) != 0) {
            return "5";
        }

        if ((aktiveFehlerAsBinary & 0x00020000) != 0) {
            return "44";
        }

        if ((aktiveFehlerAsBinary & 0x00040000) != 0) {
            return "9";
        }

        if ((aktiveFehlerAsBinary & 0x00080000) != 0) {
            return "46";
        }

        return aktiverFehler;
    }
}
