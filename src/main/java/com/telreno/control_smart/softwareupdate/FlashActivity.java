/*
 * Uploads a firmware image to a device over Bluetooth LE, then walks the device through a fixed
 * series of commands before asking the user to restart. onCreate opens the GATT connection. After
 * service discovery, the image is loaded and a handshake is written. From then on, every
 * notification is posted to workWithData on the main thread. workWithData is a state machine
 * driven by the boolean fields: it reads the size of the device's file, uploads the image through
 * WriteDataToBLE when the sizes differ, and re-reads the size after the upload. It then sends the
 * flag steps until postFinished shows the closing dialog. Delayed writes and the one-second
 * package retry share bluetoothHandler.
 */
package com.telreno.control_smart.softwareupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ConnectionHelper;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.scan.ScanActivity;

import java.io.InputStream;

public class FlashActivity extends Activity {
    ImacsProt imacsProt;
    byte[] data;
    boolean started = false;
    boolean flash = false;
    WriteDataToBLE writeDataToBLE;
    private boolean copyFinished = false;
    private EditText editTextProgress;
    private Handler uiHandler;

    boolean fehler_close_file = false;
    boolean close_file = false;
    /**
     * Little-endian size read from the device's reply, compared with fileSizeInApp, the byte count
     * of the bundled image.
     */
    private int fileSizeOnDevice = 0;
    private int fileSizeInApp = 0;
    /**
     * Stays true unless a size check finds both sizes equal; once false, the upload is skipped and
     * the flag steps begin.
     */
    private boolean updateNeeded = true;
    private boolean updateChecked = false;
    private boolean fileOpened = false;
    /**
     * Set when the read-side close is requested, so the next reply decides between skipping and
     * uploading.
     */
    private boolean startNew = false;
    /**
     * Set in onDestroy; from then on, workWithData drops every reply.
     */
    private boolean quitCommunication = false;
    private String reading = "";
    /**
     * Makes the database save in the copyFinished branch run once per activity.
     */
    private boolean dataRestored = false;
    /**
     * Tells closeBluetoothGatt whether to close at once or leave the close to the disconnect
     * callback.
     */
    private boolean connected = false;


