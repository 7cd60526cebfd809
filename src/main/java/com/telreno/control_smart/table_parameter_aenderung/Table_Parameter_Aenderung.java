/*
 * Screen that only runs the ReflexActivity setup and sets its layout; it loads no data of its own.
 */
package com.telreno.control_smart.table_parameter_aenderung;

import android.os.Bundle;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.ui.ReflexActivity;

public class Table_Parameter_Aenderung extends ReflexActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table__parameter__aenderung);
    }
}
