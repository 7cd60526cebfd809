/*
 * Activity that implements GiveTableData; connect and giveData both have empty bodies here.
 */
package com.telreno.reflex_control.log;

import android.app.Activity;

import java.util.ArrayList;

public class LogActivity extends Activity implements GiveTableData {

    protected void connect() {
    }

    @Override
    public void giveData(ArrayList<String> result) {

    }
}