    public BluetoothGatt bluetoothGatt;
    public BluetoothGattService service;
    public BluetoothGattCharacteristic tx;
    public BluetoothGattCharacteristic rx;
    private Context context = this;
    private Handler bluetoothHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        quitCommunication = true;
        // Removing the retry first keeps runnableAgain from writing again after the connection is
        // closed.
        bluetoothHandler.removeCallbacks(runnableAgain);
        closeBluetoothGatt();
    }

    private final BluetoothGattCallback btCallBack = new BluetoothGattCallback() {
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Rows of an upload package are chained: each completed write sends the next row.
            // writeNext ignores the call once the package's last row is out, so command writes
            // during the flag steps send no extra rows.
            if (fileCreate) {
                writeDataToBLE.writeNext();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    service = bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE);
                    // Writes go to the characteristic named ..._RX, and replies come from the one
                    // named ..._TX.
                    tx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_RX);

                    rx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_TX);
                    bluetoothGatt.setCharacteristicNotification(rx, true);
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    // Both runnables go to the main looper in this order, so the image and
                    // fileSizeInApp are ready before the handshake is even written.
                    handler1.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFile();
                        }
                    });
                    handler1.post(start);


                } catch (Exception e) {

                }

            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            Log.w("Status", String.valueOf(status));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                Log.w("State", "Connected");
                FlashActivity.this.bluetoothGatt = bluetoothGatt;
                FlashActivity.this.bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                Log.w("State", "Disconnected");
                // The parameter shadows the field here; when connected, closeBluetoothGatt only
                // disconnects and relies on this close.
                if (bluetoothGatt != null)
                    bluetoothGatt.close();

            } else {
                Log.w("Fehler", "Verbindung 2x getrennt");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            // Replies are handled on the main thread, the same looper that runs the delayed sends
            // and the retry runnable.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    workWithData(value);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        copyFinished = false;
        editTextProgress = findViewById(R.id.editTextProgress);
        editTextProgress.setEnabled(false);
        imacsProt = new ImacsProt(this);
        flash = false;
        // From Android N on, connectGatt is asked for the LE transport directly; older versions go
        // through ConnectionHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bluetoothGatt = DeviceData.bluetoothDevice.connectGatt(this, false, btCallBack, BluetoothDevice.TRANSPORT_LE);
        } else {
            Log.w("Connect","With ConnectionHelper");
            ConnectionHelper connectionHelper = new ConnectionHelper(this);
            bluetoothGatt = connectionHelper.connectGattHelper(DeviceData.bluetoothDevice, false, btCallBack);
        }
        uiHandler = new Handler(Looper.getMainLooper());
        // Created on the main thread, so every delayed send and retry runs on the main looper.
        bluetoothHandler = new Handler();
        fileCreate = false;
    }

    /**
     * Written without delay; its reply is the first input to workWithData.
     */
    void sendHandshake() {
        byte[] handshake = imacsProt.handshakeTransmit;
        tx.setValue(handshake);
        bluetoothGatt.writeCharacteristic(tx);
    }

    private boolean fileCreate = false;
    /**
     * Phases are checked top to bottom, and each returns after sending at most one telegram: size
     * check, start decision, flag steps, opening the upload file, then package acknowledgements.
     * Two branches call workWithData again with the same reply to enter the next phase at once.
     */
    void workWithData(byte[] datain) {
        Log.w("Eingang", imacsProt.bytetohex(datain));


        if (quitCommunication)
            return;
        if(datain[0]!= (byte) 0xAA)
            return;
        if (!updateChecked) {
            // Since datain[2] is already 0 here, this amounts to byte 1 not being 0x11, and either
            // no finished upload or a file already opened. Any reply failing it, for instance one
            // with a nonzero status byte, sends the read-open request for Cortex.bin.
            if (datain[2] == 0x00 && datain[1] != 0x11 && (!(copyFinished && datain[2] == 0x00) || fileOpened)) {
                fileOpened = true;
                // Example: bytes 5 to 8 of 0x10, 0x27, 0x00, 0x00 give 0x00002710 = 10000.
                fileSizeOnDevice = (datain[5] & 0xFF) + ((datain[6] & 0xFF) << 8) + ((datain[7] & 0xFF) << 16) + ((datain[8] & 0xFF) << 24);
                if (fileSizeInApp == fileSizeOnDevice) {
                    updateNeeded = false;
                    Log.w("Update", "Not Needed");
                }
                updateChecked = true;
                startNew = true;
                Log.w("Read", "Close");
                data = imacsProt.createCommandFromByte(imacsProt.fileCloseRead);
                sendTelegramm(data,1000);
                return;
            } else {
                Log.w("Read", "Open");
                copyFinished = false;
                data = imacsProt.fileOpenRequestRead("Cortex.bin");
                sendTelegramm(data,200);
                return;
            }
        }
        if (startNew) {
            // A nonzero status after the close request rewrites tx at once with the value it was
            // last set to.
            if (datain[2] != 0x00) {
                Log.w("New?", "Again");
                bluetoothGatt.writeCharacteristic(tx);
                return;
            }
            startNew = false;
            // On skip, flashNumber is reset and the same reply is handled in the copyFinished
            // branch, which raises it to 1 before setFlag sends the first step.
            if (!updateNeeded) {
                Log.w("New?", "Update not needed");
                copyFinished = true;
                flashNumber = 0;
                workWithData(datain);
                Log.w("Flash", "File Exists");
            } else {
                Log.w("New?", "Update needed");
                fehler_close_file = false;
                fileCreate = false;
                data = imacsProt.createCommandFromByte(imacsProt.fileOpenRequestTransmit);
                sendTelegramm(data,500);
                Log.w("Flash", "NEW FILE");
            }
            return;
        }
        // Entered only after a size check found the sizes equal. Each reply advances one flag
        // step, and the increment that reaches 6 calls postFinished instead.
        if (copyFinished) {
            if (!dataRestored) {
                // && binds tighter than ||, so this reads as (Mini with version at or above the
                // Mini minimum) or (S with version at or above the S minimum).
                if(DeviceData.floatDeviceSoftwareVersion >= DeviceData.minimumSoftwareversionServitecMini && DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI|| DeviceData.floatDeviceSoftwareVersion >= DeviceData.minimumSoftwareversionServitecS && DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                    DeviceData deviceData = new DeviceData(this, DeviceData.floatDeviceSoftwareVersion);
                    deviceData.saveDataInDatabase();
                }
                dataRestored = true;
            }
            Log.w("Flag", String.valueOf(flashNumber));
            if( ++flashNumber==6)
                postFinished();
            else
                setFlag();
            return;
        }

        if(!fileCreate){
            Log.w("Write","File Open");
            // After a forced close, the close's success reply reopens the file for transmit at
            // once instead of starting the upload.
            if(datain[0] == (byte) 0xaa && datain[1] == (byte)0x51 && datain[2] == (byte)0x00 && fehler_close_file){
                data = imacsProt.createCommandFromByte(imacsProt.fileOpenRequestTransmit);
                sendTelegramm(data,0);
                fehler_close_file = false;
                return;
            }
            // Status 0x02 to the open request: close the file first and remember it, so the next
            // success reply reopens.
            if (datain[1] == (byte) 0x51 && datain[2] == (byte) 0x02) {
                data = imacsProt.createCommandFromByte(imacsProt.fileClose);
                sendTelegramm(data, 0);
                fehler_close_file = true;
                return;
            }
            // Status 0x01 repeats the telegram last stored in data.
            if (datain[1] == (byte) 0x51 && datain[2] == (byte) 0x01) {
                resendTelegramm(0);
                return;
            }
            // The open succeeded: the first package goes out, and later replies are treated as
            // package acknowledgements.
            if (datain[1] == (byte) 0x51 && datain[2] == (byte) 0x00 && !fehler_close_file) {
                fileCreate = true;
                writeDataToBLE.write();
            }
            return;
        }
        if(fileCreate && !close_file && !flash) {
            if( datain[0] == (byte) 0xAA && datain[1] == (byte) 0x51 ) {
                // Any 0x51 reply cancels the pending retry; a new one is armed after each package
                // sent.
                bluetoothHandler.removeCallbacks(runnableAgain);
                if (datain[2] == (byte) 0x00) {
                    started = true;
                    // After the last package, the flags are reset so the same reply re-enters the
                    // size check. That check requests the read open again to compare the device's
                    // new size.
                    if (writeDataToBLE.lastPackage) {
                        copyFinished = true;
                        updateChecked = false;
                        fileOpened = false;
                        workWithData(datain);
                    } else {
                        writeDataToBLE.write();
                        bluetoothHandler.postDelayed(runnableAgain, 1000);
                    }
                } else {
                    // A nonzero status resends the whole current package from its first row.
                    writeDataToBLE.again();
                    bluetoothHandler.postDelayed(runnableAgain, 1000);
                }
            }

        }
    }
    /**
     * Reposts itself every 1000 ms, resending the current package until a 0x51 reply removes it.
     */
    Runnable runnableAgain = new Runnable() {
        @Override
        public void run() {
            writeDataToBLE.again();
            bluetoothHandler.postDelayed(runnableAgain,1000);
        }
    };

    /**
     * Without a reported connection, a pending attempt is cancelled and closed at once. Otherwise
     * the close follows in the disconnect callback.
     */
    public void closeBluetoothGatt() {
        if(!connected) {
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
            return;
        }
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothHandler.post(new Runnable() {

            @Override
            public void run() {
                bluetoothGatt.disconnect();
            }
        });

    }
    Runnable start = new Runnable() {
        @Override
        public void run() {
            sendHandshake();
        }
    };
    /**
     * The final dialog cannot be cancelled. OK starts ScanActivity in a cleared task.
     */
    Runnable restart = new Runnable() {
        @Override
        public void run() {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.strom_trennen)
                    .setPositiveButton(context.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(FlashActivity.this, ScanActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.setTitle(context.getString(R.string.flash_erfolgreich));
            alert.show();
            // The connection is closed as soon as the dialog appears, not when OK is pressed.
            closeBluetoothGatt();

        }
    };

    /**
     * Each device type gets its own image. The size read here is compared with the device's size
     * in workWithData.
     */
    void loadFile() {
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            InputStream file = getResources().openRawResource(R.raw.cortex_servitec_s);
            writeDataToBLE = new WriteDataToBLE(file,bluetoothGatt,tx, editTextProgress,this);
        } else if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
            InputStream file = getResources().openRawResource(R.raw.cortex_servitec_mini);
            writeDataToBLE = new WriteDataToBLE(file,bluetoothGatt,tx, editTextProgress,this);
        } else if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            InputStream file = getResources().openRawResource(R.raw.cortex_reflexomat_xs);
            writeDataToBLE = new WriteDataToBLE(file,bluetoothGatt,tx, editTextProgress,this);
        }
        // The size is the stream's available count taken in LoadFile.
        fileSizeInApp = writeDataToBLE.fileSize;

    }

    private int flashNumber = 0;

    /**
     * flashNumber is 1 to 5 here, because workWithData increments it first. A Mini above version
     * 1.3, or any S device, gets one application-specific command and jumps to step 5, so its next
     * reply finishes. All other devices get startBootloader with byte 4 set per step, and byte 5
     * as well at step 5.
     */
    void setFlag() {

        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI && DeviceData.floatDeviceSoftwareVersion > 1.3f || DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            data = imacsProt.application_specific_command;
            sendTelegramm(data,0);
            flashNumber = 5;
            return;
        } else {
            // data now refers to the array held in imacsProt, so the step bytes are written into
            // that array itself before framing.
            data = imacsProt.startBootloader;
        }
        switch (flashNumber) {
            case 0:
                data[4] = 0x36;
                break;
            case 1:
                data[4] = 0x3E;
                break;
            case 2:
                data[4] = 0x28;
                break;
            case 3:
                data[4] = 0x24;
                break;
            case 4:
                data[4] = (byte) 0xDE;
                break;
            case 5:
                data[4] = (byte) 0x0F;
                data[5] = (byte) 0x01;
                break;
        }
        data = imacsProt.createCommandFromByte(data);
        sendTelegramm(data,100);

    }
    void postFinished() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(restart);
    }
    /**
     * The runnable captures this parameter, so later changes to the data field do not alter what
     * it writes. time is in milliseconds.
     */
    void sendTelegramm(final byte[] data, int time)
    {
        bluetoothHandler.postDelayed(new Runnable()  {
            @Override
            public void run() {
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
            }
        },time);
    }
    /**
     * Unlike sendTelegramm, this reads the data field when it runs, so it writes whatever telegram
     * was stored last.
     */
    void resendTelegramm(int time){
        bluetoothHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
            }
        }, time);
    }
}
