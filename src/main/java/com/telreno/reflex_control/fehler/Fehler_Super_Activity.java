/*
 * Base activity for error-handling screens, holding a BluetoothGatt field and a button handler
 * that returns to parameter display.
 */
package com.telreno.reflex_control.fehler;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class Fehler_Super_Activity extends AppCompatActivity {

    /** Diese Klasse wird initiiert, wenn eine Fehlernummer gekommen ist ***/

    BluetoothGatt bluetoothGatt;

    public void finishFailureHandling(View view){

        Intent intent = new Intent(this, ParameterShowActivity.class );
        // Clearing the task drops the error screens, so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
