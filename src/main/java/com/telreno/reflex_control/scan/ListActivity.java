/*
 * Scans for BLE devices that advertise the service UUID from ImacsProt, lists those with an RSSI
 * above -75 dBm, and hands the tapped device to StartInitActivity through the static
 * DeviceData.bluetoothDevice. onCreate wires the toolbar, the demo button and the adapter, then
 * calls servitecScan. servitecScan shows a non-cancelable wait dialog, starts the scan and posts
 * stopScanning on a main-looper Handler to run after SCANINTERVALL ms. The first qualifying result
 * closes the wait dialog through the firstResult flag. If the timer fires while the wait dialog is
 * still showing, it is replaced by a no-devices message. isRunning, handler and dialog are shared
 * by the scan, the timer and onDestroy.
 */
package com.telreno.reflex_control.scan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.demo.DemoActivity;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.init.StartInitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * zeigt alle Geräte die gefunden wurden.
 * es werden nur Geräte mit einer best. Signalstärke angezeigt
 * Es wird immer 10s lang gesucht, wenn nicht innerhalb von 10s ein Gerät gefunden wird,
 * gibt es eine Alertbox das kein Gerät gefunden wurde
 */
public class ListActivity extends Activity {

    /**
     * Stays null when there is no Bluetooth adapter, because onCreate returns before creating it.
     */
    private DeviceItemAdapter adapter;

    public BluetoothLeScanner bluetoothLeScanner; //Scanner
    public Handler handler; //stoppt den Scan nach Ablauf der Zeit
    public ScanFilter scanFilter; //welche device
    public ScanSettings scanSettings; //power

    //for 1 scan
    static final long SCANINTERVALL = 10000;

    //view
    Button btnDemo;

    //für bluetooth
    BluetoothAdapter BA;

    //activity
    private RecyclerView recyclerView;
    /**
     * Lets the anonymous listeners reach this activity, to build ImacsProt and to finish after a
     * device is chosen.
     */
    Activity activity=this;

    //dialog
    AlertDialog dialog;

    //start_on_resume
    boolean enableScanning;

    //scantest
    boolean firstResult = false;
    /**
     * True from the start of a scan until stopScanning runs; it decides whether a pending timer
     * must be removed and whether onDestroy stops the scan.
     */
    boolean isRunning = false;

    //imacsProt
    ImacsProt mImacsProt;

    int click_logo = 0;

