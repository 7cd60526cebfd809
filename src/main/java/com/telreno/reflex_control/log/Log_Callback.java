/*
 * Downloads a file from a BLE device over GATT and collects its bytes. Connecting starts service
 * discovery, which enables notifications on rx and keeps tx for writes. Each notification goes to
 * workWithData, a state machine over reading, one_package and new_package: open the file, read its
 * size, request packages, gather each package from fragments and let copy_package append its
 * payload to file. The reply to the final close-read passes file to get_data. start must run
 * before any callback, since handler, waitDialog and imacsProt are created there.
 */
package com.telreno.reflex_control.log;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.WaitDialog;

import java.util.ArrayList;

public class Log_Callback extends BluetoothGattCallback {

    protected BluetoothDevice bluetoothDevice;
    protected BluetoothGatt bluetoothGatt;
    protected BluetoothGattCharacteristic rx;
    protected BluetoothGattCharacteristic tx;
    protected BluetoothGattService service;
    protected LogActivity activity;
    protected WaitDialog waitDialog;
    public float version;
    public ImacsProt imacsProt;
    protected Handler handler;
    protected String file_name;
    static int package_size = 250;
    boolean close_bluetooth_gatt = false;
    /**
     * Payload bytes of all completed packages in order. They are handed to get_data at the end.
     */
    ArrayList<Byte> file = new ArrayList<Byte>();
    int file_size = 0;
    ArrayList<Byte> package1 = new ArrayList<Byte>();
    int packages_count = 0;
    /**
     * Bytes still missing from the current package. Completion needs this to reach exactly zero.
     */
    int package_need = 0;
    int number_of_packages = 0;
    /**
     * one_package is true while continuation fragments are being gathered. new_package is true
     * when the next notification should begin a new package.
     */
    boolean one_package = false;
    boolean new_package = false;

    String reading = "";

    /**
     * Last command written. It is kept so a retry or the next package request can write it again.
     */
    byte[] data;

    /**
     * Initialisierung verschiedener Objekte
     */
    public void start() {
        imacsProt = new ImacsProt(activity);
        handler = new Handler(Looper.getMainLooper());
        waitDialog = new WaitDialog(activity, false);
    }

