/*
 * Log menu screen that sets up three styled buttons and a close toolbar on create. Two buttons
 * open Table_Fehlermeldungen and Table_Druckverlauf on top of this screen. The third has an empty
 * click handler. The toolbar's info item replaces the whole task with ParameterShowActivity.
 */
package com.telreno.reflex_control.menue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;
import com.telreno.reflex_control.table_druckverlauf.Table_Druckverlauf;
import com.telreno.reflex_control.table_fehlermeldungen.Table_Fehlermeldungen;

public class Log_menue extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_menue);

        init_btn_parameter_aenderung();
        init_btn_druckverlauf();
        init_btn_fehlermeldungen();

        init_toolbar();
    }

    void design_button(Button button_to_design) {
        button_to_design.setBackgroundResource(R.drawable.border_fill);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        button_to_design.setTextColor(-1);
    }

    void init_toolbar() {
        // Menu, logo, title and title colour are set directly on this toolbar; it is not installed
        // as the action bar here.
        Toolbar myToolbar = findViewById(R.id.toolbar_close);
        myToolbar.inflateMenu(R.menu.close_menue);
        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.info:
                        Intent intent = new Intent(Log_menue.this, ParameterShowActivity.class);
                        // Clearing the task leaves ParameterShowActivity as the only activity, so
                        // back does not return to this menu.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return true;

                    // Returning false leaves every other menu item to default handling.
                    default:
                        return false;
                }
            }

        });
        myToolbar.setNavigationIcon(R.drawable.ic_30_logo);
        myToolbar.setTitle(R.string.app_name);
        myToolbar.setTitleTextColor(Color.BLACK);
    }

    private void init_btn_fehlermeldungen() {

        Button fehlermeldunge = (Button) findViewById(R.id.btn_menue_log_speicher_fehlerspeicher);
        design_button(fehlermeldunge);
        fehlermeldunge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Log_menue.this, Table_Fehlermeldungen.class);
                // No flags are set, so this menu stays on the back stack beneath the table.
                startActivity(intent);
            }
        });

    }

    private void init_btn_druckverlauf() {

        Button druckverlauf = (Button) findViewById(R.id.btn_menue_log_speicher_druckverlauf);
        design_button(druckverlauf);
        druckverlauf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Log_menue.this, Table_Druckverlauf.class);
                // Started the same way as the other table, so back returns here.
                startActivity(intent);
            }
        });

    }

    private void init_btn_parameter_aenderung() {
        Button parameteraenderung = (Button) findViewById(R.id.btn_menue_log_speicher_parameter_aenderung);
        design_button(parameteraenderung);
        parameteraenderung.setOnClickListener(new View.OnClickListener() {
            // The listener body is empty, so the button is styled and clickable but starts
            // nothing.
            public void onClick(View v) {

            }
        });

    }


}