    //Callback für BLE
    // to start scanning and get results
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.w("Scan","New Device");
            // Weak signals are dropped: -60 passes and -80 does not. The adapter also ignores
            // addresses it already lists.
            if(result.getRssi()>-75) {
                adapter.add(result.getDevice());
                // showAlertDialog sets the flag before each scan, and clearing it here means the
                // wait dialog is dismissed only once per scan.
                if (firstResult) {
                    firstResult = false;
                    dialog.dismiss();
                }
            }
        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results are only logged; nothing from a batch is added to the list.
            Log.w("Scan","New Device in Batch");
        }
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // A failed scan is only logged, so the wait dialog stays until the timer replaces it
            // with the no-devices message.
            Log.w("Scan","Failed");
        }
    };

    //nur für 1 scan
    //im Handler wird dann das Runnable gestartet, stoppt das scannen.
    Runnable stopScanning = new Runnable() {
        @Override
        public void run() {

            // Runs SCANINTERVALL ms after the scan started and ends it.
            bluetoothLeScanner.stopScan(scanCallback);

            // The wait dialog is still showing only when no device above the RSSI threshold turned
            // up during the scan, because the first such result dismisses it.
            if(dialog.isShowing()){ //is shown?
                dialog.dismiss(); //disable dialog, wait

                //build dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity.this);
                builder.setMessage(R.string.keine_geraete_gefunden);
                builder.setPositiveButton(getString(R.string.Okay), null);

                // The field now holds the message dialog, so onDestroy dismisses this one.
                dialog = builder.create();
                dialog.show();
            }

            isRunning = false;
        }
    };

    protected void onResume(){
        super.onResume();
        Log.w("ListActivity","OnResume ListActivity");
    }

    protected void onDestroy(){
        if (handler != null) {
            // Drops a pending stop timer so it cannot run against a destroyed activity.
            handler.removeCallbacks(stopScanning);
        }
        // Stops only a scan that was actually started, and only while Bluetooth is still on.
        if (isRunning && bluetoothLeScanner != null && BA != null && BA.isEnabled()) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        isRunning = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        Log.w("ListActivity","OnCreate ListActivity");

        enableScanning = false;

        BA = BluetoothAdapter.getDefaultAdapter();

        // Adding Menu to Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.scanmenue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The scan item starts a fresh scan; returning false for other items leaves them
                // to default handling.
                if (item.getItemId() == R.id.scan) {
                    servitecScan();
                    return true;
                }
                return false;
            }

        });

        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);

        //Demoversion Button
        btnDemo = findViewById(R.id.btn_demo);
        ReflexClass.designButton(btnDemo); //designierung

        // Demo mode needs no Bluetooth, which is why this button is wired before the adapter check
        // below.
        btnDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent demo = new Intent(ListActivity.this, DemoActivity.class);

                DeviceData.DEMO_VERSION=true; //Indikator setzen für Demo
                DeviceData.setDefault(); //Werte definieren

                startActivity(demo);//start the activity
            }
        });


        //Abbruchbedingung
        if(BA == null){
            // Without a Bluetooth adapter the list and scan are never set up, so only the demo
            // button works.
            return;
        }

        mImacsProt = new ImacsProt(activity);

        recyclerView=findViewById(R.id.recyclerView);

        adapter = new DeviceItemAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static flag, which an earlier demo run may have left set to true.
                DeviceData.DEMO_VERSION=false; //denn ich bin nicht in der Demo

                // v is the row's itemView, because the adapter sets this listener on
                // holder.itemView.
                DeviceItemViewHolder viewHolder = (DeviceItemViewHolder) recyclerView.getChildViewHolder(v);
                Intent intent = new Intent(ListActivity.this, StartInitActivity.class);

                // Clears the back stack so Back from StartInitActivity does not return to this
                // list; finish ends this activity as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                //store device
                DeviceData.bluetoothDevice=viewHolder.getDevice();

                //start the activity

                startActivity(intent);
                activity.finish();
            }
        });
        recyclerView.setAdapter(adapter);

        servitecScan();

    }

    //für Scan, suchen
    void servitecScan(){

        // Guards the toolbar path too, since the adapter does not exist when BA is null.
        if(BA == null){ //Abbruchbedingung
            return;
        }

        // Provjerava lokaciju uređaja ako je SDK Android 9 ili veći
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // On API 28 and up, the scan starts only if location is enabled. Otherwise the user is
        // offered the location settings and no scan runs until the toolbar scan item is used
        // again.
        if (Build.VERSION.SDK_INT >= 28 && !lm.isLocationEnabled()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.location_title).setMessage(R.string.location_message)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // start settings activity of gps
                            Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(viewIntent);
                        }
                    }).setNegativeButton(R.string.nein, null).show();
        } else {

            // Opens the wait dialog and empties the list, so only results from this scan are
            // shown.
            showAlertDialog();
            adapter.clear();

            //when already started
            if (isRunning) {
                // handler still holds the previous scan's timer. It is removed before a new one is
                // posted, or the old timer would cut the new scan short.
                handler.removeCallbacks(stopScanning); //remove callbacks all
            }

            //create objects
            bluetoothLeScanner = BA.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off. No scan runs then, so the
            // wait dialog is closed at once.
            if (bluetoothLeScanner == null) { //Bluetooth ausgeschaltet
                dialog.dismiss();
                isRunning = false;
                return;
            }
            // Only devices advertising this service UUID are reported; the low-power mode trades
            // scan speed for battery.
            scanFilter = new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE))
                    .build();
            scanSettings= new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();

            List<ScanFilter> filters = new ArrayList<>();
            filters.add(scanFilter);

            //start scan
            bluetoothLeScanner.stopScan(scanCallback);
            bluetoothLeScanner.startScan(filters, scanSettings, scanCallback);

            //scanner solange suchen lassen
            handler = new Handler(Looper.getMainLooper());
            // Schedules the stop 10000 ms after the start.
            handler.postDelayed(stopScanning,SCANINTERVALL);

            isRunning = true;
        }
    }

    void showAlertDialog(){

        // Initializalization for Boolean variable to display firstResult
        firstResult = true;

        //build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity.this);
        builder.setMessage(getString(R.string.bitte_warten));
        // Non-cancelable: it closes only on the first result, the timer, Bluetooth being off, or
        // onDestroy.
        builder.setCancelable(false);
        dialog = builder.create();

        dialog.show();
    }
}
