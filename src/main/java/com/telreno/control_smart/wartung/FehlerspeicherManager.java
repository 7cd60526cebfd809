/*
 * Reads or clears the device file "Fehlermeldungen" over a BLE GATT characteristic, driven one
 * incoming packet at a time through workWithData. For a read, a 0x11 packet triggers a file open
 * request, the 0x51 reply gives the file size and so the package count, and then copy_package
 * strips each data packet, appends it to file and resends the read request until every package has
 * arrived. The read is then closed, reading becomes "Finish", and a later packet reaching that
 * branch makes get_data split file into lines in arrayListAusgabe and returns true. When loeschen
 * is set, deleteData instead opens the file for writing and sends one more command. All state is
 * static and shared, so werteZuruecksetzen must run before each new session.
 */
package com.telreno.control_smart.wartung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.telreno.control_smart.helpClasses.ImacsProt;

import java.util.ArrayList;

public class FehlerspeicherManager {

    //Variables

    public static ArrayList<String> arrayListAusgabe;
    /**
     * Raw payload bytes of all packages, appended in arrival order.
     */
    public static ArrayList<Byte> file = new ArrayList<Byte>();
    private static int file_size = 0;
    /**
     * Bytes per package, used only to work out number_of_packages from the file size.
     */
    private static int package_size = 250;
    private static int packages_count = 0;
    private static int package_need = 0;
    private static int number_of_packages = 0;
    /**
     * True while incoming packets are taken as file data; set after the read request and cleared
     * on close or on an error status.
     */
    private static boolean new_package = false;
    /**
     * Last command sent; status 0x01 and copy_package resend it, so during the data phase it must
     * still hold the read request.
     */
    private static byte[] ausgabe;
    /**
     * Phase string that selects the branch: "File Open", "File Read", "Finish" on reading, "File
     * Open" and "File Close" on deleting.
     */
    private static String reading = "";

    public static boolean loeschen = false;

