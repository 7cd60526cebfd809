/*
 * Sends device settings and service-screen usage to Firebase Analytics. parameterSpeichern builds
 * one bundle from static DeviceData fields and logs it under an event chosen by device type,
 * guarded by a static flag shared by every instance so it sends at most once. The other two
 * methods log a count of one on every call.
 */
package com.telreno.control_smart.help_class;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;

public class AnlagenparameterSpeichernFirebase {
    /**
     * Static, so after any instance sends, later calls on every instance return false.
     */
    private static boolean boolAnlagenParameterGespeichert = false;
    private FirebaseAnalytics mFirebaseAnalytics;


    public AnlagenparameterSpeichernFirebase(Context context) {
        // Obtain the FirebaseAnalytics instance.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Returns true only on the call that passes the flag check; the flag is set even when no event
     * is logged.
     */
    public boolean parameterSpeichern(){
        if (AnlagenparameterSpeichernFirebase.boolAnlagenParameterGespeichert) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("parDeviceID", DeviceData.stringDeviceID);
        bundle.putInt("parAnlagenTyp", DeviceData.DEVICE_NUMBER);
        // Floats go out as strings via String.valueOf, so 1.12f is sent as "1.12".
        bundle.putString("parSWVersion", String.valueOf(DeviceData.floatDeviceSoftwareVersion));
        bundle.putString("parDruckSV", String.valueOf(DeviceData.floatSafetyValveActuatingPressure));
        bundle.putString("parMindestbetriebsdruck", String.valueOf(DeviceData.floatP0));
        bundle.putInt("parAutoNSPVorhanden", DeviceData.boolMakeupActivated ? 1:0);
        bundle.putInt("parNSPModul", DeviceData.intNachspeisemodul);
        bundle.putInt("parWasseraufbereitung", DeviceData.intWaterTreatmentModule);

        bundle.putInt("parWasserhaerte", DeviceData.intWasserhaerte);
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            bundle.putInt("parNullwertNiveau", DeviceData.intPAR_Null_Wert_Niveau);
            bundle.putInt("parAnzahlKompressorStarts", DeviceData.intPAR_AnzahlKompressorStarts);
            // Integer division turns seconds into whole minutes, so 3725 seconds is sent as 62.
            bundle.putInt("parLaufzeitKompressor_min", DeviceData.intPAR_Gesamtlaufzeit_Kompressor_Sek / 60);
            this.mFirebaseAnalytics.logEvent("eventSpeichernAnlagenparameterReflexomat", bundle);
        } else {
            // SERVITEC_MINI and other device types log nothing here, yet still set the flag below,
            // so no later call will send.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                this.mFirebaseAnalytics.logEvent("eventSpeichernAnlagenparameterServitec", bundle);
            }
        }

        AnlagenparameterSpeichernFirebase.boolAnlagenParameterGespeichert = true;
        return true;
    }

    public void clickServiceButton(){
        Bundle bundle = new Bundle();
        // The value is always the string "1", one per click.
        bundle.putString("parServiceBtnClicksAnzahl", String.valueOf(1));

        this.mFirebaseAnalytics.logEvent("eventServiceBtnClick", bundle);
    }

    public void enterServicemenue(){
        Bundle bundle = new Bundle();
        bundle.putString("parServiceMenueZugriffAnzahl", String.valueOf(1));

        this.mFirebaseAnalytics.logEvent("eventServiceMenueEntry", bundle);
    }
}
