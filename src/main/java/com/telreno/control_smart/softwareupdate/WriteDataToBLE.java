/*
 * Sends the image prepared by LoadFile, which splits the stream into packages of up to 230 payload
 * bytes, frames each, and cuts the frame into 30-byte rows held as file[package][row]. write
 * starts the next package, writeNext sends one row per call and is driven by the write-complete
 * callback, and again restarts the current package. finish tells all three whether the current
 * package is fully sent.
 */
package com.telreno.control_smart.softwareupdate;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

import java.io.InputStream;

class WriteDataToBLE {
    LoadFile loadFile;
    ImacsProt imacsProt;
    BluetoothGatt bluetoothGatt;
    BluetoothGattCharacteristic tx;
    EditText editTextProgress;
    ProgressBar progressBar;
    Activity activity;
    byte[][][] file;
    /**
     * -1 means no row of the current package has been sent; writeNext increments before use.
     */
    int rowIndex = -1;
    /**
     * Starts at -1, so the first write call moves to package 0.
     */
    int packageIndex = -1;
    boolean lastPackage = false;
    boolean finish = true;
    protected int fileSize = 0;
    int progress = 0;

    WriteDataToBLE(InputStream inputStream, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic tx, EditText editText, Activity activity) {
        this.activity = activity;
        imacsProt = new ImacsProt(activity);
        loadFile = new LoadFile(inputStream, activity, DeviceData.floatDeviceSoftwareVersion);
        file = loadFile.giveArrayOfFile();
        fileSize = loadFile.length;
        this.bluetoothGatt = bluetoothGatt;
        this.tx = tx;
        editTextProgress = editText;
        regProgressBar();
    }

    void write() {
        // progress counts write calls, one per package started. Example: with 40 packages and
        // progress 10, the text shows 10 / 40 * 100 = 25 %.
        progressBar.setProgress(++progress);
        Handler uihandler = new Handler(Looper.getMainLooper());
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                float currentProgress = (float) WriteDataToBLE.this.progress / WriteDataToBLE.this.file.length * 100;
                editTextProgress.setText(String.valueOf((int) currentProgress) + " %");
            }
        });
        // While a package is still being sent, a call only updates the progress.
        if (finish) {
            finish = false;
            packageIndex++;
            if (packageIndex < file.length) {
                if (packageIndex == file.length - 1) {
                    lastPackage = true;
                }
                writeNext();
            }
        }


    }

    void writeNext() {
        if (!finish) {
            rowIndex++;
            tx.setValue(file[packageIndex][rowIndex]);
            bluetoothGatt.writeCharacteristic(tx);
            // At the last row, finish is set and rowIndex reset, so write or again can start a
            // package.
            if (rowIndex == file[packageIndex].length - 1) {
                finish = true;
                rowIndex = -1;
            }
        }
    }

    void again() {
        // Only acts once the current package is fully sent; rowIndex -1 makes writeNext restart
        // from its first row.
        if (finish) {
            finish = false;
            rowIndex = -1;
            writeNext();
        }
    }

    void regProgressBar() {
        progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setMax(file.length);
        progressBar.setProgress(progress);

    }
}
