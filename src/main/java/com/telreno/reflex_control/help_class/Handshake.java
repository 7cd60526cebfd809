/*
 * Sends the handshake frame to the device over an existing GATT connection. The constructor keeps
 * the connection, the transmit characteristic and a protocol helper built from the activity.
 * sendData then loads the helper's handshake bytes into that characteristic and writes it. The
 * write completes asynchronously, with the result reported through GATT callbacks.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.telreno.reflex_control.deviceData.DeviceData;

public class Handshake {

    Activity activity;
    Fragment fragment;
    ImacsProt imacsProt;
    Runnable connectionProblemRunnable;
    Handler connectionProblem;
    AlertDialog dialog;
    View view;

    int versuche = 0;

    BluetoothDevice bluetoothDevice;
    BluetoothGatt bluetoothGatt;
    BluetoothGattCallback btCallBack;
    BluetoothGattCharacteristic tx;


    public Handshake(Activity activity, BluetoothGatt bluetoothGatt, BluetoothGattCallback btCallBack,
                     BluetoothGattCharacteristic tx) {
        this.activity = activity;
        this.imacsProt = new ImacsProt(this.activity);
        this.bluetoothGatt = bluetoothGatt;
        this.btCallBack = btCallBack;
        // Read from the shared static device data at construction time, not from the passed
        // connection.
        this.bluetoothDevice = DeviceData.bluetoothDevice;
        this.tx = tx;
    }

    public void sendData(){
        tx.setValue(imacsProt.handshakeTransmit);
        bluetoothGatt.writeCharacteristic(tx);
    }
}
