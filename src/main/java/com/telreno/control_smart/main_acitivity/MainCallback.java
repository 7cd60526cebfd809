/*
 * Keeps one Bluetooth LE GATT link to the device held in DeviceData.bluetoothDevice and hands each
 * fully assembled incoming packet to the manager chosen by the current communication screen.
 * Construction creates a Handler and posts a connect. onConnectionStateChange then starts service
 * discovery, and onServicesDiscovered picks the TX/RX characteristics, enables notifications and
 * writes the handshake. Notifications are reassembled by PaketZusammensetzen, and when a manager
 * reports its exchange finished, mainActivity.finishCommunication() is called. Disconnects reach
 * the CustomCallback listener, which is dereferenced without a null check and so must be set
 * before any disconnect event.
 */
package com.telreno.control_smart.main_acitivity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telreno.control_smart.changeMinimumOperatingPressure.ChangePnullManager;
import com.telreno.control_smart.commissioning.InbetriebnahmeManager;
import com.telreno.control_smart.commissioning.erstbefufcllung.ChooseVesselSizeManager;
import com.telreno.control_smart.commissioning.erstbefufcllung.ErstbefuellungManager;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauManager;
import com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau.NiveauaufbauManager;
import com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich.NullabgleichManager;
import com.telreno.control_smart.continuousDegassing.ContinuousDegassingManager;
import com.telreno.control_smart.dashboard.DashboardManager;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.FehlerManager;
import com.telreno.control_smart.helpClasses.ConnectionHelper;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.helpClasses.PaketZusammensetzen;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.intervallDegassing.IntervallDegassingManager;
import com.telreno.control_smart.menue.SilentmodeManager;
import com.telreno.control_smart.menue.VernetzungManager;
import com.telreno.control_smart.parameterChanges.ParameterChangesManager;
import com.telreno.control_smart.version_data.VersionDataManager;
import com.telreno.control_smart.wartung.FehlerspeicherManager;
import com.telreno.control_smart.wartung.ManuellerModusManager;
import com.telreno.control_smart.wartung.ManuellerNullabgleichManager;
import com.telreno.control_smart.wartung.ZaehlerZuruecksetzenManager;

public class MainCallback extends BluetoothGattCallback {

    /**
     * Decides which manager gets the next reassembled packet in onCharacteristicChanged. It starts
     * at INIT so the replies after the handshake go to InitManager, and setCommunicationScreen
     * changes it.
     */
    private byte communicationScreen = CommunicationScreen.INIT;

    protected BluetoothGatt bluetoothGatt;
    protected BluetoothGattService service;
    /**
     * Both characteristics stay null until onServicesDiscovered finds the custom service, so
     * sendHandshake and onCharacteristicWrite can only run after discovery.
     */
    protected BluetoothGattCharacteristic tx;
    protected BluetoothGattCharacteristic rx;

    /**
     * Passed into initManager.initDevice on every INIT packet; nothing in this class assigns it,
     * so it stays false here.
     */
    boolean boolDataAvailable = false;
    /**
     * Last newState seen by onConnectionStateChange; saveDisconnect uses it to choose between
     * disconnect() and close().
     */
    private int oldState = 0;
    protected Handler bluetoothHandler;

    private ImacsProt imacsProt;
    private InitManager initManager;

    boolean connected = false;
    /**
     * Once true, onServicesDiscovered and onCharacteristicChanged return at once. It is set only
     * in the closeBluetooth branch of the disconnect handling and is not cleared in this class.
     */
    boolean quit_callback = false;

    /**
     * When true, the disconnect that follows a requested close calls connect again instead of
     * reporting device_is_disconnected. connect clears it on every call.
     */
    private boolean reconnect = false;
    /**
     * Set by closeBluetoothGatt. On a later disconnect it makes the listener receive
     * quitCommunication instead of device_is_disconnected.
     */
    private boolean goToScanView = false;

