/*
 * Sends the interval degassing settings to the device as a chain of parameter writes, one write
 * per incoming frame. The first frame that is longer than five bytes and starts with -86, 0x11
 * writes the on/off flag. After that, each frame starting with -86 sends the step named in reading
 * and moves reading to the next step. When enabled, the steps run Zyklen, StartIE, EntgasungTage
 * and then Finish. When disabled, it jumps straight to Finish, so cycles, start hour and days are
 * not written. Finish closes the wait dialog and the GATT connection.
 */
package com.telreno.reflex_control.intervallentgasung;

import android.app.Activity;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class IntervallentgasungCallback extends ServitecCallback {

    private ImacsProt imacsProt;
    boolean intervallentgasung_aktiviert;
    /**
     * Empty until the first write, so -86 frames that arrive before the 0x11 frame match no step
     * and are ignored.
     */
    String reading = "";
    boolean communication_finished = false;
    int intZyklen, intStartzeit, intTage;
    boolean entgasung;

    byte[] data;

    IntervallentgasungCallback(Activity activity, boolean intervallentgasung_aktiviert, int intZyklen, int intStartzeit, int intTage, boolean entgasung) {
        this.entgasung = entgasung;
        this.intZyklen = intZyklen;
        this.intStartzeit = intStartzeit;
        this.intTage = intTage;
        this.intervallentgasung_aktiviert = intervallentgasung_aktiviert;
        this.activity = activity;
        imacsProt = new ImacsProt(activity);
        start(true);
    }

    @Override
    public void workWithData(byte[] data) {
        // Once Finish has run, later frames are dropped so nothing is written to the closed
        // connection.
        if(communication_finished){
            return;
        }
        if(data.length > 5 && data[0] == -86 && data[1] == 0x11){

            if(intervallentgasung_aktiviert){
                this.data = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 1L);
                reading = "Zyklen";
            }else{
                this.data = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 0L);
                reading = "Finish";
            }
            tx.setValue(this.data);
            bluetoothGatt.writeCharacteristic(tx);
        }else if( data[0] == -86){
            if(reading.equals("Zyklen")){
                this.data = imacsProt.writingParameterValue(imacsProt.offset_zyklenIE, 1, intZyklen);
                tx.setValue(this.data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "StartIE";
            }else if(reading.equals("StartIE")){
                byte[] datas = imacsProt.writingStartIE(intStartzeit);
                tx.setValue(datas);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "EntgasungTage";
            }else if(reading.equals("EntgasungTage")){
                this.data = imacsProt.writingParameterValue(imacsProt.offset_entgasungs_tage, 1, intTage);
                tx.setValue(this.data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Finish";
            }else if (reading.equals("Finish")){
                waitDialog.disable();
                closeBluetoothGatt();
                communication_finished = true;
            }
        }

    }

}
