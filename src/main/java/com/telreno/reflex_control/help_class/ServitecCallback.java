/*
 * Drives a Bluetooth LE link to DeviceData.bluetoothDevice for an abstract subclass that supplies
 * activity and implements workWithData. start creates the handlers and a WaitDialog, then
 * connects. A successful connect starts service discovery, discovery binds the characteristics and
 * tells the WaitDialog, whose newHandshake callback writes the handshake, and each notification
 * from the TX UUID goes to workWithData. State changes are handled on bluetoothHandler, where the
 * flags reconnect, closeBluetooth, goToScanView and quit_callback decide whether a disconnect
 * leads to a new connect, quitCommunication or device_is_disconnected. customCallback must be set
 * before these events arrive.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telreno.reflex_control.deviceData.DeviceData;

public abstract class ServitecCallback extends BluetoothGattCallback implements ServitecCallbackInterface {
    //- ui und bluetooth handler ---------------------------
    protected Handler uiHandler;
    /**
     * Created in start with new Handler(), so it runs on the looper of the thread that calls
     * start; connect and all state handling post to it.
     */
    protected Handler bluetoothHandler;
    //- eingehende daten -----------------------------------
    protected String reading = "";
    protected byte[] eingang;
    protected byte[] ausgang;
    //- state ----------------------------------------------
    private int oldState = 0;
    boolean connected = false;
    boolean quit_callback = false;
    //- klassen --------------------------------------------
    public CustomCallback customCallback;
    protected Activity activity;
    private Context context;
    protected PaketZusammensetzen paketZusammensetzen;
    protected WaitDialog waitDialog;
    //- übertragung ----------------------------------------
    protected BluetoothGattCharacteristic tx;
    protected BluetoothGattCharacteristic rx;
    protected BluetoothGatt bluetoothGatt;
    protected BluetoothGattService service;
    private boolean reconnect = false;
    private boolean goToScanView = false;
    private boolean withProgressDialog = false;
    //- retries --------------------------------------------
    private int connectionTries = 0;
    /**
     * Holds this for the Runnable in connect, where this would mean the Runnable rather than the
     * callback.
     */
    private ServitecCallback servitecCallback = this;
    //- bluetooth schließen --------------------------------
    boolean closeBluetooth = false;

    /**
     * Needs start to have run first, because it posts to bluetoothHandler. It clears reconnect and
     * returns while connected is true. bluetoothGatt is assigned inside the posted Runnable, so
     * right after connect returns it may still hold the previous value.
     */
    protected void connect(Context context) {
        this.context = context;
        reconnect = false;
        if (connected) return;
        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice bluetoothDevice = DeviceData.bluetoothDevice;
                // From Android N connectGatt takes a transport, and TRANSPORT_LE asks for an LE
                // link; older versions go through ConnectionHelper. autoConnect is false in both
                // branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, servitecCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    Log.w("Connect", "With ConnectionHelper");
                    ConnectionHelper connectionHelper = new ConnectionHelper(context);
                    bluetoothGatt = connectionHelper.connectGattHelper(bluetoothDevice, false, servitecCallback);
                }
            }
        });
    }

    public void customCallback(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    /**
     * activity must be set before this is called, because both WaitDialog and connect use it; the
     * WaitDialog starts its 5000 ms wait as soon as it is built.
     */
    public void start(boolean withProgressDialog) {
        this.withProgressDialog = withProgressDialog;
        uiHandler = new Handler(Looper.getMainLooper());
        bluetoothHandler = new Handler();
        waitDialog = new WaitDialog(activity, withProgressDialog);
        waitDialog.customCallback = new WaitDialog.CustomCallback() {
            @Override
            public void newHandshake() {
                sendHandshake();
            }

            @Override
            public void goToScanView() {
                // Requests the disconnect and then sets goToScanView, so the STATE_DISCONNECTED
                // event ends in quitCommunication.
                closeBluetoothGatt();
                goToScanView = true;
            }

            @Override
            public void reconnect() {
                // The flag lets repeated requests run only once until connect clears it; an open
                // link is closed first, and the owner is asked to reconnect 100 ms later.
                if (reconnect) return;
                reconnect = true;
                if (connected) {
                    closeBluetoothGatt();
                }
                bluetoothHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customCallback.reconnect();
                        Log.w("Problem", "PLEASE RECONNECT");
                    }
                }, 100);
            }
        };

        connect(activity.getBaseContext());
    }

    /**
     * Reached through WaitDialog's newHandshake, which only follows a successful
     * onServicesDiscovered, so tx and bluetoothGatt are set by then; a new PaketZusammensetzen
     * replaces the old one before each handshake write.
     */
    protected void sendHandshake() {

        paketZusammensetzen = new PaketZusammensetzen();
        ImacsProt imacsProt = new ImacsProt(activity);
        tx.setValue(imacsProt.handshakeTransmit);
        bluetoothGatt.writeCharacteristic(tx);
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (quit_callback) return;
        if (bluetoothGatt == null) return;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.w("Gatt", " Success");
            // If the service is missing nothing is reported here, so WaitDialog's pending 5000 ms
            // timer later fires its reconnect.
            if (bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE) != null) {
                service = bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE);

                // tx is bound to the characteristic with the RX UUID and rx to the one with the TX
                // UUID, so handshakes are written to RX and notifications arrive from TX.
                tx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_RX);
                rx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_TX);

                bluetoothGatt.setCharacteristicNotification(rx, true);

                // WaitDialog builds dialogs and uses a main-looper Handler, so it is called
                // through uiHandler.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.deviceIsConnected();
                    }
                });
            }
        } else {
            Log.w("Gatt", "Service Discover Error");
            // If the last state was connected this only disconnects and waits for the disconnect
            // event; otherwise the GATT is closed at once.
            saveDisconnect(oldState);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
        // oldState keeps the latest newState for the failure path in onServicesDiscovered. It is
        // recorded at once, while the rest is posted, so state changes are handled in order on
        // bluetoothHandler.
        oldState = newState;
        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connected = true;
                        Log.w("State", "Connected");
                        bluetoothGatt = gatt;
                        bluetoothGatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connected = false;
                        Log.w("State", "Disconnected");
                        if (gatt != null) gatt.close();

                        // A requested move to the scan view wins over every other outcome.
                        if (goToScanView) {
                            customCallback.quitCommunication();
                            return;
                        }

                        // Only a disconnect requested through closeBluetoothGatt goes further; any
                        // other disconnect is just logged.
                        if (!closeBluetooth) {
                            Log.w("Fehler", "Verbindung 2x getrennt");
                            return;
                        }

                        closeBluetooth = false;
                        // While quit_callback is set, onServicesDiscovered and
                        // onCharacteristicChanged return at once.
                        quit_callback = true;

                        if (reconnect) {
                            connect(context);
                        } else {
                            customCallback.device_is_disconnected();
                        }
                    }
                } else {
                    Log.w("Status", String.valueOf(status));
                    connected = false;
                    // Retries only when not already reconnecting, newState is 0
                    // (STATE_DISCONNECTED), WaitDialog has left its initial wait, and fewer than
                    // three tries were made. With connectionTries at 0, 1 and 2, three errors each
                    // schedule a reconnect; the fourth finds 3 and shows the connection problem
                    // dialog.
                    boolean isThereAProblem = !reconnect && newState == 0 && !waitDialog.bool_waiting_for_device_connection && connectionTries < 3;
                    if (isThereAProblem) {
                        bluetoothGatt.close();
                        connectionTries +=1;
                        reconnect = true;
                        bluetoothHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                customCallback.reconnect();
                                Log.w("Problem", "PLEASE RECONNECT");
                            }
                        }, 100);
                        return;
                    }

                    if (connectionTries>=3) {
                        waitDialog.showConnectionProblem();
                    }

                    saveDisconnect(newState);
                }
            }
        });
    }

    /**
     * A connected link is only disconnected, leaving the rest to the later STATE_DISCONNECTED
     * event; any other state closes the GATT here and quits if goToScanView is set.
     */
    private void saveDisconnect(int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            bluetoothGatt.disconnect();
        } else {
            if (bluetoothGatt != null) bluetoothGatt.close();
            if (goToScanView) {
                customCallback.quitCommunication();
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Runs directly in the GATT callback, not through bluetoothHandler, so workWithData
        // receives the value on that thread.
        if (quit_callback) return;
        if (characteristic.getUuid().equals(ImacsProt.UUID_SERVITEC_CUSTOM_TX)) {
            Log.w("Eingang", "Nachricht");
            workWithData(characteristic.getValue());
        }
    }

    /**
     * Does nothing unless connected and bluetoothGatt exists. Setting closeBluetooth marks the
     * coming disconnect as requested, which lets onConnectionStateChange go on to reconnect or
     * device_is_disconnected; the WaitDialog timers are stopped first.
     */
    public void closeBluetoothGatt() {
        if (!connected) return;
        if (bluetoothGatt == null) return;
        waitDialog.disable();
        closeBluetooth = true;
        Log.w("Bitte", "TRENNEN");
        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                bluetoothGatt.disconnect();
            }
        });
    }

    /**
     * Outcomes reported to the owner: device_is_disconnected after a requested disconnect without
     * reconnect, quitCommunication when leaving for the scan view, and reconnect when a new
     * attempt is wanted.
     */
    public interface CustomCallback {
        void device_is_disconnected();

        void quitCommunication();

        void reconnect();
    }
}
