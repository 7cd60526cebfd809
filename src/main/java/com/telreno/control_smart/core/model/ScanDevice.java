/*
 * Holds a scanned Bluetooth device's advertised name, its MAC address and a user-set custom name
 * that starts empty.
 */
package com.telreno.control_smart.core.model;

import android.bluetooth.BluetoothDevice;

public class ScanDevice {
    private final String deviceName;
    private String customName = "";
    private final String macAddress;

    public ScanDevice(String deviceName, String macAddress) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    public ScanDevice(BluetoothDevice device) {
        // One specific advertised name is stored under a different display name; any other name is
        // kept as the device reports it.
        if(device.getName().equals("Servitec Prot")) this.deviceName = "Servitec S";
        else this.deviceName = device.getName();
        this.macAddress = device.getAddress();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
