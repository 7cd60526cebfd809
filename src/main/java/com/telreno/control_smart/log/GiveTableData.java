/*
 * Callback through which a list of strings is passed on as table data.
 */
package com.telreno.control_smart.log;

import java.util.ArrayList;

interface GiveTableData {
    void giveData(ArrayList<String> data);
}
