package com.telreno.control_smart.softwareupdate;

import android.app.Activity;

import com.telreno.control_smart.helpClasses.ImacsProt;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splits a firmware stream into packages of up to 230 payload bytes. Each package is wrapped by
 * createcommand and cut into 30-byte rows for BLE writes.
 */
class LoadFile {
    int rowSize = 30; // size of row in data packet
    int rowCount = 8; // rows per full package
    int packageSize = 230; // payload bytes per package

    public int length; // length of complete firmware file
    byte[][][] file;  // array of file[arrayOfPackage][arrayOfCommand][arrayOfRow]

    ImacsProt imacsProt;// instance of ImacsProt Layer for Creating Bytecommands

    InputStream inputStream; // Fileinput

    LoadFile(InputStream inputStream, Activity activity, float version) {
        this.inputStream = inputStream;
        imacsProt = new ImacsProt(activity);
        try {
            length = this.inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A zero length leaves file null.
        if (this.length != 0)
            saveFile();
    }

    byte[][][] giveArrayOfFile() {
        return file;
    }

    //saves Whole File in Array file[arr1][arr2][arr3]
    /* arr1: how often is the file greater than 230 for seperate it
       arr2: how often is the package greater than 30 for seperate it
       arr3: fill the rows with data
    */
    void saveFile() {
        // Example: 500 bytes give 3 packages of 230, 230 and 40 bytes. The last uses command byte
        // 0x22, the others 0x02.
        int anz = length;
        int anz1 = anz / packageSize;
        if (anz % packageSize != 0)
            anz1++;
        int anz2 = anz % packageSize;
        if (anz2 == 0)
            anz2 = packageSize;
        file = new byte[anz1][][];
        for (int start = 0; start < anz1; start++) {
            byte[] temp = null;
            if (start == (anz1 - 1))
                temp = new byte[anz2];
            else
                temp = new byte[packageSize];
            try {
                inputStream.read(temp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] result = null;
            if (start == (anz1 - 1)) {
                result = imacsProt.createcommand((byte) 0x51, (byte) 0x22, temp);
                file[start] = createCommandFromFile(result, true);
            } else {
                result = imacsProt.createcommand((byte) 0x51, (byte) 0x02, temp);
                file[start] = createCommandFromFile(result, false);
            }
        }
    }

    //Fill Rows
    byte[][] createCommandFromFile(byte[] in, boolean finalPackage) {
        // Full packages always get eight rows: seven of 30 and a last one of in.length % 30. The
        // wrapped command must therefore be 211 to 239 bytes long. A final command of 47 bytes
        // gives rows of 30 and 17.
        byte[][] array;
        if (finalPackage) {
            array = new byte[(in.length + rowSize - 1) / rowSize][];
        } else {
            array = new byte[rowCount][];
        }
        int restSize = (in.length - 1) % rowSize + 1;
        int index = 0;
        for (index = 0; index < array.length - 1; index++) {
            array[index] = new byte[rowSize];
        }
        array[index] = new byte[restSize];
        int i = 0;

        index = 0;
        for (byte temp : in) {
            if (i == rowSize) {
                index++;
                i = 0;
            }
            array[index][i] = temp;
            i++;
        }
        return array;
    }
}
