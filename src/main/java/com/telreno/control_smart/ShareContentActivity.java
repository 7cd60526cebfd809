/*
 * Shows profile data that arrived through a shared link and lets the user store it under a name.
 * WelcomeActivity fills the pending data with setDummyDataFromSharing before starting this screen,
 * and onCreate reads it back with getDummyDataInText. The save button stores the data under the
 * entered name and returns to WelcomeActivity. The toolbar's info item also returns there, but
 * without saving.
 */
package com.telreno.control_smart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class ShareContentActivity extends AppCompatActivity {

    TextView textViewContent;
    EditText editTextProfilname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);

        editTextProfilname = findViewById(R.id.etProfilname);
        editTextProfilname.setText(getString(R.string.geteilte_daten));

        textViewContent = findViewById(R.id.textViewContent);

        ProfilDatabase profilDatabase = new ProfilDatabase(this);

        // Displays the pending shared data as text; nothing is stored until the button is pressed.
        textViewContent.setText(profilDatabase.getDummyDataInText());


        Button btnSpeichern = findViewById(R.id.btnSpeichern);

        ReflexClass.designButton(btnSpeichern);

        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProfilDatabase profilDatabase = new ProfilDatabase(ShareContentActivity.this);
                // An empty name skips saving and stays on this screen without any message; the
                // field starts non-empty because of the default text set above.
                if (editTextProfilname.getText().toString().length() > 0) {
                    profilDatabase.saveData(editTextProfilname.getText().toString());
                    Intent intent = new Intent(ShareContentActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                }
            }
        });

        init_toolbar();
    }


    void init_toolbar() {
        Toolbar toolbar;
        toolbar = findViewById(R.id.toolbar_close);

        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the info item is handled; returning false leaves other menu items
                // unconsumed.
                if (item.getItemId() == R.id.info) {
                    Intent profilplus = new Intent(ShareContentActivity.this, WelcomeActivity.class);
                    startActivity(profilplus);
                    return true;
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);

    }
}
