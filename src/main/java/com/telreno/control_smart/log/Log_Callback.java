/*
 * Reads one named file from a BLE device over a custom GATT service, package by package, and
 * passes the assembled bytes to get_data. Once connected it discovers services, looks up the write
 * (tx) and notify (rx) characteristics and enables notifications. Each notification on the
 * device's TX characteristic goes to workWithData, a state machine driven by the reading string
 * and the one_package/new_package flags. The exchange runs: handshake reply, file-open request,
 * size reply, then repeated read requests. copy_package reassembles each reply, and after the last
 * one a close command is sent and get_data receives the file.
 */
package com.telreno.control_smart.log;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.telreno.control_smart.helpClasses.ImacsProt;

import java.util.ArrayList;

public class Log_Callback extends BluetoothGattCallback {

    /**
     * Must run before the first notification arrives, because every command below is built through
     * imacsProt.
     */
    public void start(){
        imacsProt = new ImacsProt(activity);
    }

    protected LogActivity activity;
    protected BluetoothGatt bluetoothGatt;
    protected String file_name;
    protected BluetoothDevice bluetoothDevice;
    /**
     * Set by closeBluetoothGatt; once it is true, workWithData drops all incoming data.
     */
    boolean close_bluetooth_gatt = false;
    public float version;
    public ImacsProt imacsProt;
    protected BluetoothGattService service;
    protected BluetoothGattCharacteristic rx, tx;

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service = bluetoothGatt.getService(ImacsProt.UUID_SERVITEC_CUSTOM_SERVICE);
            // The names cross over: the phone writes to the device's RX characteristic (tx here)
            // and listens on the device's TX characteristic (rx here), which matches the UUID
            // check in onCharacteristicChanged.
            tx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_RX);
            rx = service.getCharacteristic(ImacsProt.UUID_SERVITEC_CUSTOM_TX);
            bluetoothGatt.setCharacteristicNotification(rx, true);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        // Services are discovered only once connected.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            bluetoothGatt = gatt;
            bluetoothGatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            bluetoothGatt = gatt;
            closeBluetoothGatt();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic) {
        if (characteristic.getUuid().equals(ImacsProt.UUID_SERVITEC_CUSTOM_TX))
            workWithData(characteristic.getValue());
    }

    public void closeBluetoothGatt() {
        // The null guard makes a second call harmless, for example a disconnect arriving after the
        // Finish step has already closed the link.
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
        close_bluetooth_gatt = true;
    }


    /**
     * Payload bytes of all packages in arrival order, with each package's 5-byte header and final
     * byte removed.
     */
    ArrayList<Byte> file = new ArrayList<>();
    int file_size = 0;
    ArrayList<Byte> package1 = new ArrayList<>();
    static int package_size = 250;
    int packages_count = 0, package_need = 0, number_of_packages = 0;
    boolean one_package = false;
    boolean new_package = false;
    /**
     * Last command sent, kept so that a status-1 reply or copy_package can write it again
     * unchanged.
     */
    byte[] data;

    String reading = "";

    protected void workWithData(byte[] result) {
        if (close_bluetooth_gatt) return;
        if (result.length > 2) {
            // Continuation fragments of a package already started are appended until package_need
            // reaches exactly zero.
            if (one_package) {
                for (byte b : result) {
                    package1.add(b);
                }
                package_need = package_need - result.length;
                if (package_need == 0) copy_package();
                return;
            }

            // Unexpected status: close all files and start over with a new handshake
            if (result.length > 2
                    && result[2] != 0 && result[2] != 1) {
                // A later status-0 reply that matches no header below reaches the "New" step at
                // the end, which sends the handshake again.
                data = imacsProt.createCommandFromByte(imacsProt.fileCloseAll);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                Log.w("Neu", imacsProt.bytetohex(data));
                one_package = false;
                new_package = false;
                reading = "New";
                return;
            }

            // Status 1 asks for a repeat, so the last command in data is written again.
            if (result[2]==1){
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                Log.w("Repeat", imacsProt.bytetohex(data));
                return;
            }

            if (new_package) {
                Log.w("New Package", "x");
                packages_count++;
                package1.clear();
                for (byte b : result) {
                    package1.add(b);
                }

                // Sets how many bytes are still expected for this package. The last package is 6
                // bytes plus the length in byte 4, and any other package is 254 bytes. Example:
                // byte 4 = 100 with a 20-byte first fragment leaves 86 bytes to wait for.
                if (packages_count == number_of_packages) {
                    package_need = 0x6 + (result[4] & 0xFF) - result.length;
                } else {
                    package_need = 254 - result.length;
                }
                if (package_need == 0) {
                    copy_package();
                    return;
                } else {
                    one_package = true;
                    new_package = false;
                }
                return;
            }
            if (result[0] == (byte) 0xAA
                    && result[1] == (byte) 0x11) {
                data = imacsProt.fileOpenRequestRead(file_name);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "File Open";
                return;
            }


            if (result[0] == (byte) 0xAA
                    && result[1] == (byte) 0x51
                    && reading.equals("File Open")) {

                // The file size is little-endian in bytes 5 to 8, and the package count is rounded
                // up. Example: 600 bytes gives 600 / 250 = 2, plus 1 for the 100-byte remainder,
                // so 3.
                file_size = (result[5] & 0xFF) + ((result[6] & 0xFF) << 8) + ((result[7] & 0xFF) << 16) + (result[8] << 24);
                if (file_size % package_size != 0) number_of_packages = file_size / package_size + 1;
                else number_of_packages = file_size / package_size;
                reading = "File Read";
                data = imacsProt.readFile();
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                new_package = true;
                return;
            }

            // Any reply after the close-read command ends the transfer: the link is closed first,
            // then the file is handed over.
            if (reading.equals("Finish")){
                closeBluetoothGatt();
                get_data(file);
                return;
            }

            if (reading.equals("New")) {
                data = imacsProt.handshakeTransmit;
                tx.setValue(data);
                Log.w("New", imacsProt.bytetohex(data));
                bluetoothGatt.writeCharacteristic(tx);
            }
        }
    }

    void copy_package() {
        one_package = false;
        new_package = true;
        // Removes the 5-byte header and the final byte, so package1 must hold at least 6 bytes
        // here.
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(0);
        package1.remove(package1.size() - 1);
        for (byte b : package1) {
            file.add(b);
        }

        package1.clear();
        one_package = false;
        new_package = true;
        // After the last package, the read is closed and the state moves to Finish; otherwise
        // data, still the read request, is resent to fetch the next package.
        if (number_of_packages == packages_count) {
            data = imacsProt.createCommandFromByte(imacsProt.fileCloseRead);
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Finish";
            one_package = false;
            new_package = false;
        }
        else {
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
        }
    }

    /**
     * Receives the assembled bytes; its body here is empty, so a subclass must override it to use
     * them.
     */
    protected void get_data(ArrayList<Byte> file){

    }

}
