/*
 * Presents a Bluetooth LE device picker. onCreate sets up the toolbar, the scan and demo buttons
 * and the device list, then asks Google Play for an immediate app update. Pressing scan starts a
 * filtered low-power scan for the custom service UUID, which a main-thread handler stops after ten
 * seconds. In-range results go into the list, either directly when they carry a name or from saved
 * devices matched by MAC address. Tapping a row stores the chosen device in DeviceData's static
 * state and opens MainActivity. The fields isRunning, bluetoothLeScanner and scanCallback are
 * shared by scan start, the timed stop and onDestroy.
 */
package com.telreno.control_smart.scan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.log.LogType;
import com.telreno.control_smart.core.model.ScanDevice;
import com.telreno.control_smart.core.ui.ReflexActivity;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint(ReflexActivity.class)
public class ScanActivity extends Hilt_ScanActivity implements ScanDeviceItemAdapter.OnItemClickListener{

    /**
     * Hilt fills this through ScanActivity_MembersInjector, which assigns the field directly, so
     * it must not be private. It is set in the context-available callback, before the body of
     * onCreate runs.
     */
    @Inject
    LogFileHelper logFileHelper;
    private BluetoothAdapter bluetoothAdapter;
    private RecyclerView recyclerView;
    private ScanDeviceItemAdapter adapter;

    private static final String LOG_TAG = "ScanActivity";

    /**
     * Bound to the main looper, so stopScanning runs on the UI thread and may touch the dialog and
     * the adapter.
     */
    public Handler scanHandler;
    /**
     * Scan window in milliseconds: 10000 ms means stopScanning fires 10 seconds after a scan
     * starts.
     */
    static final long SCANINTERVALL = 10000;
    /**
     * True from scan start until stopScanning or onDestroy runs. It tells a new scan and onDestroy
     * that a stop callback is pending and a scan is active.
     */
    private boolean isRunning = false;

    /**
     * Alias of this, used by onItemClick to finish the activity after opening MainActivity.
     */
    Activity activity = this;

    private DialogManager dialogManager;

    private ScanDeviceManager scanDeviceManager;

    public ScanFilter scanFilter;
    public ScanSettings scanSettings;
    public BluetoothLeScanner bluetoothLeScanner;

