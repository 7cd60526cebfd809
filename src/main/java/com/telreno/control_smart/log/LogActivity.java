/*
 * Activity built on ReflexActivity that accepts lists of strings for a table through the
 * GiveTableData callback.
 */
package com.telreno.control_smart.log;

import com.telreno.control_smart.core.ui.ReflexActivity;

import java.util.ArrayList;

public class LogActivity extends ReflexActivity implements GiveTableData {

    protected void connect() {

    }

    @Override
    public void giveData(ArrayList<String> data) {

    }

}