    /**
     * reading, ausgabe and arrayListAusgabe keep their values across this reset.
     */
    static void werteZuruecksetzen(){
        package_need = 0;
        new_package = false;
        packages_count = 0;
        number_of_packages = 0;
        file_size = 0;
        file = new ArrayList<Byte>();
        loeschen = false;
    }

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt bluetoothGatt,
                                       BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] newPaket){
        // While loeschen is true every packet goes to deleteData; deleteData clears it when it
        // finishes.
        if (loeschen)
            return deleteData(imacsProt, bluetoothGatt, bluetoothGattCharacteristic, newPaket);
        else {
            //Pakete abfangen die für den Wartungsmodus interessant sind
            if (newPaket.length > 0 && newPaket[0] == (byte) 0xAA) {
                Log.w("Paket", "hier");
                Log.w("Fortschritt", reading);
                //Zu kurze Pakete werden ignoriert
                if (newPaket.length <= 2)
                    return false;
                //Ackeds
                if(newPaket[2] != 0x00 && newPaket[2] != 0x01 && !(newPaket[1] == 0X11)){
                    //Reset, weil was Falsch gelaufen ist

                    ausgabe = imacsProt.createCommandFromByte(imacsProt.fileCloseAll);
                    bluetoothGattCharacteristic.setValue(ausgabe);
                    bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                    new_package = false;
                    return false;
                }

                else if (newPaket[2] == 0x01){
                    //Nächster Befehl
                    bluetoothGattCharacteristic.setValue(ausgabe);
                    bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                    return false;
                }

                else if(new_package){
                    //Pakete ohne vollständigen Header und End Byte werden ignoriert
                    if (newPaket.length < 6)
                        return false;
                    // Counted before copy_package so its comparison includes this package.
                    packages_count++;
                    ArrayList<Byte> b = new ArrayList<>();
                    for(byte i : newPaket){
                        b.add(i);
                    }
                    //FileCopy 3
                    copy_package(imacsProt, bluetoothGatt, bluetoothGattCharacteristic, b);
                    return false;
                }
                //Anfrage schicken, um das File Fehlermeldungen zu bekommen
                else if (newPaket[0] == (byte) 0xAA && newPaket[1] == (byte) 0X11) {
                    //Nachricht Rueckmeldung: AA 00 03 51 01 01 1E 00
                    ausgabe = imacsProt.fileOpenRequestRead("Fehlermeldungen");
                    bluetoothGattCharacteristic.setValue(ausgabe);
                    bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                    reading = "File Open";
                    return false;
                }

                //FileOpen erfolgreich. File finden
                else if(newPaket.length > 8 && newPaket[0] == (byte)0xAA && newPaket[1] == (byte) 0X51 && reading.equals("File Open")){
                    // Little-endian 32-bit size from bytes 5 to 8, e.g. 2C 01 00 00 gives 300; a
                    // top byte of 0x80 or more makes the int negative.
                    file_size = (newPaket[5] & 0xFF) + ((newPaket[6] & 0xFF)<<8)
                            + ((newPaket[7] & 0xFF)<<16) + ((newPaket[8] & 0xFF)<<24);
                    Log.w("Paket123", ImacsProt.bytetohex1(newPaket));

                    // Rounds up: 300 gives 2 packages, 500 gives 2, 501 gives 3 and 0 gives 0.
                    if(file_size % package_size != 0){
                        number_of_packages = file_size / package_size + 1;
                    }
                    else{
                        number_of_packages = file_size / package_size;
                    }
                    //FileCopy 2
                    reading = "File Read";
                    ausgabe = imacsProt.readFile();
                    bluetoothGattCharacteristic.setValue(ausgabe);
                    bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                    new_package = true;
                }
                else if(reading.equals("Finish")){
                    // reading stays "Finish", so every later packet reaching this branch parses
                    // the whole buffer again.
                    arrayListAusgabe = get_data(file);
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean deleteData(ImacsProt imacsProt, BluetoothGatt bluetoothGatt,
                                      BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] newPaket){
        // Unlike the read path, the status byte is not checked here.
        if (newPaket.length == 0 || newPaket[0] != (byte) 0xAA)
            return false;

        //Anfrage schicken, um das File Fehlermeldungen

        if(newPaket.length > 2 && newPaket[0] == (byte) 0xAA && newPaket[1] == (byte) 0X11){
            //Nachricht Rueckmeldung: AA 00 03 51 01 01 1E 00
            ausgabe = imacsProt.fileOpenRequestWrite("Fehlermeldungen");
            bluetoothGattCharacteristic.setValue(ausgabe);
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            reading = "File Open";
            return false;
        }
        else if (reading == "File Open"){
            // Second step: sends a command built from 0x51, 0x22 and one 0x00 data byte, then
            // waits for one more packet.
            ausgabe = imacsProt.createcommand((byte) 0x51, (byte) 0x22, new byte[]{0x00});
            bluetoothGattCharacteristic.setValue(ausgabe);
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            reading = "File Close";
            return false;
        }
        else if (reading == "File Close"){
            // Third packet ends the delete: loeschen is cleared so later packets take the read
            // path, and true is returned.
            loeschen = false;
            return true;
        }
        return false;
    }

    //Methoden

    private static void copy_package(ImacsProt imacsProt, BluetoothGatt bluetoothGatt,
                                     BluetoothGattCharacteristic bluetoothGattCharacteristic, ArrayList<Byte> newData){
        new_package = true;

        //Header wegnehmen
        newData.remove(0);
        newData.remove(0);
        newData.remove(0);
        newData.remove(0);
        newData.remove(0);
        //End Byte wegnehmen
        newData.remove(newData.size() - 1);

        for(byte datum : newData){
            file.add(datum);
        }
        newData.clear();

        new_package = true;

        // Once the count reaches number_of_packages the file is closed; an empty file has none, so
        // its one empty package closes it. Otherwise ausgabe, still the read request, is sent
        // again for the next package.
        if (number_of_packages <= packages_count){
            ausgabe = imacsProt.createCommandFromByte(imacsProt.fileCloseRead);
            bluetoothGattCharacteristic.setValue(ausgabe);
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            reading = "Finish";
            new_package = false;
        }
        else {
            bluetoothGattCharacteristic.setValue(ausgabe);
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
        }
    }

    /**
     * Each byte is cast to char, so bytes above 0x7F become chars from U+FF80 up; '_' becomes '.'.
     * A line is stored when '\n' arrives and the '\n' then begins the next line; text after the
     * last newline is not stored. Example: "a_b\nc\n" gives ["a.b", "\nc"].
     */
    protected static ArrayList<String> get_data(ArrayList<Byte> file){
        ArrayList<String> newArrayList = new ArrayList<>();
        String satz = "";
        for (byte buchstabe : file){
            if ((char) buchstabe == '_')
                buchstabe = 0x2e;
            if ((char) buchstabe == '\n'){
                newArrayList.add(satz);
                satz = "";
            }
            satz += (char) buchstabe;
        }
        return  newArrayList;
    }
}
