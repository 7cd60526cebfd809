/*
 * Keeps an in-memory copy of the saved scan devices, loaded once in the constructor through
 * ScanDeviceJsonManager, and writes the whole list back after each addition. ScanActivity uses it
 * to test whether an advertisement is complete and to recover a saved device by MAC for incomplete
 * ones.
 */
package com.telreno.control_smart.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.telreno.control_smart.core.model.ScanDevice;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceManager {

    private List<ScanDevice> scanDeviceList;
    private ScanDeviceJsonManager scanDeviceJsonManager;

    public ScanDeviceManager(Context context) {
        this.scanDeviceJsonManager = new ScanDeviceJsonManager(context);
        this.scanDeviceList = this.scanDeviceJsonManager.loadData();
        // An empty file makes gson return null, so the list is never null after construction.
        if (this.scanDeviceList == null) this.scanDeviceList = new ArrayList<>();
    }

    /**
     * Appends without a duplicate check and saves the full list at once.
     */
    public void addScanDevice(ScanDevice scanDeviceAdd){
        scanDeviceList.add(scanDeviceAdd);
        scanDeviceJsonManager.saveData(scanDeviceList);
    }

    /**
     * Returns the live list, so changes by the caller reach the next save.
     */
    public List<ScanDevice> getScanDeviceList(){
        return scanDeviceList;
    }

    private boolean checkIfScanDeviceAlreadyInList(String scanDeviceMac){
        boolean found = false;

        for(ScanDevice scandevice : scanDeviceList){
            if(scandevice.getMacAddress().equals(scanDeviceMac)) found = true;
        }

        return found;
    }

    /**
     * Complete means both name and address are non-empty. A null name throws in equals, and the
     * catch turns that into false.
     */
    public boolean checkIfScanDeviceIsComplete(BluetoothDevice bluetoothDevice){
        boolean vollstandig;

        try {
            if(!bluetoothDevice.getName().equals("") && !bluetoothDevice.getAddress().equals("")){
                vollstandig = true;
            }else{
                vollstandig = false;
            }
        }catch (Exception e){
            vollstandig = false;
        }

        return vollstandig;
    }

    /**
     * The pre-check walks the list once; the second loop returns the first match. The result is
     * null when no saved device has the MAC.
     */
    public ScanDevice getScanDeviceForMacAddress(String scanDeviceMac){
        ScanDevice scanDevice = null;

        if(checkIfScanDeviceAlreadyInList(scanDeviceMac)){
            for(ScanDevice scandevice : scanDeviceList){
                if(scandevice.getMacAddress().equals(scanDeviceMac)) {
                    scanDevice = scandevice;
                    break;
                }
            }
        }

        return scanDevice;
    }
}
