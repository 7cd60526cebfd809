/*
 * Converts the active-warning bit field into text the same way ActiveError handles errors, but
 * with its own bit mapping: bit 0x00000001 is warning 01 here and error 08 there. getActiveWarning
 * lists every set warning with the R.string.warnung prefix and reuses the fehler_ texts.
 * getNumberOfFirstActiveWarning picks one key by lowest set bit.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;

import com.telreno.control_smart.R;

/**
 * Holds static helpers only, with no state.
 */
public class ActiveWarning {
    /**
     * Returns one line per set bit from 0x00000001 to 0x00000400, joined with "\n"; bits above
     * 0x00000400 are not checked. For 0x00000005 the result is the warning 01 line followed by the
     * warning 03 line. Zero returns the fixed text "Keine Warnungen".
     */
    public static String getActiveWarning(int aktiveWarnAlsBinary, Activity activity) {
        String aktiverFehler = "";

        if (aktiveWarnAlsBinary == 0) {
            return "Keine Warnungen";
        }


        // The first match assigns; later blocks add a newline only when text is already present.
        if ((aktiveWarnAlsBinary & 0x00000001) != 0) {
            aktiverFehler = activity.getString(R.string.warnung) + " 01 - " +  activity.getString(R.string.fehler_01);
        }

        if ((aktiveWarnAlsBinary & 0x00000002) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 10 - " +  activity.getString(R.string.fehler_10);
        }

        if ((aktiveWarnAlsBinary & 0x00000004) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 03 - " +  activity.getString(R.string.fehler_03);
        }

        if ((aktiveWarnAlsBinary & 0x00000008) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 06 - " +  activity.getString(R.string.fehler_06);
        }

        if ((aktiveWarnAlsBinary & 0x00000010) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 07 - " +  activity.getString(R.string.fehler_07);
        }

        if ((aktiveWarnAlsBinary & 0x00000020) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 2.1 - " +  activity.getString(R.string.fehler_02_1);
        }

        if ((aktiveWarnAlsBinary & 0x00000040) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 11 - " +  activity.getString(R.string.fehler_11);
        }

        if ((aktiveWarnAlsBinary & 0x00000080) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 15 - " +  activity.getString(R.string.fehler_15);
        }

        if ((aktiveWarnAlsBinary & 0x00000100) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung) + " 45 - " +  activity.getString(R.string.fehler_45);
        }

        if ((aktiveWarnAlsBinary & 0x00000200) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung)  + " 21 - " + activity.getString(R.string.fehler_21);
        }

        if ((aktiveWarnAlsBinary & 0x00000400) != 0) {
            if (aktiverFehler != "") {
                aktiverFehler += "\n";
            }
            aktiverFehler += activity.getString(R.string.warnung)  + " 24 - " + activity.getString(R.string.fehler_24);
        }


        return aktiverFehler;
    }

    /**
     * There is no separate zero check here: zero passes all tests and reaches the final "0", as
     * does a value with only bits above 0x00000400 set. For 0x00000005, bit 0x00000001 is tested
     * first, so the result is "1", not "3". The keys use the same format as the cases in
     * FehlerStartFragment, for example "2.1".
     */
    public static String getNumberOfFirstActiveWarning(int aktiveWarnAlsBinary) {
        String aktiverFehler = "0";

        if ((aktiveWarnAlsBinary & 0x00000001) != 0) {
            return "1";
        }

        if ((aktiveWarnAlsBinary & 0x00000002) != 0) {
            return "10";
        }

        if ((aktiveWarnAlsBinary & 0x00000004) != 0) {
            return "3";
        }

        if ((aktiveWarnAlsBinary & 0x00000008) != 0) {
            return "6";
        }

        if ((aktiveWarnAlsBinary & 0x00000010) != 0) {
            return "7";
        }

        if ((aktiveWarnAlsBinary & 0x00000020) != 0) {
            return "2.1";
        }

        if ((aktiveWarnAlsBinary & 0x00000040) != 0) {
            return "11";
        }

        if ((aktiveWarnAlsBinary & 0x00000080) != 0) {
            return "15";
        }

        if ((aktiveWarnAlsBinary & 0x00000100) != 0) {
            return "45";
        }

        if ((aktiveWarnAlsBinary & 0x00000200) != 0) {
            return "21";
        }

        if ((aktiveWarnAlsBinary & 0x00000400) != 0) {
            return "24";
        }


        return aktiverFehler;
    }
}
