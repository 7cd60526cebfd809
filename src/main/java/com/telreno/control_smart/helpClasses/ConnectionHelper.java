package com.telreno.control_smart.helpClasses;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Baut die GATT-Verbindung unterhalb von Android N auf (MainCallback, FlashActivity) und erzwingt
 * dabei Bluetooth LE.
 */
public class ConnectionHelper {

    private final Context context;

    public ConnectionHelper(Context context) {
        this.context = context;
    }

    public BluetoothGatt connectGattHelper(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        // The overload with a transport is public from M (API 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        }
        // On L (API 21, 22) the same overload exists but is hidden; without it the platform
        // chooses the transport itself.
        try {
            Method connectGatt = device.getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            return (BluetoothGatt) connectGatt.invoke(device, context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            return device.connectGatt(context, autoConnect, callback);
        }
    }
}