    private int connectionTries = 0;

    MainActivity mainActivity;

    public CustomCallback customCallback;
    private Context context;
    
    /**
     * start(false) creates a Handler on the calling thread's Looper, so the object has to be built
     * on a thread that has one, such as the UI thread.
     */
    public MainCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        imacsProt = new ImacsProt(mainActivity);
        initManager = new InitManager();

        this.start(false);
    }

    /**
     * Marks a disconnect requested through closeBluetoothGatt and is reset by the
     * STATE_DISCONNECTED handling that consumes it.
     */
    boolean closeBluetooth = false;

    /**
     * Connect the BT device
     */
    protected void connect(Context context) {
        // Kept so the disconnect handling can reconnect later with the same context.
        this.context = context;
        // If comes from Reconnect, so reconnect = false!
        reconnect = false;

        // An active link makes this a no-op, so a second GATT client is never opened on top of the
        // first.
        if(connected) {
            return;
        }

        // The GATT object is assigned only when this runnable runs on bluetoothHandler's thread,
        // not when connect returns.
        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice bluetoothDevice = DeviceData.bluetoothDevice;

                // From Android N onward connectGatt is called with TRANSPORT_LE to force LE
                // transport; older versions go through ConnectionHelper. autoConnect is false in
                // both branches, so a direct connection attempt is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, MainCallback.this, BluetoothDevice.TRANSPORT_LE);
                } else {
                    Log.w("Connect", "With ConnectionHelper");
                    ConnectionHelper connectionHelper = new ConnectionHelper(context);
                    bluetoothGatt = connectionHelper.connectGattHelper(bluetoothDevice, false, MainCallback.this);
                }
            }
        });
    }

    /**
     * Registers the listener that receives disconnect and quit events from the handler thread.
     */
    public void customCallback(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    public void start(boolean reconnect) {

        // Each call replaces the previous Handler with a new one bound to the calling thread's
        // Looper.
        bluetoothHandler = new Handler();
        connect(mainActivity.getBaseContext());
    }

    /**
     * A new PaketZusammensetzen is created so that reassembly of the handshake reply starts from a
     * new instance.
     */
    protected void sendHandshake() {
        ImacsProt prot = new ImacsProt(mainActivity);
        paketZusammensetzen = new PaketZusammensetzen();
        tx.setValue(prot.handshakeTransmit);
        bluetoothGatt.writeCharacteristic(tx);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if(quit_callback) {
            return;
        }

        if(bluetoothGatt == null) {
            return;
        }

        if(status == BluetoothGatt.GATT_SUCCESS) {
            Log.w("Gatt", "Success");


            // If the custom service is missing, nothing further happens: no handshake is sent and
            // the link stays open but idle.
            if (bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE) != null) {

                service = bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE);
                // The device's RX UUID is the characteristic this app writes to, and its TX UUID
                // is the one that notifies. onCharacteristicChanged therefore filters on
                // UUID_SERVITEC_CUSTOM_TX.
                tx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_RX); // TX und RX getauscht
                rx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_TX);

                // Enables local delivery of rx changes to onCharacteristicChanged.
                bluetoothGatt.setCharacteristicNotification(rx, true);

                sendHandshake();
            }
        } else {
            Log.w("Gatt", "Service Discover Error");
            // A failed discovery tears the link down based on the last reported connection state.
            saveDisconnect(oldState);
        }
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

        // Stored right away on the binder thread, before the posted runnable runs, so
        // saveDisconnect sees the newest state.
        oldState = newState;

        // Posting keeps state handling on the same looper as connect and the disconnect posted by
        // closeBluetoothGatt, so these steps run one after another.
        bluetoothHandler.post(new Runnable() {
            @Override
            public void run() {

                if (status == BluetoothGatt.GATT_SUCCESS) {

                    // Connect to GATT Server
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connected = true;
                        Log.w("State", "Connected");
                        bluetoothGatt = gatt;
                        // Completion is reported through onServicesDiscovered, which continues the
                        // setup.
                        bluetoothGatt.discoverServices(); // Discover services
                    }

                    // Disconnected from GATT Server
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connected = false;
                        Log.w("State", "Disconnected");

                        // If there was a problem we will close the gatt server
                        if (gatt != null) {
                            // A closed BluetoothGatt cannot be reused, so a later connect obtains
                            // a new one through connectGatt.
                            gatt.close();
                        }

                        // Checked before closeBluetooth. After closeBluetoothGatt has set both
                        // flags, the listener gets quitCommunication and the branch below is
                        // skipped.
                        if(goToScanView) {
                            customCallback.quitCommunication();
                            return;
                        }

                        // The flag is consumed here. quit_callback then silences further packets
                        // and discovery results, and the reconnect flag decides between
                        // reconnecting and reporting the disconnect.
                        if(closeBluetooth) {
                            closeBluetooth = false;
                            quit_callback = true;

                            if(reconnect) {
                                connect(context);
                            }
                            else {
                                customCallback.device_is_disconnected();
                            }
                        }
                        else {
                            customCallback.device_is_disconnected();
                        }
                    }
                } else {
                    // Any non-success status is treated as a lost link, whatever newState says.
                    connected = false;
                    if (gatt != null) {
                        gatt.close();
                    }
                    customCallback.device_is_disconnected();
                }
            }
        });
    }

    /**
     * If the last state was connected, only disconnect() is requested; the resulting
     * STATE_DISCONNECTED event then closes the client and informs the listener. Otherwise the
     * client is closed here, and quitCommunication is sent only when a scan-view exit was
     * requested.
     */
    private void saveDisconnect(int oldState) {
        if(oldState == BluetoothProfile.STATE_CONNECTED) {
            bluetoothGatt.disconnect();
        }
        else {
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }

            if(goToScanView) {
                customCallback.quitCommunication();
            }
        }
    }

    /**
     * When InitManager.paket_teilen is set, a packet was sent in two parts. The completion of the
     * first write triggers the write of the second part, staticPaket2, so the two writes never
     * overlap.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if(InitManager.paket_teilen) {
            tx.setValue(InitManager.staticPaket2);
            bluetoothGatt.writeCharacteristic(tx);
        }
    }

    /**
     * Collects notification chunks; los returns null until a complete packet is available.
     */
    protected PaketZusammensetzen paketZusammensetzen = new PaketZusammensetzen();

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

        connectionTries = 0;

        if(quit_callback) {
            return;
        }

        if (characteristic.getUuid().equals(ImacsProt.UUID_SERVITEC_CUSTOM_TX)) {
            // Reads from rx, which is the characteristic whose UUID was just matched.
            byte values[] = paketZusammensetzen.los(rx.getValue());

            // A null result means the packet is still incomplete, so processing waits for the next
            // notification.
            if(values == null) {
                return;
            }

            boolean finish = false;

            // Each manager gets the protocol helper, the GATT client and tx so it can send its own
            // follow-up request. It returns true once its exchange is complete.
            if(communicationScreen == CommunicationScreen.INIT) {
                finish = initManager.initDevice(imacsProt, bluetoothGatt, tx, values, boolDataAvailable,  mainActivity);
            }

            else if(communicationScreen == CommunicationScreen.DASHBOARD) {
                finish = DashboardManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity);
            }
            else if(communicationScreen == CommunicationScreen.INTERVALL_DEGASSING) {
                finish = IntervallDegassingManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.CONTINUOUS_DEGASSING) {
                finish = ContinuousDegassingManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.COMMISSIONING) {
                finish = InbetriebnahmeManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.PARAMETER_SETTINGS) {
                finish = ParameterChangesManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.INITIAL_FILLING) {
                finish = ErstbefuellungManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity);
            }
            else if(communicationScreen == CommunicationScreen.INFORMATIONS) {
                finish = VersionDataManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.CHANGE_MINIMUM_OPERATING_PRESSURE) {
                finish = ChangePnullManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            //------------
            else if(communicationScreen == CommunicationScreen.SILENTMODE) {
                finish = SilentmodeManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.NETWORKING) {
                finish = VernetzungManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            //------------
            else if(communicationScreen == CommunicationScreen.CALIBRATION_READ) {
                // CALIBRATION_READ and CALIBRATION_WRITE share one manager; the final flag is
                // false for reading and true for writing.
                finish = NullabgleichManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity, false);
            }
            else if(communicationScreen == CommunicationScreen.CALIBRATION_WRITE) {
                finish = NullabgleichManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity, true);
            }
            //-------------
            else if(communicationScreen == CommunicationScreen.PRESSURE_BUILD_UP) {
                finish = DruckaufbauManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity);
            }
            else if(communicationScreen == CommunicationScreen.NIVEAU_BUILD_UP) {
                finish = NiveauaufbauManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity);
            }
            //--------------
            else if(communicationScreen == CommunicationScreen.MANUAL_MODUS) {
                finish = ManuellerModusManager.workWithData(imacsProt, bluetoothGatt, tx, values, mainActivity);
            }
            else if(communicationScreen == CommunicationScreen.RESET_COUNTER) {
                finish = ZaehlerZuruecksetzenManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.MANUAL_CALIBRATION) {
                finish = ManuellerNullabgleichManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            //--------------
            else if(communicationScreen == CommunicationScreen.FEHLER_01_MINDESTBETRIEBSDRUCK) {
                // Each error screen has its own FehlerManager entry point.
                finish = FehlerManager.workWithDataMindestbetriebsdruck(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.ERROR_06_MAKE_UP_TIME) {
                finish = FehlerManager.workWithDataNachspeisezeit(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.ERROR_07_MAKE_UP_CYCLE) {
                finish = FehlerManager.workWithDataNachspeisezyklen(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.ERROR_11_MAKE_UP_VOLUME) {
                finish = FehlerManager.workWithDataNachspeisemenge(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.FEHLER_24_ENTHAERTUNG_ENTSALZUNG) {
                finish = FehlerManager.workWithDataWasseraufbereitung(imacsProt, bluetoothGatt, tx, values);
            }
            else if(communicationScreen == CommunicationScreen.ERROR_MEMORY) {
                finish = FehlerspeicherManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }
            //------
            else if(communicationScreen == CommunicationScreen.CHOOSE_VESSEL_TYP) {
                // A screen value that matches no branch leaves finish false, and the packet is
                // dropped.
                finish = ChooseVesselSizeManager.workWithData(imacsProt, bluetoothGatt, tx, values);
            }

            // A finished exchange is reported to the activity, which can then switch the screen or
            // end communication.
            if(finish) {
                mainActivity.finishCommunication();
            }
        }
    }

    /**
     * Does nothing unless a link is up and a GATT client exists. Otherwise it sets both flags
     * before posting disconnect(), so the disconnect handler sends quitCommunication.
     */
    public void closeBluetoothGatt() {

        if (!connected) {
            return;
        }

        if (bluetoothGatt == null) {
            return;
        }

        goToScanView = true;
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
     * Takes effect with the next reassembled packet; values come from the CommunicationScreen
     * constants.
     */
    public void setCommunicationScreen(byte screen) {
        communicationScreen = screen;
    }

    public byte getCommunicationScreen() {
        return communicationScreen;
    }

    /**
     * Implemented by the UI side. device_is_disconnected reports a lost or failed link, and
     * quitCommunication follows a close requested through closeBluetoothGatt; both are called on
     * bluetoothHandler's thread.
     */
    public interface CustomCallback {
        void reconnect();
        void device_is_disconnected();

        void quitCommunication();
    }
}
