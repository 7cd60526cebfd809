/*
 * Loads a struct listing from a raw resource picked by the device name and software version in
 * DeviceData, and answers lookups on it by element name. The constructor reads the whole resource,
 * takes the ParamLen value from the header, cuts the header off and splits the rest into lines of
 * space- or tab-separated tokens. Each getter finds the first line whose token at index 5 ends
 * with the given name and reads one column of it; getElement combines six such lookups. When no
 * resource matches, boolDataAvailable stays false and dataAsArray stays null, so callers must
 * check that flag first.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class StructLst {
    private int lengthFile;

    private ArrayList<ArrayList<String>> lengthDataAsArray;

    private ArrayList<ArrayList<String>> dataAsArray;
    private ArrayList<ArrayList<String>> dataString = new ArrayList<>();
    public boolean boolDataAvailable = false;

    private InputStream inputStream; // read from lst file
    private byte[] data;
    private byte[] newFile;

    StructLst(Activity activity) {
        // No device or no known software version: no struct file to load
        if (DeviceData.bluetoothDevice == null ) return;
        if (DeviceData.floatDeviceSoftwareVersion == 1.0f) return;

        // Devices named NAME_SERVITEC_MINI use the mini files for 1.44, 1.46/1.47 and 1.48; every
        // other name uses the s files for 1.08 and 1.09/1.1. Any other version leaves no data.
        if (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_MINI)) {
            if (DeviceData.floatDeviceSoftwareVersion == 1.44f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_44);
            } else if (DeviceData.floatDeviceSoftwareVersion == 1.46f || DeviceData.floatDeviceSoftwareVersion == 1.47f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_46);
            } else if (DeviceData.floatDeviceSoftwareVersion == 1.48f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_48);
            } else {
                return;
            }
        } else {
            if (DeviceData.floatDeviceSoftwareVersion == 1.08f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_08);
            } else if (DeviceData.floatDeviceSoftwareVersion == 1.09f || DeviceData.floatDeviceSoftwareVersion == 1.1f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_09);
            } else {
                return;
            }
        }
        // set Information about struct file available to true
        boolDataAvailable = true;

        int size = 0;
        try {
            size = inputStream.available();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        data = new byte[size];
        try {
            inputStream.read(data);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        // ParamLen is in the header, so cutLengthData reads the raw data while ausgabe only gets
        // the body.
        newFile = deleteUnimportentData(data);

        lengthFile = cutLengthData(data);

        dataAsArray = ausgabe(newFile);
    }

    /**
     * Column 7 holds offset and multiplier separated by a comma; the offset is the text before the
     * first '/', newline, comma or carriage return, so "12,0.1" gives 12, and a missing entry
     * gives 0.
     */
    private int getOffset(String name) {
        ArrayList<String> dataGiven =  giveMeData(dataAsArray, name);
        String stringFromArray = dataGiven.size()>7 ? giveMeData(dataAsArray, name).get(7) : "";
        char[] charFromString = stringFromArray.toCharArray();
        String returnString = "";
        for (char i : charFromString) {
            if (i == '/' || i == '\n' || i == ',' || i=='\r') {
                break;
            }
            returnString+=i;
        }
        int returnValue = 0;
        if (returnString != "") returnValue = Integer.valueOf(returnString);
        return returnValue;
    }

    /**
     * Each argument repeats the linear search in giveMeData for the same name.
     */
    public ImacsElement getElement(String name) {
        return new ImacsElement(
                getType(name),
                getLength(name),
                getParam(name),
                getName(name),
                getOffset(name),
                getMultiplikator(name));
    }

    /**
     * Parses everything after the first comma of column 7, so "12,0.1" gives 0.1; no comma or no
     * entry gives 0.0.
     */
    public double getMultiplikator(String name) {
        String stringFromArray =  giveMeData(dataAsArray, name).size()>7 ? giveMeData(dataAsArray, name).get(7) : "";
        Boolean bool = false;
        char[] charFromString = stringFromArray.toCharArray();
        String returnString = "";
        for (char i : charFromString) {
            if(bool) {
                returnString += i;
            }
            if (i == ',') {
                bool = true;
            }
        }
        double returnValue = 0.0;
        if (returnString != "") {
            returnValue = Double.parseDouble(returnString);
        }
        return returnValue;
    }

    /**
     * Column 2 as an int, or 0 when the entry is not found.
     */
    public int getLength(String name) {
        ArrayList<String> valueList = giveMeData(dataAsArray, name);
        String returnString = "0";
        if (valueList.size() > 3 && name!="") {
            returnString = valueList.get(2);
        }
        return Integer.valueOf(returnString);
    }

    /**
     * Maps the code in column 4 to a number: AI, DI and DO give 1, FLAG 2, PAR 3, _SYSTEM and TI
     * 4, PROCESS 5; anything else, including a missing entry read as "null", gives 0.
     */
    public int getParam(String name) {
        ArrayList<String> valueList = giveMeData(dataAsArray, name);
        String stringValue = valueList.size() > 5 ? (valueList.get(4)) : "null";

        int value = 0;
        switch (stringValue) {
            case
                "AI": case
                 "DI": case
                  "DO":
                value=1;
                break;
            case "FLAG":
                value=2;
                break;
            case "PAR":
                value=3;
                break;
            case "_SYSTEM": case
                         "TI":
                value=4;
                break;
            case "PROCESS":
                value=5;
                break;
        }
        return value;
    }

    /**
     * Column 5, the same token giveMeData matches against, or empty when not found.
     */
    public String getName(String name) {
        ArrayList<String> dataGiven = giveMeData(dataAsArray, name);
        String returnString = dataGiven.size()>6 ? dataGiven.get(5) : "";
        return returnString;
    }
    /**
     * Column 1, or empty when not found.
     */
    public String getType(String name) {
        ArrayList<String> dataGiven = giveMeData(dataAsArray, name);
        String returnString = dataGiven.size()>2 ? dataGiven.get(1) : "";
        return returnString;
    }

    /**
     * The ParamLen value from the header, or 0 when no such line exists.
     */
    public int getLengthData() {
        return lengthFile;
    }

    /**
     * Copies bytes up to and including the eighth '-', so only the header is searched. The first
     * space-separated token of a line containing ParamLen is parsed, so "512 ParamLen" yields 512,
     * and a later matching line overrides an earlier one.
     */
    private int cutLengthData(byte[] byteArray) {
        byte[] cutData = new byte[byteArray.length];
        int counter =0;
        int pos = 0;
        for (byte i : byteArray) {
            cutData[pos] = i;
            pos++;
            if (i==0x2D) {
                counter++;
            }
            if (counter>=8) break;
        }

        String copyOfData = new String(cutData);
        String[] stringCut = copyOfData.split("\n");
        int lengthValue = 0;
        for(int i = 0; i<stringCut.length; i++) {
            if(stringCut[i].contains("ParamLen")) {
                String[] valueCut = stringCut[i].split(" ");
                lengthValue = Integer.valueOf(valueCut[0]);
            }
        }
        return lengthValue;
    }

    // Skips the header up to the line after a run of ten '-' characters and returns the rest
    private byte[] deleteUnimportentData(byte[] byteArray) {
        // counter counts consecutive '-' bytes and any other byte resets it. Once it reaches 10 it
        // stays there, the next byte sets length, and the first newline after that starts copying,
        // with counter reused as the write index. The copy is as long as the input, leaving zero
        // bytes at its end; without such a run an empty array is returned.
        byte[] newArray = new byte[0];
        int counter = 0;
        boolean length = false;
        boolean readIn = false;
        for(byte i : byteArray) {
            if (!readIn) {
                if(length && i==0x0A) {
                    newArray = new byte[byteArray.length];
                    readIn = true;
                    counter=0;
                } else if (counter==10) {
                    length = true;
                } else if (i==0x2D) {
                    counter ++;
                } else {
                    counter = 0;
                }
            } else {
                newArray[counter] = i;
                counter++;
            }
        }
        return newArray;
    }

    /**
     * A space or tab closes a token, so two separators in a row add an empty token and shift every
     * later column. A newline closes the line only when the current token is non-empty; otherwise
     * the next tokens join the same list. The zero padding after the body never meets a newline,
     * so it is dropped along with the unfinished last token.
     */
    private ArrayList<ArrayList<String>> ausgabe(byte[] byteCut) {
        ArrayList<ArrayList<String>> helpList = new ArrayList<ArrayList<String>>();
        ArrayList<String> dataList = new ArrayList<String>();
        String helpData = "";

        for (byte i : byteCut) {
            if(i==0x0A && helpData!="") {
                dataList.add(helpData);
                helpList.add(dataList);
                dataList = new ArrayList<String>();
                helpData="";
            } else if(i==0x20 || i==0x09) {
                dataList.add(helpData);
                helpData="";
            } else if(i!=0x0A) {
                helpData += (char) i;
            }
        }
        return helpList;
    }

    /**
     * Returns the first line whose token at index 5 ends with orderElement, or an empty list;
     * since it matches on the suffix, a shorter name also matches longer names ending in it. Every
     * line checked must have at least six tokens.
     */
    private ArrayList<String> giveMeData(ArrayList<ArrayList<String>> text, String orderElement) {
        ArrayList<String> StringList = new ArrayList<String>();
        for (int i = 0; i<text.size(); i++) {
            if (text.get(i).get(5).endsWith(orderElement)) {
                StringList = text.get(i);
                break;
            }
        }
        return StringList;
    }
}