    /**
     * The same type is checked with isUpdateTypeAllowed and passed to the update flow options, so
     * only the immediate flow is ever started.
     */
    private final int updateType = AppUpdateType.IMMEDIATE;
    /**
     * Lets onActivityResult tell the update flow's result apart from other results.
     */
    private final int UPDATE_REQUEST_CODE = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Null on hardware without Bluetooth; the early return further down handles that case.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.dialogManager = new DialogManager();
        this.scanDeviceManager = new ScanDeviceManager(this);
        this.scanHandler = new Handler(Looper.getMainLooper());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);

        Button button = findViewById(R.id.btnScan);
        // A scan starts only when the GPS provider is enabled. Otherwise the location settings
        // screen opens and the user has to press scan again afterwards.
        button.setOnClickListener(v-> {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }else{
                servitecScan();
            }
        });
        ReflexClass.designButton(button);

        Button buttonDemo = findViewById(R.id.btn_demo);
        buttonDemo.setOnClickListener(v-> {
            Intent intent = new Intent(this, MainActivity.class);
                    // Demo mode sets the global flag and loads defaults without choosing a
                    // Bluetooth device. This activity is not finished, so back returns here.
                    DeviceData.DEMO_VERSION = true;
                    DeviceData.setDefault();
                    startActivity(intent);
        });
        ReflexClass.designButton(buttonDemo);



        // Without Bluetooth, the list, adapter and update check are never set up. The scan
        // method's own null check keeps it from using the unset adapter.
        if (bluetoothAdapter == null) {
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this as listener routes row taps from each view holder to onItemClick.
        adapter = new ScanDeviceItemAdapter(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        TextView tvScanActivityVersion = findViewById(R.id.tv_scanActivity_version);
        tvScanActivityVersion.setText("APPVERSION: 1.67");

        checkForAppUpdates();
    }

    /**
     * The update info arrives asynchronously. If an update is available and the immediate type is
     * allowed, the flow starts and its result comes back to onActivityResult under
     * UPDATE_REQUEST_CODE. If an update is already downloaded, completeUpdate installs it;
     * otherwise only a log entry is written. A task failure or a failed intent send is recorded to
     * Crashlytics.
     */
    public void checkForAppUpdates(){
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        logFileHelper.log(LogType.INFO, LOG_TAG, "check of updates");
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(updateType)){
                logFileHelper.log(LogType.INFO, LOG_TAG, "update available");
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            this,
                            AppUpdateOptions.newBuilder(updateType).build(),
                            UPDATE_REQUEST_CODE);

                } catch (IntentSender.SendIntentException e) {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                    e.printStackTrace();
                }
            }else if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                logFileHelper.log(LogType.INFO, LOG_TAG, "update download complete");
                appUpdateManager.completeUpdate();
            }else{
                logFileHelper.log(LogType.INFO, LOG_TAG, "no update available");
            }
        }).addOnFailureListener(e -> {
            logFileHelper.log(LogType.ERROR, LOG_TAG, "update onFailure");
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            e.printStackTrace();
        });
    }

    /**
     * Handles only the update flow's result. On cancel, a dialog's OK button re-runs the check, so
     * the update keeps being offered; any other non-OK code re-runs the check at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == UPDATE_REQUEST_CODE){
            if(resultCode == RESULT_CANCELED){
                logFileHelper.log(LogType.INFO, LOG_TAG, "update canceled. Result Code: " + resultCode);
                String message = "A new version of the app is available. Please update to the latest version.";
                dialogManager.showDialogInformation(this, message, getString(R.string.Okay), () -> checkForAppUpdates());
            }else if(resultCode == RESULT_OK){
                logFileHelper.log(LogType.INFO, LOG_TAG, "update success. Result Code: " + resultCode);
            }else{
                logFileHelper.log(LogType.INFO, LOG_TAG, "update failed. Result Code: " + resultCode);
                checkForAppUpdates();
            }
        }
    }

    /**
     * The timer and the scan are stopped only while a scan is active, so stopScanning never fires
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (isRunning) {
            scanHandler.removeCallbacks(stopScanning);
            bluetoothLeScanner.stopScan(scanCallback);
            isRunning = false;
        }
        super.onDestroy();
    }

    /**
     * Ends a timed scan using the scanner stored at scan start. It closes the loading dialog,
     * shows the no-devices dialog when the list is still empty, and clears isRunning so the next
     * scan starts fresh.
     */
    Runnable stopScanning = new Runnable() {

        @Override
        public void run() {
            logFileHelper.log(LogType.INFO, LOG_TAG, "stop scan for device ");

            bluetoothLeScanner.stopScan(scanCallback);

            dialogManager.dissmissLoadingDialog();

            if(adapter.getItemCount() == 0)
                dialogManager.showDialogInformation(ScanActivity.this, getString(R.string.keine_geraete_gefunden), getString(R.string.Okay), () -> {
                });

            isRunning = false;
        }
    };

    /**
     * Each call empties the list and shows the loading dialog. It cancels any earlier stop timer,
     * fetches the LE scanner, builds the service-UUID filter, restarts the scan with scanCallback
     * and schedules stopScanning after SCANINTERVALL.
     */
    void servitecScan() {
        logFileHelper.log(LogType.INFO, LOG_TAG, "start scan for device ");

        if (bluetoothAdapter == null) {
            return;
        }
        dialogManager.showLoadingDialog(this, getString(R.string.bitte_warten));
        adapter.removeAllItem();

        // Without this, the older timer would cut the new scan short. For example, a scan started
        // at 0 s and restarted at 6 s would otherwise stop at 10 s, only 4 s into the second scan.
        if(isRunning){
            scanHandler.removeCallbacks(stopScanning);
        }

        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // The platform returns no LE scanner while Bluetooth is turned off. The dialog is closed
        // and no stop is scheduled.
        if (bluetoothLeScanner == null) {
            dialogManager.dissmissLoadingDialog();
            isRunning = false;
            return;
        }

        // Only advertisements that carry the custom service UUID from ImacsProt reach
        // scanCallback.
        scanFilter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE)).build();
        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();

        ArrayList<ScanFilter> scanFilters = new ArrayList<>();
        scanFilters.add(scanFilter);

        // Stopping first means a restart with the same callback instance is not reported by the
        // system as an already started scan.
        bluetoothLeScanner.stopScan(scanCallback);
        bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback);

        scanHandler.postDelayed(stopScanning, SCANINTERVALL);

        isRunning = true;
    }

    /**
     * Receives each advertisement while a scan runs. In-range devices with a name are listed and
     * saved; nameless ones are listed only under a name saved earlier for the same MAC.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - New Device found");

            // Signal threshold: a result at -60 dBm passes, one at -80 dBm is dropped and does not
            // close the loading dialog.
            if(result.getRssi() > -75){
                BluetoothDevice bluetoothDevice = result.getDevice();
                logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - Device in Range - mac:" + bluetoothDevice.getAddress());

                // A device counts as complete when it reports a non-empty name and address. It is
                // shown in the list and also appended to the persisted device list.
                if(scanDeviceManager.checkIfScanDeviceIsComplete(bluetoothDevice)){
                    logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - Device Complete - name: " + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress());

                    adapter.addItem(new ScanDevice(bluetoothDevice));
                    scanDeviceManager.addScanDevice(new ScanDevice(bluetoothDevice));

                }else{
                    logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - Device Incomplete - mac:" + bluetoothDevice.getAddress());
                    // A nameless advertisement is shown only when an earlier scan saved a device
                    // with this MAC, and the saved entry supplies its name.
                    ScanDevice deviceReadFromData = scanDeviceManager.getScanDeviceForMacAddress(bluetoothDevice.getAddress());

                    if(deviceReadFromData != null){
                        logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - Device Complete Data - name: " + deviceReadFromData.getDeviceName() + ", mac:" + bluetoothDevice.getAddress());
                        adapter.addItem(deviceReadFromData);
                    }else{
                        logFileHelper.log(LogType.INFO, LOG_TAG, "SCAN - Device Ignored - name: " + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress());
                    }
                }
                // Any in-range result closes the loading dialog, even one that was ignored.
                dialogManager.dissmissLoadingDialog();
            }
        }

        // With default settings the report delay is zero, so results arrive through onScanResult
        // and this method only logs.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            logFileHelper.log(LogType.INFO, LOG_TAG, "New Device in Batch");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            logFileHelper.log(LogType.WARNING, LOG_TAG, "Scan failed");
        }
    };

    /**
     * Turns the row's MAC back into a BluetoothDevice and resets DeviceData to defaults.
     * MainActivity opens, and this activity finishes, only when setDevice accepts the device name;
     * otherwise the user stays on the list.
     */
    @Override
    public void onItemClick(int position) {
        ScanDevice scanDevice = adapter.getItem(position);
        DeviceData.DEMO_VERSION = false;

        DeviceData.bluetoothDevice = bluetoothAdapter.getRemoteDevice(scanDevice.getMacAddress());
        DeviceData.setDefault();

        if (DeviceData.setDevice(scanDevice.getDeviceName())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            activity.finish();
        }
    }
}
