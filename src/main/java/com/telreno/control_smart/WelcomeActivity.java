package com.telreno.control_smart;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telreno.control_smart.core.bluetooth.BluetoothManager;
import com.telreno.control_smart.core.data.SharedPreferencesManager;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;
import com.telreno.control_smart.scan.ScanActivity;

public class WelcomeActivity extends AppCompatActivity {

    TextView textView;
    Handler handler;
    DialogManager dialogManager = new DialogManager();
    public BluetoothAdapter BA;

    /**
     * Ab Android 12 (S) braucht der Scan BLUETOOTH_SCAN und die Verbindung BLUETOOTH_CONNECT.
     */
    static final String[] BERECHTIGUNGEN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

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
        // the terms and Bluetooth steps are skipped. A truncated link starts as usual.
        // EndeFragment carries the profile in the link parameter: ...controlsmart.html?link=<hex>
        if (data != null && new ProfilDatabase(this).setDummyDataFromSharing(data.getQueryParameter("link"))) {
            Intent intent2 = new Intent(WelcomeActivity.this, ShareContentActivity.class);
            startActivity(intent2);
        } else if (BA == null) {
            nextActivity();
        } else {
            // AGB bereits gelesen und akzeptiert
            if (SharedPreferencesManager.getABGApproval()) {
                einverstanden();
            } else {
                initAGBDialog();
            }
        }

    }

    /**
     * Prüft jede Sekunde, ob Bluetooth aktiv und die Berechtigungen erteilt sind,
     * und öffnet dann die nächste Activity.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs first 3000 ms after einverstanden() and then every 1000 ms, until Bluetooth is
            // on and the permissions are granted.
            if (BA.isEnabled() && berechtigungenErteilt()) {
                nextActivity();
            } else if (BA.isEnabled() && berechtigungenErteilt()) {
                nextActivity();
            } else {
                // Posts itself again, so the user can grant permission or turn on Bluetooth at any
                // time during polling.
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    boolean berechtigungenErteilt() {
        for (String berechtigung : BERECHTIGUNGEN) {
            if (ContextCompat.checkSelfPermission(this, berechtigung) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Startet ScanActivity.
     */
    void nextActivity() {
        Intent intent = new Intent(WelcomeActivity.this, ScanActivity.class);
        // Clears the task, so Back from ScanActivity does not return to this screen.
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
            initAGBDialog();
            agb_showed = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * startet BluetoothAdapter und checkt Berechtigungen.
     * Anschließend wird runnable mit einer Verzögerung angestoßen.
     */
    void einverstanden() {
        // The enable request is not awaited. The runnable's polling picks up when Bluetooth comes
        // on. From S on, BluetoothManager asks only with BLUETOOTH_CONNECT granted; below S it never
        // has that permission, so the old request stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new BluetoothManager(this).enableBluetooth();
        } else if (!BA.isEnabled()) {
            Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(turnBTon, 0);
        }

        // Prüfe Berechtigungen
        if (!berechtigungenErteilt()) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle(R.string.berechtigung_notwendig).setPositiveButton(this.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(WelcomeActivity.this, BERECHTIGUNGEN, 4);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(WelcomeActivity.this, BERECHTIGUNGEN, 4);
            }
        }

        handler = new Handler(Looper.getMainLooper());
        // BA is never null here, because onCreate takes this path only when an adapter exists.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Ab Android 12 (S) kann erst mit BLUETOOTH_CONNECT um das Einschalten gebeten werden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new BluetoothManager(this).enableBluetooth();
        }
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
        // The dialog cannot be dismissed by Back or by touching outside it. The user must accept
        // or view the terms.
        dialogManager.showAGBConfirmationDialog(this, getString(R.string.agb_title), getString(R.string.meldung_agb),
                getString(R.string.akzeptieren), getString(R.string.anzeigen), () -> {
                    SharedPreferencesManager.setAGBApproval(true);
                    einverstanden();
                }, () -> agb_anzeigen());
    }

}
