/*
 * Wraps the device's default Bluetooth adapter for checking support and state, asking the user to
 * turn Bluetooth on, listing bonded devices, and starting or stopping discovery. Each
 * permission-gated call checks the runtime permission first. When it is missing, the call silently
 * does nothing or returns the cached set.
 */
package com.telreno.control_smart.core.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Set;

public class BluetoothManager {
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Last bonded-device set read from the adapter; stays null until getPairedDevices succeeds
     * once with permission granted.
     */
    private Set<BluetoothDevice> mPairedDevices;

    public BluetoothManager(Context context) {
        this.mContext = context;
        // Null on hardware without Bluetooth, which isBluetoothSupported reports.
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothSupported() {
        return this.mBluetoothAdapter != null;
    }

    /**
     * Dereferences the adapter directly, so callers must check isBluetoothSupported first.
     */
    public boolean isBluetoothEnabled() {
        return this.mBluetoothAdapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public void enableBluetooth() {
        if (!isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Without BLUETOOTH_CONNECT the enable request is dropped without telling the caller.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mContext.startActivity(enableBtIntent);
        }
    }

    @SuppressLint("MissingPermission")
    public Set<BluetoothDevice> getPairedDevices() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // Returns the previous result, or null if none was ever read, instead of throwing when
            // permission is missing.
            return this.mPairedDevices;
        }

        this.mPairedDevices = mBluetoothAdapter.getBondedDevices();
        return this.mPairedDevices;
    }

    @SuppressLint("MissingPermission")
    public void startDiscovery() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mBluetoothAdapter.startDiscovery();
    }

    @SuppressLint("MissingPermission")
    public void cancelDiscovery() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mBluetoothAdapter.cancelDiscovery();
    }
}
