/*
 * Runs a polling loop over a BLE link. Each notification is reassembled by PaketZusammensetzen and
 * checked for the 0xAA start byte. It is then read according to the reading state, and the next
 * request is written to the inherited tx characteristic. A 0x11 reply triggers readAllParameters.
 * The following 0x13 reply stores all parameters, then the loop steps through Druck, State,
 * Wassermangel?, Fehler and DeDauer, and startAgain returns to Druck. Each step sends exactly one
 * request, so a reply is matched by the current state rather than by its content. After each pass
 * the activity is told to refresh through dataTransfer.
 */
package com.telreno.reflex_control.show_parameter;

import android.app.Activity;

import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.PaketZusammensetzen;
import com.telreno.reflex_control.help_class.ServitecCallback;

/**
 * Callback Funktion
 */
public class ParameterShowCallback extends ServitecCallback {

    private ParameterShowActivity parameterShowActivity;
    private ImacsProt imacsProt;

    private byte[] data;
    private String reading = "";
    /**
     * Replies are handled only while this is false.
     */
    private boolean breakCom = false;

    /**
     * True until the first full pass; it is used to close the wait dialog once.
     */
    private boolean einschalten = true;

    //setzt empfangene Teilpakete zusammen
    PaketZusammensetzen paketZusammensetzen;

    ParameterShowCallback(Activity activity, ParameterShowActivity parameterShowActivity){
        this.activity = activity;
        this.parameterShowActivity = parameterShowActivity;
        imacsProt = new ImacsProt(activity);
        paketZusammensetzen = new PaketZusammensetzen();
        // imacsProt and paketZusammensetzen are created before start, because workWithData needs
        // both.
        start(true);
    }

    @Override
    public void workWithData(byte[] recData) {

        // Returns null while a packet is still incomplete.
        byte[] wData = paketZusammensetzen.los(recData);

            if(wData == null){ return; } //warte bis das Paket nachgeschickt wird
            int lenData = wData.length;

        if(breakCom == false) {

            if(lenData < 2){ return; }

            if(lenData < 2 && reading == "New"){ newHandshake(); return; }

            // Frames that do not begin with 0xAA are ignored.
            if(wData[0]!=(byte)(0xaa))return;

            if (wData[1] == (byte) 0x11) { //x11: Alle Parameter

                reading = "Alle Parameter";
                data = imacsProt.readAllParameters();
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);

            } else if(wData[1] == (byte)0x13){ //x13: Read

                //Aktuelle Werte lesen
                if(reading == "Alle Parameter"){
                    DeviceData deviceData = new DeviceData(activity);

                    // Only the first 0x13 reply after the 0x11 request carries all parameters;
                    // later replies go into the single-value states.
                    deviceData.setAllParameters(wData);

                    //gleich weiter
                    reading = "Druck";
                    data = imacsProt.readingDruck;

                    tx.setValue(data);
                    bluetoothGatt.writeCharacteristic(tx);


                }else if(reading == "Druck") {

                    if (lenData >= 7) {

                        // Little-endian 16-bit two's complement with the low byte first. Bytes
                        // 0x38 and 0xFF give 0xFF38 = 65336; its top bit is set, so 0xFFFF - 65336
                        // + 1 = 200, and 200 × -0.1 = -20.0. Bytes 0x0A and 0x00 give 10 × 0.1 =
                        // 1.0. If the reply is shorter than 7 bytes, the previous value is kept.
                        int druckDaten = (int)((wData[5]&0xFF)+((wData[6]&0xFF)<<8)); //16 Bit im Zweierkomplement
                        if((druckDaten>>15) == 1){ //negativer Wert
                            DeviceData.floatAiDruck = -0.1f * (0xFFFF - druckDaten + 1);
                        }else{
                            DeviceData.floatAiDruck = 0.1f * (druckDaten);
                        }
                    }
                    //next
                    if(DeviceData.floatAiDruck > 9){ //über 9 bar: Druck erneut lesen

                        reading = "Druck";
                        tx.setValue(data);
                        bluetoothGatt.writeCharacteristic(tx);

                    }else {//sonst Zustand lesen

                        reading = "State";
                        data = imacsProt.reading_state_for_bluetooth;
                        tx.setValue(data);
                        bluetoothGatt.writeCharacteristic(tx);
                    }

                }else if(reading == "State"){

                    // A single signed byte taken from position 5.
                    DeviceData.int_of_state = wData[5];

                    reading = "Wassermangel?";
                    data = imacsProt.reading_wassermangel;
                    tx.setValue(data);
                    bluetoothGatt.writeCharacteristic(tx);

                }else if(reading == "Wassermangel?"){

                    // Only the value 1 counts as true.
                    DeviceData.bool_wassermangel = (wData[5] == 1 ? true:false);

                    //next
                    reading = "Fehler";
                    data = imacsProt.readingFehlernummer;
                    tx.setValue(data);
                    bluetoothGatt.writeCharacteristic(tx);

                }else if(reading == "Fehler"){

                    if(lenData >= 7) {
                        // Unsigned little-endian value divided by 10 with integer division: bytes
                        // 0x2C and 0x01 give 300, which becomes 30.
                        DeviceData.fehlernummer = (int)((wData[5]&0xFF)+((wData[6]&0xFF)<<8))/10;
                    }

                    //next
                    reading = "DeDauer";
                    data = imacsProt.reading_tdauer_SOLL;
                    tx.setValue(data);
                    bluetoothGatt.writeCharacteristic(tx);

                }else if(reading == "DeDauer"){ //1 read of DeDauer

                    if(lenData >= 7) {
                        // Unsigned little-endian, range 0 to 65535; a short reply keeps the
                        // previous value.
                        DeviceData.intDeDauer = (int)((wData[5]&0xFF) + ((wData[6]&0xFF)<<8));
                    }

                    if(einschalten){
                        einschalten = false;
                        waitDialog.disable();
                    }
                    startAgain();
                }
            }
        }
    }

    //Zeigt die wichtigsten Werte, beginnt wieder mit dem Druck
    void startAgain(){
        // Requests Druck before notifying the activity, so the next pass is already under way
        // while the values from the finished pass are shown.
        reading = "Druck";
        data = imacsProt.readingDruck;
        tx.setValue(data);
        bluetoothGatt.writeCharacteristic(tx);

        //initialisierung abgeschlossen, warten ausschalten
        if(einschalten){
            einschalten = false;
            waitDialog.disable();
        }
        waitDialog.disable();

        parameterShowActivity.dataTransfer();
    }

    //sendet erneut den Handshake
    void newHandshake(){
        // Sends the handshake request again on the same characteristic.
        data = imacsProt.handshakeTransmit;
        tx.setValue(data);
        bluetoothGatt.writeCharacteristic(tx);
    }

}
