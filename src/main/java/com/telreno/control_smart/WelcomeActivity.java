package com.telreno.reflex_control;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telreno.reflex_control.profilDatabase.ProfilDatabase;
import com.telreno.reflex_control.scan.ListActivity;

public class WelcomeActivity extends AppCompatActivity {

    TextView textView;
    Handler handler;
    AlertDialog agb_dialog;
    public BluetoothAdapter BA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        textView = findViewById(R.id.welcome_text);

        BA = BluetoothAdapter.getDefaultAdapter();

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // The activity was opened from a link. The shared data is stored and shown for saving, and
        // the terms and Bluetooth steps are skipped.
        if (data != null) {
            int text = 15;

            ProfilDatabase profilDatabase = new ProfilDatabase(this);
            // Drops the first 15 characters of the URI string. The string must be at least that
            // long, or substring throws.
            profilDatabase.setDummyDataFromSharing(data.toString().substring(text));

            Intent intent2 = new Intent(WelcomeActivity.this, ShareContentActivity.class);
            startActivity(intent2);
        } else if (BA == null) {
            nextActivity();
        } else {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // AGB bereits gelesen und akzeptiert
            if (prefs.getBoolean("data", false)) {
                einverstanden();
            } else {
                initAGBDialog();
            }
        }

    }

    /**
     * Prüft jede Sekunde, ob Bluetooth aktiv und die Standortberechtigung erteilt ist,
     * und öffnet dann die nächste Activity.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs first 3000 ms after einverstanden() and then every 1000 ms, until Bluetooth is
            // on and fine location is granted.
            if (BA.isEnabled() && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                nextActivity();
            } else if (BA.isEnabled() && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                nextActivity();
            } else {
                // Posts itself again, so the user can grant permission or turn on Bluetooth at any
                // time during polling.
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * Startet ListActivity.
     */
    void nextActivity() {
        Intent intent = new Intent(WelcomeActivity.this, ListActivity.class);
        // Clears the task, so Back from ListActivity does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Nachdem User Standard-Browser verlassen hatte, Agb_Dialog wieder anzeigen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // agb_showed is set only by agb_anzeigen(). The reset means the dialog is reopened once
        // for each browser visit.
        if (agb_showed) {
            agb_dialog.show();
            agb_showed = false;
        }
    }

    /**
     * startet BluetoothAdapter und checkt Berechtigungen.
     * Anschließend wird runnable mit einer Verzögerung angestoßen.
     */
    void einverstanden() {
        // The enable request is not awaited. The runnable's polling picks up when Bluetooth comes
        // on.
        if (!BA.isEnabled()) {
            Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(turnBTon, 0);
        }

        // Prüfe Standortberechtigung
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle(R.string.berechtigung_notwendig).setPositiveButton(this.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
            }
        }

        handler = new Handler(Looper.getMainLooper());
        // BA is never null here, because onCreate takes this path only when an adapter exists.
        handler.postDelayed(runnable, 3000);
    }

    boolean agb_showed = false;

    void agb_anzeigen() {
        Uri uri = Uri.parse("http://www.google.com");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        // The dialog button has dismissed the dialog. This flag makes onResume show it again when
        // the user comes back.
        agb_showed = true;
    }

    void initAGBDialog() {
        String message = getString(R.string.meldung_agb);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.agb_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.akzeptieren, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("data", true);
                // commit() writes synchronously, so acceptance is stored before einverstanden()
                // starts.
                editor.commit();
                einverstanden();
            }
        });
        builder.setNegativeButton(R.string.anzeigen, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agb_anzeigen();
            }
        });
        // The dialog cannot be dismissed by Back or by touching outside it. The user must accept
        // or view the terms.
        builder.setCancelable(false);
        agb_dialog = builder.create();
        agb_dialog.show();
    }

}
