/*
 * Callback contract that delivers a list of strings to its implementer.
 */
package com.telreno.reflex_control.log;

import java.util.ArrayList;

interface GiveTableData {
    void giveData(ArrayList<String> result);
}