    /**
     * Erhält services
     *
     * @param gatt   BluetoothGatt welcher Services gefunden hat.
     * @param status status
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Uses the field set in onConnectionStateChange rather than gatt. tx is the
            // characteristic written to, and rx is the one whose notifications are enabled.
            service = bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE);
            tx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_RX);
            rx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_TX);
            bluetoothGatt.setCharacteristicNotification(rx, true);
            // GATT callbacks arrive off the main thread, so the dialog is updated through the
            // main-looper handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    waitDialog.deviceIsConnected();
                }
            });

        }
    }

    /**
     * Ändert sich der Status der Verbindung wird dieser ausgeführt.
     *
     * @param bluetoothGatt            gibt BluetoothGatt
     * @param statusOfGattOperation    Gatt operations
     * @param newGattConnectionAdapter Verbindungsstatus
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int statusOfGattOperation, int newGattConnectionAdapter) {
        if (newGattConnectionAdapter == BluetoothGatt.STATE_CONNECTED) {
            this.bluetoothGatt = bluetoothGatt;
            // Attempts to discover services after successful connection.
            bluetoothGatt.discoverServices();
        } else if (newGattConnectionAdapter == BluetoothGatt.STATE_DISCONNECTED) {
            this.bluetoothGatt = bluetoothGatt;
            closeBluetoothGatt();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    waitDialog.disable();
                }
            });
        }
    }

    /**
     * Erhält Daten. Ausgeführt wenn sich ein Characteristic ändert
     *
     * @param gatt           BluetoothGatt bindet BluetoothGatt zu adapter
     * @param characteristic characteristic bindet characteristic zu adapter
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(ImacsProt.UUID_SERVITEC_CUSTOM_TX)) {
            workWithData(characteristic.getValue());
        }
    }

    public void closeBluetoothGatt() {
        // Repeated calls just return at the null check. Nothing here clears close_bluetooth_gatt,
        // so after closing, this instance ignores all further data.
        if (bluetoothGatt == null)
            return;
        bluetoothGatt.close();
        bluetoothGatt = null;
        close_bluetooth_gatt = true;
    }


    protected void workWithData(byte[] value) {
        if (close_bluetooth_gatt)
            return;

        // Notifications of two bytes or fewer are ignored.
        if (value.length > 2) {
            if (one_package) {
                for (byte byte_value : value) {
                    package1.add(byte_value);
                }
                // Example: 234 bytes missing and a 20-byte fragment leave 214. Only an exact zero
                // completes the package.
                package_need = package_need - value.length;
                if (package_need == 0) {
                    copy_package();
                }
            } else if (value.length > 2 && value[2] != 0 && value[2] != 1) {
                //noch einmal neuen dateiaustausch starten, da anderes Antwortpacket vorkam als erwartet
                data = imacsProt.createCommandFromByte(imacsProt.fileCloseAll);
                // Reached when byte 2 is neither 0 nor 1: fileCloseAll is sent, both package flags
                // are cleared and reading becomes New, so the next reply is answered with the
                // handshake.
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                Log.w("Neu", imacsProt.bytetohex(data));
                one_package = false;
                new_package = false;
                reading = "New";
            } else if (value[2] == 1) {
                //nochmal packet lesen, da letzter packet nicht fehlerlos übertragen
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                Log.w("Repeat", imacsProt.bytetohex(data));
            } else if (new_package) {
                // The byte-2 checks come earlier, so the first fragment of a package gets here
                // only with 0 at index 2.
                Log.w("New Package", "x");
                packages_count++;
                package1.clear();
                for (byte byte_value : value) {
                    package1.add(byte_value);
                }

                if (packages_count == number_of_packages) {
                    // The last package is byte 4 plus six frame bytes long. For example, byte 4 =
                    // 100 and a 20-byte first fragment leave 86 to collect.
                    package_need = (value[4] & 0xFF) + 6 - value.length;
                } else {
                    // Every other package is 254 bytes in total, so a 20-byte first fragment
                    // leaves 234.
                    package_need = 254 - value.length;
                }

                if (package_need == 0) {
                    copy_package();
                }
                else {
                    one_package = true;
                    new_package = false;
                }

            } else if (value[0] == (byte) 170 && value[1] == 17) {
                //File open fertig
                data = imacsProt.fileOpenRequestRead(file_name);
                // A reply starting 170, 17 is answered with the read-open request for file_name.
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "File Open";
            } else if (value[0] == (byte) 170 && value[1] == 81 && reading.equals("File Open")) {
                // Dateigröße little-endian aus den Bytes 5 bis 8
                int i = (value[5] & 0xFF) + ((value[6] & 0xFF) << 8) + ((value[7] & 0xFF) << 16) + (value[8] << 24);
                file_size = i;
                // The package count is the size divided by 250, rounded up: 1000 bytes give 4
                // packages, 1001 give 5.
                int divice_rest = i % package_size;
                if (divice_rest != 0) {
                    number_of_packages = i / package_size + 1;
                } else {
                    number_of_packages = i / package_size;
                }
                reading = "File Read";
                data = imacsProt.readFile();
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                new_package = true;
            } else if (reading.equals("Finish")) {
                // Reached with the reply to fileCloseRead. The link is closed and the collected
                // bytes go to get_data.
                closeBluetoothGatt();
                waitDialog.disable();
                get_data(file);
            } else if (reading.equals("New")) {
                data = imacsProt.handshakeTransmit;
                tx.setValue(data);
                Log.w("New", imacsProt.bytetohex(data));
                bluetoothGatt.writeCharacteristic(tx);
            }
        }

    }

    /**
     * Drops the first five bytes and the last byte of package1 and appends the rest to file. It
     * then sends fileCloseRead after the last package, or otherwise requests the next one.
     * package1 must hold at least six bytes, or remove throws.
     */
    void copy_package() {
        one_package = false;
        new_package = true;
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(package1.size() - 1);
        for (byte data_byte : package1) {
            file.add(data_byte);
        }
        package1.clear();
        one_package = false;
        new_package = true;

        if (number_of_packages == packages_count) {
            data = imacsProt.createCommandFromByte(imacsProt.fileCloseRead);
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Finish";
            one_package = false;
            new_package = false;
        } else {
            // data still holds the last command sent, normally the read request, so writing it
            // again asks for the next package.
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
        }

    }


    protected void get_data(ArrayList<Byte> file) {

    }

}
