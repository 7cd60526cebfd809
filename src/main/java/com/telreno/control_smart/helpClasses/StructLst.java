/*
 * Loads a raw resource picked by device type and software version from DeviceData, strips its
 * dash-delimited header, and splits the rest into rows of whitespace-separated fields that callers
 * query by element name. The constructor does all loading and parsing in order: read the bytes,
 * take ParamLen from the header, cut the header off, then build the rows. Each getter searches the
 * rows again by field 5 and reads one field from the match: 1 for type, 2 for length, 4 for
 * parameter class, 5 for full name, 7 for offset and multiplier. getElement bundles all of these
 * into an ImacsElement.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class StructLst {
    
    private InputStream inputStream;
    /**
     * data keeps the whole resource and newFile only the body after the header.
     */
    private byte[] data, newFile;
    /**
     * ParamLen value read from the header, or 0 when no header line holds it.
     */
    private int lengthFile;
    
    /**
     * Parsed rows, with field indices counting every tab or space; stays null when the constructor
     * returns early, and every lookup reads it.
     */
    private ArrayList<ArrayList<String>> dataAsArray;
    private ArrayList<ArrayList<String>> dataString=new ArrayList<>();
    private ArrayList<ArrayList<String>> lengthDataAsArray;
    /**
     * Set once a resource has been chosen, before reading, so it stays true even if the read
     * fails; stays false without a Bluetooth device.
     */
    public boolean boolDataAvailable = false;

    StructLst(Activity activity){
        if(DeviceData.bluetoothDevice == null) return;
        int size = 0;
        // Every branch below opens one resource, each type falling back to a file of its own.
        float deviceSoftwareVersion = DeviceData.floatDeviceSoftwareVersion;
        // Versions are matched by exact float equality against float literals; a SERVITEC_S on
        // 1.10 lands in the 1.09 to 1.11 range and loads the 1_09 file, while 1.14 matches nothing
        // and also falls back to 1_09.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
            if (DeviceData.floatDeviceSoftwareVersion == 1.08f){
                    inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_08);
                }
            else if (DeviceData.floatDeviceSoftwareVersion >= 1.09f && DeviceData.floatDeviceSoftwareVersion <= 1.11f){
                    inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_09);
                }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.12f || DeviceData.floatDeviceSoftwareVersion == 1.13f){
                    inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_12);
                }
            else{
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_s_1_09);
            }
        }
        else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI){
            if (DeviceData.floatDeviceSoftwareVersion == 1.44f) {
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_44);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.46f || DeviceData.floatDeviceSoftwareVersion == 1.47f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_46);
            }
            else if(DeviceData.floatDeviceSoftwareVersion == 1.48f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_48);
            }
            else if(DeviceData.floatDeviceSoftwareVersion == 1.49f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_49);
            }
            else{
                inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_46);
            }
        }
        else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
            if (DeviceData.floatDeviceSoftwareVersion == 1.11f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_11);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.12f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_12);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.13f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_13);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.14f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_14);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.15f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_15);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.16f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_16);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.17f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_17);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.18f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_18);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.19f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_19);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.21f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_21);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.22f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_22);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.23f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_23);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.24f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_24);
            }
            else if (DeviceData.floatDeviceSoftwareVersion == 1.25f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_25);
            }
            else if(DeviceData.floatDeviceSoftwareVersion == 1.26f || DeviceData.floatDeviceSoftwareVersion == 1.27f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_27);
            }
            else if(DeviceData.floatDeviceSoftwareVersion == 1.28f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_28);
            }
            else if(DeviceData.floatDeviceSoftwareVersion == 1.29f){
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_29);
            }
            else{
                inputStream = activity.getResources().openRawResource(R.raw.struct_reflexomat_xs_1_24);
            }
        }
        else {
            // Any other device number is read with the SERVITEC_MINI 1_46 layout.
            inputStream = activity.getResources().openRawResource(R.raw.struct_servitec_mini_1_46);
        }
        boolDataAvailable = true;

        try {
            // The buffer is sized from available(); if it throws, size stays 0 and every later
            // step works on an empty array.
            size = inputStream.available();
        } catch (IOException e) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);
            e.printStackTrace();
        }
        data = new byte[size];

        try {
            inputStream.read(data);
        } catch (IOException e) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ParamLen is read from the raw data because deleteUnimportentData drops the header that
        // holds it.
        newFile = this.deleteUnimportentData(data);
        this.lengthFile = this.cutLengthData(data);

        dataAsArray = this.ausgabe(newFile);
    }


    /**
     * Takes field 7 up to its first '/', ',', '\n' or '\r', so "12,0.1" gives 12; a short row or
     * empty field gives 0, and non-digit text makes Integer.valueOf throw.
     */
    private int getOffset(String name){
        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);
        String input = array.size() > 7 ? array.get(7) : "";
        char[] arrayInput = input.toCharArray();
        String output = "";
        for(char sign : arrayInput){
            if(sign != '/' && sign != '\n' && sign != ',' && sign != '\r'){
                output += sign;
            } else {
                break;
            }
        }
        int number = 0;
        if(output != ""){
            number = Integer.valueOf(output);
        }
        return number;
    }

    /**
     * Each getter scans the rows again, so one call runs six searches for the same name.
     */
    public ImacsElement getElement(String name){
        String type = this.getType(name);
        int length = this.getLength(name);
        int param = this.getParam(name);
        String imcName = this.getName(name);
        int offset = this.getOffset(name);
        double multi = this.getMultiplikator(name);
        ImacsElement element = new ImacsElement(type, length, param, imcName, offset, multi);
        return element;
    }

    /**
     * Takes everything after the first ',' in field 7, so "12,0.1" gives 0.1; with no comma, or a
     * row shorter than eight fields, the result is 0.
     */
    public double getMultiplikator(String name){
        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);
        String input = array.size() > 7 ? array.get(7) : "";
        Boolean check = false;
        char[] arrayInput = input.toCharArray();
        String output = "";
        for(char sign : arrayInput){
            if(check == true){
                output += sign;
            }
            if(sign == ','){
                check = true;
            }
        }
        double result = 0;
        if(output != ""){
            result = Double.parseDouble(output);
        }

        return result;
    }

    public int getLength(String name){

        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);
        // Rows with four or fewer fields give 0; field 2 must be an integer or Integer.valueOf
        // throws.
        String length = array.size() > 3 && name != "" ? array.get(2) : "0";
        return Integer.valueOf(length);
    }

    public int getParam(String name){
        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);

        // Rows with five or fewer fields map to the default 0, as does any unlisted class; DI, AI
        // and DO share 1, TI and _SYSTEM share 4.
        String typ = array.size() > 5 ? array.get(4) : "null";
        int value = 0;
        switch(typ){
            case "DI":
                value = 1;
                break;
            case "AI":
                value = 1;
                break;
            case "DO":
                value = 1;
                break;
            case "FLAG":
                value = 2;
                break;
            case "PAR":
                value = 3;
                break;
            case "TI":
                value = 4;
                break;
            case "_SYSTEM":
                value = 4;
                break;
            case "PROCESS":
                value = 5;
                break;
            default:
                value = 0;
        }
        return value;

    }

    public String getName(String name){
        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);
        // Returns the full dotted name, so a lookup of "SlaveAddress" can return
        // "Root.Start.SlaveAddress"; rows with six or fewer fields give "".
        String d = array.size() > 6 ? array.get(5) : "";
        return d;
    }
    public String getType(String name){
        ArrayList<String> array = this.giveMeData(this.dataAsArray, name);
        // Rows with two or fewer fields give "".
        String d = array.size() > 2 ? array.get(1) : "";
        return d;
    }
    
    public int getLengthData(){
        return this.lengthFile;
    }
    
    // Reads the "ParamLen" value from the header (everything up to the 8th '-').
    private int cutLengthData(byte[] rohData){
        // Sized like the input; bytes past the eighth '-' stay zero and end up in the string built
        // below.
        byte[] result = new byte[rohData.length];
        int count = 0;
        int minusTeller = 0;
        for(byte oneByte : rohData){
            result[count++] = oneByte;
            if(oneByte == '-') minusTeller++;
            if(minusTeller >= 8) break;
        }
        String erg = new String(result);
        String[] array = erg.split("\n");
        int ret = 0;
        for(int i = 0; i < array.length; i++){
            if(array[i].contains("ParamLen")){
                // The number is the first space-separated token of the line, so "512 ParamLen"
                // gives 512; if several lines match, the last one wins.
                ret = Integer.valueOf(array[i].split(" ")[0]);
            }
        }
        return ret;
    }
    
    // Skips the header up to the line ending after a run of ten '-' and copies the rest.
    private byte[] deleteUnimportentData(byte[] input){
        // Stays empty when no run of ten '-' followed by a '\n' is found.
        byte[] result = new byte[0];
        int count = 0;
        int length = input.length;
        int start = 0;
        boolean startFlag = false;
        for(byte oneByte : input){
            if(!startFlag){
                // A '\n' directly after the tenth '-', or any later '\n', ends the header.
                if((start == 1 || count == 10) && oneByte == '\n'){
                    result = new byte[length];
                    startFlag = true;
                    count = 0;
                    continue;
                } else if(count == 10){
                    start = 1;
                    continue;
                } else if(oneByte != '-'){
                    // Any other byte before ten consecutive dashes resets the run, so dashes split
                    // by text never reach ten.
                    count = 0;
                    continue;
                }
            }
            else {
                // count restarts at 0 at the body, so the body is copied to the front and the
                // unused tail stays zero; ausgabe drops that tail because no '\n' follows it.
                result[count] = oneByte;
            }
            count++;
        }
        return result;
    }
    
    /**
     * Splits on '\n' into rows and on tab or space into fields, so "a\tb c\n" gives one row a, b,
     * c; adjacent separators add empty fields and '\r' stays inside the last field.
     */
    private ArrayList<ArrayList<String>> ausgabe(byte[] data){
        ArrayList<ArrayList<String>> array = new ArrayList<ArrayList<String>>();
        ArrayList<String> array2 = new ArrayList<String>();
        String string = "";

        for(byte oneByte : data){
            // Row breaks are only taken when the current field is non-empty, so a line ending in a
            // tab or space is joined onto the next line, and a last line without '\n' is dropped.
            if(oneByte == '\n' && string != ""){
                array2.add(string);
                array.add(array2);
                array2 = new ArrayList<String>();
                string = "";
                continue;
            }
            if(oneByte == '\t' || oneByte == ' '){
                array2.add(string);
                string = "";
                continue;
            }
            if(oneByte != '\n'){
                string += (char) oneByte;
            }
        }
        return array;
    }
    
    /**
     * Returns the first row whose field 5 is name or ends with "." + name, so "SlaveAddress" finds
     * "Root.Start.SlaveAddress" but not "Root.Start.ModbusSlaveAddress". Returns an empty list when
     * nothing matches. Every row needs at least six fields, or get(5) throws.
     */
    private ArrayList<String> giveMeData(ArrayList<ArrayList<String>> array, String name){
        ArrayList<String> array2 = new ArrayList<>();
        int size = array.size();
        for(int i = 0; i < size; i++){
            if(array.get(i).get(5).equals(name) || array.get(i).get(5).endsWith("." + name)){
                array2 = array.get(i);
                break;
            }
        }
        return array2;
    }

}
