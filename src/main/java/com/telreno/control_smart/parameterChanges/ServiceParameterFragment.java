/*
 * Builds a service settings screen where pressure, compressor, solenoid valve and make-up
 * parameters are stepped with up and down buttons and then written back to the static fields of
 * DeviceData. onCreateView copies DeviceData into working int fields, holding pressures in tenths
 * of a bar and turning the compressor and valve points into absolute values by adding P0 to the
 * stored offsets. Each change that buttonFunc or a click listener makes is followed by ausgabe,
 * which runs refreshData to clamp values, enable or disable buttons and show or hide rows, and
 * then writes every text field. Nothing reaches DeviceData until the save button calls speichern,
 * which undoes the tenths and offset conversions before MainActivity is told to continue.
 */
package com.telreno.control_smart.parameterChanges;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Die Klasse ServiceParameterFragment geht auf alle Parameter ein, die in der Serviceebene veraendert werden koennen.
 */
public class ServiceParameterFragment extends Fragment {
    /**
     * Working copies of the settings. The pressures (intP0, intPsv and the compressor and solenoid
     * valve points) are kept in tenths of a bar, and the compressor and valve points are absolute
     * here, not relative to P0; make-up on and off values are displayed as percent.
     */
    private int intP0, intPsv, intCompressorOn, intCompressorOff, intSolenoidValveOpen, intSolenoidValveZu, intMakeUpOn,
            intMakeUpOff, intMaximumMakeUpTime, intMaximumMakeUpCycles, intMakeUpModule, intWaterHardness, intWaterTreatmentModule;
    /**
     * boolMakeUpActivated and boolMagcontrol together encode the make-up mode stored in
     * DeviceData; while the screen is open they are derived from intMakeUpMode in refreshData and
     * ausgabe rather than edited directly.
     */
    private boolean boolDisableMakeUpAfterExceedingOfTheResidualCapacity, boolMakeUpActivated, boolMagcontrol;
    /**
     * Counts 100 ms ticks of the current long press. One field is shared by every button's touch
     * listener and is reset to zero on release, cancel or when the repeating button becomes
     * disabled.
     */
    private int delayCounter;
    /**
     * Number of 100 ms ticks a button must stay pressed before auto-repeat starts; with 15 the
     * first repeated step comes about 1.6 s after the press (100 ms first delay, 15 counting
     * ticks, then the first stepping tick).
     */
    private int delayTime = 15;
    private int buttonId;
    /**
     * intMakeUpMode indexes the make-up mode list: 0 or 1 on REFLEXOMAT_XS, 0 to 2 on other device
     * types. The conductivity limit moves in steps of 10 µS and the water meter resolution is
     * litres per contact, one of 1, 10 or 100.
     */
    private int intMakeUpMode, intConductivityLimitedValue, intContactWaterMeterResolution;
    private View view;
    private Button btnSave;
    /**
     * Set by refreshNachspeisung and read when the make-up mode down listener picks a default
     * cycle count.
     */
    private boolean boolCountsMakeUpQuantity = false; // Nachspeisemenge gemessen

    /**
     * Each parameter has a down and an up button. All get a touch handler feeding buttonFunc; the
     * mode, module, treatment, meter resolution and lock buttons additionally get click listeners,
     * which make their actual changes.
     */
    private ImageButton btnP0Up, btnP0Down, btnPsvUp, btnPsvDown, btnCompressorOnUp, btnCompressorOnDown,
            btnCompressorOffUp, btnCompressorOffDown, btnSolenoidValveOpenUp, btnSolenoidValveOpenDown,
            btnSolenoidValveCloseUp, btnSolenoidValveCloseDown, btnMakeUpOnUp, btnMakeUpOnDown,
            btnMakeUpOffUp, btnMakeUpOffDown, btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityUp,
            btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityDown,btnMakeUpDown, btnMakeUpUp,
            btnMaximumMakeUpTimeUp, btnMaximumMakeUpTimeDown, btnMaximumMakeUpCyclesUp, btnMaximumMakeUpCyclesDown,
            btnMakeUpModuleUp, btnMakeUpModuleDown, btnWaterTreatmentModuleUp, btnWaterTreatmentModuleDown,
            btnWaterHardnessUp, btnWaterHardnessDown, btnConductivityLimitedValueUp, btnConductivityLimitedValueDown,
            btnContactWaterMeterResolutionUp, btnContactWaterMeterResolutionDown;

    /**
     * Value displays; the pressure fields show bar, the others units or localised words chosen in
     * ausgabe.
     */
    private TextView etP0, etPsv, etCompressorOn, etCompressorOff, etSolenoidValveOpen, etSolenoidValveClose,
            etMakeUpOn, etMakeUpOff, etboolDisableMakeUpAfterExceedingOfTheResidualCapacity,
            etMakeUp, etMaximumMakeUpTime, etMaximumMakeUpCycles, etMakeUpModule, etWaterHardness,
            etWaterTreatmentModule, textMaximumMakeUpCycles, textboolDisableMakeUpAfterExceedingOfTheResidualCapacity,
            etConductivityLimitedValue, etContactWaterMeterResolution;

    /**
     * Row containers that refreshData and nachspeiseUeberwachungDeaktivieren show or hide
     * depending on device type, make-up mode and the selected modules.
     */
    private LinearLayout viewSolenoidValveOpen, viewSolenoidValveClose, viewP0, viewP0Servitec, viewMakeUp, viewMakeUpOn,
            viewMakeUpOff, viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity, viewCompressorOn, viewCompressorOff,
            viewMakeUpModule, viewWaterTreatmentModule, viewWaterHardness, viewConductivityLimitedValue, viewContactWaterMeterResolution,
            viewMaximumMakeUpTime, viewMaximumMakeUpCycles;

    /**
     * Finds the widgets, copies DeviceData into the working fields, attaches listeners and renders
     * once. The casts to MainActivity assume the host activity is a MainActivity; any other host
     * throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything below reads its widgets from this inflated view, so it has to be assigned
        // first.
        view = inflater.inflate(R.layout.activity_erweiterte_parameteranpassung, container, false);
        ((MainActivity) getActivity()).switchToolbar(2);

        // Outside demo mode, MainActivity.changeCommunication is called with
        // CommunicationScreen.IDLE before the screen is set up.
        if (!DeviceData.DEMO_VERSION) ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE, false);

        /*
        zugehörige Views für die Layout Elemente finden
         */
        etPsv = view.findViewById(R.id.etPsv);
        btnPsvDown = view.findViewById(R.id.btnPsvRunter);
        btnPsvUp = view.findViewById(R.id.btnPsvHoch);
        viewP0 = view.findViewById(R.id.viewP0);
        viewP0Servitec = view.findViewById(R.id.viewP0Servitec);
        // The layout holds two P0 rows. REFLEXOMAT_XS uses viewP0 and hides the other; all other
        // device types use viewP0Servitec and hide viewP0. etP0, btnP0Down and btnP0Up point into
        // whichever row is used, so the rest of the class works the same for both.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            viewP0Servitec.setVisibility(View.GONE);
            etP0 = view.findViewById(R.id.etP0);
            btnP0Down = view.findViewById(R.id.btnP0Runter);
            btnP0Up = view.findViewById(R.id.btnP0Hoch);
        } else {
            viewP0.setVisibility(View.GONE);
            etP0 = view.findViewById(R.id.etP0Servitec);
            btnP0Down = view.findViewById(R.id.btnP0RunterServitec);
            btnP0Up = view.findViewById(R.id.btnP0HochServitec);
        }
        viewCompressorOn = view.findViewById(R.id.viewKompressorEin);
        etCompressorOn = view.findViewById(R.id.etKompressorEin);
        btnCompressorOnDown = view.findViewById(R.id.btnKompressorEinRunter);
        btnCompressorOnUp = view.findViewById(R.id.btnKompressorEinHoch);
        viewCompressorOff = view.findViewById(R.id.viewKompressorAus);
        etCompressorOff = view.findViewById(R.id.etKompressorAus);
        btnCompressorOffDown = view.findViewById(R.id.btnKompressorAusRunter);
        btnCompressorOffUp = view.findViewById(R.id.btnKompressorAusHoch);
        viewSolenoidValveClose = view.findViewById(R.id.viewMagnetventilZu);
        etSolenoidValveClose = view.findViewById(R.id.etMagnetventilZu);
        btnSolenoidValveCloseDown = view.findViewById(R.id.btnMagnetventilZuRunter);
        btnSolenoidValveCloseUp = view.findViewById(R.id.btnMagnetventilZuHoch);
        viewSolenoidValveOpen = view.findViewById(R.id.viewMagnetventilAuf);
        etSolenoidValveOpen = view.findViewById(R.id.etMagnetventilAuf);
        btnSolenoidValveOpenDown = view.findViewById(R.id.btnMagnetventilAufRunter);
        btnSolenoidValveOpenUp = view.findViewById(R.id.btnMagnetventilAufHoch);
        viewMakeUp = view.findViewById(R.id.viewNachspeisung);
        etMakeUp = view.findViewById(R.id.etNachspeisung);
        btnMakeUpDown = view.findViewById(R.id.btnNachspeisungRunter);
        // The listener fields used here are instance initialisers, which run when the fragment
        // object is constructed, so they are already set when onCreateView attaches them.
        btnMakeUpDown.setOnClickListener(clickNachspeisungAktivRunter);
        btnMakeUpUp = view.findViewById(R.id.btnNachspeisungHoch);
        btnMakeUpUp.setOnClickListener(clickNachspeisungAktivHoch);
        viewMakeUpOn = view.findViewById(R.id.viewNachspeisungEinschalten);
        etMakeUpOn = view.findViewById(R.id.etNachspeisungEinschalten);
        btnMakeUpOnDown = view.findViewById(R.id.btnNachspeisungEinschaltenRunter);
        btnMakeUpOnUp = view.findViewById(R.id.btnNachspeisungEinschaltenHoch);
        viewMakeUpOff = view.findViewById(R.id.viewNachspeisungAusschalten);
        etMakeUpOff = view.findViewById(R.id.etNachspeisungAusschalten);
        btnMakeUpOffDown = view.findViewById(R.id.btnNachspeisungAusschaltenRunter);
        btnMakeUpOffUp = view.findViewById(R.id.btnNachspeisungAusschaltenHoch);
        viewMaximumMakeUpTime = view.findViewById(R.id.viewMaximaleNachspeisezeit);
        etMaximumMakeUpTime = view.findViewById(R.id.etMaximaleNachspeisezeit);
        btnMaximumMakeUpTimeDown = view.findViewById(R.id.btnMaximaleNachspeisezeitRunter);
        btnMaximumMakeUpTimeUp = view.findViewById(R.id.btnMaximaleNachspeisezeitHoch);
        viewMaximumMakeUpCycles = view.findViewById(R.id.viewMaximaleNachspeisezyklen);
        etMaximumMakeUpCycles = view.findViewById(R.id.etMaximaleNachspeisezyklen);
        btnMaximumMakeUpCyclesDown = view.findViewById(R.id.btnMaximaleNachspeisezyklenRunter);
        btnMaximumMakeUpCyclesUp = view.findViewById(R.id.btnMaximaleNachspeisezyklenHoch);
        textMaximumMakeUpCycles = view.findViewById(R.id.textViewMaximaleNachspeisezyklen);
        viewMakeUpModule = view.findViewById(R.id.viewNachspeisemodul);
        etMakeUpModule = view.findViewById(R.id.etNachspeisemodul);
        btnMakeUpModuleDown = view.findViewById(R.id.btnNachspeisemodulRunter);
        btnMakeUpModuleDown.setOnClickListener(clickNachspeisemodulRunter);
        btnMakeUpModuleUp = view.findViewById(R.id.btnNachspeisemodulHoch);
        btnMakeUpModuleUp.setOnClickListener(clickNachspeisemodulHoch);
        viewWaterTreatmentModule = view.findViewById(R.id.viewWasseraufbereitungsmodul);
        etWaterTreatmentModule = view.findViewById(R.id.etWasseraufbereitungsmodul);
        btnWaterTreatmentModuleDown = view.findViewById(R.id.btnWasseraufbereitungsmodulRunter);
        btnWaterTreatmentModuleDown.setOnClickListener(runterWasseraufbereitungsmodulRunter);
        btnWaterTreatmentModuleUp = view.findViewById(R.id.btnWasseraufbereitungsmodulHoch);
        btnWaterTreatmentModuleUp.setOnClickListener(clickWasseraufbereitungsmodulHoch);
        viewWaterHardness = view.findViewById(R.id.viewWasserhaerte);
        etWaterHardness = view.findViewById(R.id.etWasserhaerte);
        btnWaterHardnessDown = view.findViewById(R.id.btnWasserhaerteRunter);
        btnWaterHardnessUp = view.findViewById(R.id.btnWasserhaerteHoch);
        viewConductivityLimitedValue = view.findViewById(R.id.viewGrenzwertLeitfaehigkeit);
        etConductivityLimitedValue = view.findViewById(R.id.etGrenzwertLeitfaehigkeit);
        btnConductivityLimitedValueDown = view.findViewById(R.id.btnGrenzwertLeitfaehigkeitRunter);
        btnConductivityLimitedValueUp = view.findViewById(R.id.btnGrenzwertLeitfaehigkeitHoch);
        viewContactWaterMeterResolution = view.findViewById(R.id.viewKonfigurationKontaktwasserzaehler);
        etContactWaterMeterResolution = view.findViewById(R.id.etKonfigurationKontaktwasserzaehler);
        btnContactWaterMeterResolutionDown = view.findViewById(R.id.btnKonfigurationKontaktwasserzaehlerRunter);
        btnContactWaterMeterResolutionDown.setOnClickListener(clickKontaktwasserzaehlerAufloesungRunter);
        btnContactWaterMeterResolutionUp = view.findViewById(R.id.btnKonfigurationKontaktwasserzaehlerHoch);
        btnContactWaterMeterResolutionUp.setOnClickListener(clickKontaktwasserzaehlerAufloesungHoch);
        viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity = view.findViewById(R.id.viewNachspeisungNachUeberschreitenDerRestkapazitaetSperren);
        etboolDisableMakeUpAfterExceedingOfTheResidualCapacity = view.findViewById(R.id.etNachspeisungNachUeberschreitenDerRestkapazitaetSperren);
        textboolDisableMakeUpAfterExceedingOfTheResidualCapacity = view.findViewById(R.id.textViewNachspeisungNachUeberschreitenDerRestkapazitaetSperren);
        btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityDown = view.findViewById(R.id.btnNachspeisungNachUeberschreitenDerRestkapazitaetSperrenRunter);
        btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityDown.setOnClickListener(clickNachspeisungSperren);
        btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityUp = view.findViewById(R.id.btnNachspeisungNachUeberschreitenDerRestkapazitaetSperrenHoch);
        btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityUp.setOnClickListener(clickNachspeisungSperren);
        btnSave = view.findViewById(R.id.btnSpeichern);
        btnSave.setOnClickListener(clickBtnSave);

        /*
        Daten in int Variable umwandeln:
         */
        intP0 = (int) (10 * DeviceData.floatP0);
        // Pressures become tenths of a bar, truncated toward zero by the int cast; for example
        // floatP0 = 1.5 gives intP0 = 15, which ausgabe shows again as "1.5 bar".
        intPsv = (int) (10 * DeviceData.floatSafetyValveActuatingPressure);
        // DeviceData keeps these points relative to P0, so intP0 is added to make them absolute
        // and must be computed first. With floatP0 = 1.5 and floatKompressorEin = 0.3,
        // intCompressorOn = 3 + 15 = 18. speichern subtracts intP0 again.
        intCompressorOn = (int) (10 * DeviceData.floatKompressorEin) + intP0;
        intCompressorOff = (int) (10 * DeviceData.floatKompressorAus) + intP0;
        intSolenoidValveOpen = (int) (10 * DeviceData.floatMagnetventilAuf) + intP0;
        intSolenoidValveZu = (int) (10 * DeviceData.floatMagnetventilZu) + intP0;

        boolMakeUpActivated = DeviceData.boolMakeupActivated;
        // boolMagcontrol is true only when the stored mode string equals this exact literal; any
        // other string gives false.
        boolMagcontrol = DeviceData.stringMakeUpMode.equals("Magcontrol");
        // Maps the two stored flags to a mode index. On REFLEXOMAT_XS, activated gives 0 and not
        // activated gives 1. On other types, activated with boolMagcontrol gives 1, not activated
        // with boolMagcontrol gives 2, and every case without boolMagcontrol gives 0, including
        // not activated, which ausgabe then sets back to activated.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            if (boolMakeUpActivated) intMakeUpMode = 0;
            else intMakeUpMode = 1;
        } else {
            if (boolMakeUpActivated && boolMagcontrol) intMakeUpMode = 1;
            else if (!boolMakeUpActivated && boolMagcontrol) intMakeUpMode = 2;
            else intMakeUpMode = 0;
        }
        intMakeUpOn = DeviceData.intNachspeisungEin;
        intMakeUpOff = DeviceData.intNachspeisungAus;

        intMaximumMakeUpTime = DeviceData.intMaximaleNachspeisezeit;
        intMaximumMakeUpCycles = DeviceData.intMaximaleNachspeisezyklen;

        // For SERVITEC_S, DeviceData uses 999 minutes and 99 cycles where this screen uses 0 for
        // deactivated; speichern turns 0 back into these values.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            if (intMaximumMakeUpTime == 999) intMaximumMakeUpTime = 0;
            if (intMaximumMakeUpCycles == 99) intMaximumMakeUpCycles = 0;
        }
        intMakeUpModule = DeviceData.intNachspeisemodul;
        intWaterTreatmentModule = DeviceData.intWaterTreatmentModule;
        intWaterHardness = DeviceData.intWasserhaerte;
        intConductivityLimitedValue = DeviceData.intGrenzwertLeitfaehigkeit;
        intContactWaterMeterResolution = DeviceData.intKontaktwasserzaehlerAufloesung;
        boolDisableMakeUpAfterExceedingOfTheResidualCapacity = DeviceData.boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet;
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            if (intMaximumMakeUpTime == 999) intMaximumMakeUpTime = 0;
            if (intMaximumMakeUpCycles == 99) intMaximumMakeUpCycles = 0;
        }

        /*
        Handler zu den Buttons hinzufügen
         */
        onTouchHandler(btnPsvDown, 0);
        // Each button gets an id that buttonFunc switches on. Both lock buttons share id 16, and
        // ids 16 to 18, 23 to 26, 29 and 30 have no case in buttonFunc, so pressing or holding
        // those buttons changes nothing through this path; their values change only through their
        // click listeners.
        onTouchHandler(btnPsvUp, 1);
        onTouchHandler(btnP0Down, 2);
        onTouchHandler(btnP0Up, 3);
        onTouchHandler(btnCompressorOnDown, 4);
        onTouchHandler(btnCompressorOnUp, 5);
        onTouchHandler(btnCompressorOffDown, 6);
        onTouchHandler(btnCompressorOffUp, 7);
        onTouchHandler(btnSolenoidValveOpenDown, 8);
        onTouchHandler(btnSolenoidValveOpenUp, 9);
        onTouchHandler(btnSolenoidValveCloseDown, 10);
        onTouchHandler(btnSolenoidValveCloseUp, 11);
        onTouchHandler(btnMakeUpOnDown, 12);
        onTouchHandler(btnMakeUpOnUp, 13);
        onTouchHandler(btnMakeUpOffDown, 14);
        onTouchHandler(btnMakeUpOffUp, 15);
        onTouchHandler(btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityDown, 16);
        onTouchHandler(btnboolDisableMakeUpAfterExceedingOfTheResidualCapacityUp, 16);
        onTouchHandler(btnMakeUpModuleDown, 17);
        onTouchHandler(btnMakeUpModuleUp, 18);
        onTouchHandler(btnMaximumMakeUpTimeDown, 19);
        onTouchHandler(btnMaximumMakeUpTimeUp, 20);
        onTouchHandler(btnMaximumMakeUpCyclesDown, 21);
        onTouchHandler(btnMaximumMakeUpCyclesUp, 22);
        onTouchHandler(btnWaterTreatmentModuleDown, 23);
        onTouchHandler(btnWaterTreatmentModuleUp, 24);
        onTouchHandler(btnMakeUpDown, 25);
        onTouchHandler(btnMakeUpUp, 26);
        onTouchHandler(btnWaterHardnessDown, 27);
        onTouchHandler(btnWaterHardnessUp, 28);
        onTouchHandler(btnContactWaterMeterResolutionDown, 29);
        onTouchHandler(btnContactWaterMeterResolutionUp, 30);
        onTouchHandler(btnConductivityLimitedValueDown, 31);
        onTouchHandler(btnConductivityLimitedValueUp, 32);

        // First render: clamps the loaded values, sets button states and row visibility, then
        // fills every text field.
        ausgabe();

        return view;
    }

    /**
     * Button Funktionalität hinzufuegen:
     * Beim Drueckens ein Plus oder Minus Knopfes wird der Wert um den jeweiligen Wert veraendert
     * @param buttonId Id Button
     */
    public void buttonFunc(int buttonId) {
        // Applies one step to the value tied to buttonId and re-renders through ausgabe. Bounds
        // are not checked here; refreshData, run from ausgabe, clamps values and disables buttons
        // at their limits, which also ends a running auto-repeat. Ids without a case change
        // nothing and trigger no re-render.
        switch (buttonId) {
            case 0:
                intPsv--;
                ausgabe();
                break;
            case 1:
                intPsv++;
                ausgabe();
                break;
            // Moving P0 resets both compressor points to P0 + 0.3 bar and both valve points to P0
            // + 0.4 bar, discarding earlier edits of those four values. For example intP0 going
            // from 15 to 16 sets both compressor values to 19 and both valve values to 20.
            case 2:
                intP0--;
                intCompressorOn = intP0 + 3;
                intCompressorOff = intP0 + 3;
                intSolenoidValveZu = intP0 + 4;
                intSolenoidValveOpen = intP0 + 4;
                ausgabe();
                break;
            case 3:
                intP0++;
                intCompressorOn = intP0 + 3;
                intCompressorOff = intP0 + 3;
                intSolenoidValveZu = intP0 + 4;
                intSolenoidValveOpen = intP0 + 4;
                ausgabe();
                break;
            case 4:
                intCompressorOn--;
                ausgabe();
                break;
            case 5:
                intCompressorOn++;
                ausgabe();
                break;
            case 6:
                intCompressorOff--;
                ausgabe();
                break;
            case 7:
                intCompressorOff++;
                ausgabe();
                break;
            case 8:
                intSolenoidValveOpen--;
                ausgabe();
                break;
            case 9:
                intSolenoidValveOpen++;
                ausgabe();
                break;
            case 10:
                intSolenoidValveZu--;
                ausgabe();
                break;
            case 11:
                intSolenoidValveZu++;
                ausgabe();
                break;
            case 12:
                intMakeUpOn--;
                ausgabe();
                break;
            case 13:
                intMakeUpOn++;
                ausgabe();
                break;
            case 14:
                intMakeUpOff--;
                ausgabe();
                break;
            case 15:
                intMakeUpOff++;
                ausgabe();
                break;
            // Maximum make-up time moves in steps of 10 minutes; refreshData turns anything below
            // 10 into 0, the deactivated value.
            case 19:
                intMaximumMakeUpTime -= 10;
                ausgabe();
                break;
            case 20:
                intMaximumMakeUpTime += 10;
                ausgabe();
                break;
            // Cycles never go below 0 here; the else branch keeps 0 as it is. The upper limit of
            // 10 is applied in refreshData.
            case 21:
                if (intMaximumMakeUpCycles != 0) {
                    intMaximumMakeUpCycles--;
                } else intMaximumMakeUpCycles = 0;
                ausgabe();
                break;
            case 22:
                intMaximumMakeUpCycles++;
                ausgabe();
                break;
            // Water hardness stops at 1 °dH on the way down; this class sets no upper limit for
            // it.
            case 27:
                if (intWaterHardness != 1) intWaterHardness--;
                ausgabe();
                break;
            case 28:
                intWaterHardness++;
                ausgabe();
                break;
            // Conductivity limit moves in steps of 10 µS; ausgabe clamps it to 10..100 and sets
            // its buttons.
            case 31:
                intConductivityLimitedValue -= 10;
                ausgabe();
                break;
            case 32:
                intConductivityLimitedValue += 10;
                ausgabe();
                break;
        }
    }

    /**
     * Button Funktionalitaet hinzufuegen:
     * Beim laengeren Druecken des Knopfes wird der Wert entsprend haeufig veraendert
     * @param btn Button, der den Listener erhaelt
     * @param buttonId Id, die an buttonFunc uebergeben wird
     */

    public void onTouchHandler(ImageButton btn, int buttonId) {
        // A press calls buttonFunc once straight away and, if no repeat is running and the button
        // is enabled, starts a Handler that ticks every 100 ms. After delayTime ticks each further
        // tick calls buttonFunc again, until release, cancel or the button being disabled stops
        // it. Each button has its own listener, Handler and Runnable, but delayCounter is shared
        // by all of them.
        btn.setOnTouchListener(new View.OnTouchListener() {
            // Non-null only while a press on this button is tracked; it doubles as the flag that a
            // repeat is running.
            private Handler mHandler;
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Returning false lets the view's own touch handling run as well, so click
                // listeners set on the same button still fire on release; the return true paths
                // consume the event instead.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        buttonFunc(buttonId);
                        // This check comes after buttonFunc, so the first step is always applied
                        // before deciding whether to repeat; a second down while a Handler exists
                        // does not start a second repeat.
                        if (mHandler != null || !btn.isEnabled()) return true;
                        // Handler() binds to the looper of the calling thread, here the UI thread
                        // delivering the touch event, so the Runnable runs on the same thread that
                        // updates the views.
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 100);
                        break;
                    // bei Loslassen des Buttons, werden die Handler geloescht
                    case MotionEvent.ACTION_UP:
                        // Release drops pending ticks and resets the shared tick counter, so the
                        // next long press again waits the full delay before repeating.
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        delayCounter = 0;
                        break;
                    // A cancelled gesture, for example when a parent view takes over the touch, is
                    // cleaned up the same way as a release.
                    case MotionEvent.ACTION_CANCEL:
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        delayCounter = 0;
                        break;
                }
                // ACTION_MOVE and any other action fall through to here without changing state.
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Warm-up phase: ticks are only counted. Once delayCounter reaches delayTime,
                    // each tick applies one step and schedules the next.
                    if (delayCounter < delayTime) {
                        delayCounter++;
                        mHandler.postDelayed(this, 100);
                    } else {
                        // refreshData disables a button when its value reaches a bound, so
                        // checking isEnabled on every tick ends the repeat at that bound.
                        if (btn.isEnabled()) {
                            buttonFunc(buttonId);
                            mHandler.postDelayed(this, 100);
                        }
                        else {
                            mHandler.removeCallbacks(mAction);
                            mHandler = null;
                            delayCounter = 0;
                        }
                    }
                }
            };
        });
    }

    /**
     * Methode stellt fest, bei welchen Parametern die Grenzwerte ueberschritten wurden.
     * Dementsprechend werden die Buttons benutzbar gemacht oder nicht und es werden sichtbare Hinweise
     * zum Variieren der Daten ausgegeben.
     */
    public void refreshData() {
        // Updates boolCountsMakeUpQuantity from the current module and device type before the
        // bounds and rows are worked out.
        refreshNachspeisung();
        // Grenzen von Einstellungen definieren
        // SaveValve
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // Safety valve pressure tops out at 4.0 bar (40) on REFLEXOMAT_XS and 5.0 bar (50) on
            // other types; only the up button is disabled, the value itself is not clamped.
            if (intPsv >= 40) {
                btnPsvUp.setEnabled(false);
                btnPsvUp.setAlpha(0.5f);
            } else {
                btnPsvUp.setEnabled(true);
                btnPsvUp.setAlpha(1f);
            }
        } else {
            if (intPsv >= 50) {
                btnPsvUp.setEnabled(false);
                btnPsvUp.setAlpha(0.5f);
            } else {
                btnPsvUp.setEnabled(true);
                btnPsvUp.setAlpha(1f);
            }
        }
        // P0
        if (intP0 <= 5) {
            // P0 may not go below 0.5 bar (5); only the down button is blocked.
            btnP0Down.setEnabled(false);
            btnP0Down.setAlpha(0.5f);
        } else {
            btnP0Down.setEnabled(true);
            btnP0Down.setAlpha(1f);
        }
        // Keeps P0 at least 1.0 bar below the safety valve pressure: when the gap is 10 tenths or
        // less, both the P0 up and safety valve down buttons are disabled. For example intPsv 30
        // with intP0 20 disables both.
        if (intP0 >= intPsv - 10) {
            btnPsvDown.setEnabled(false);
            btnP0Up.setEnabled(false);
            btnPsvDown.setAlpha(0.5f);
            btnP0Up.setAlpha(0.5f);
        } else {
            btnPsvDown.setEnabled(true);
            btnP0Up.setEnabled(true);
            btnPsvDown.setAlpha(1f);
            btnP0Up.setAlpha(1f);
        }
        // IMACS
        if (ImacsProt.servicefunktion && DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            //Compressor
            if (intCompressorOn <= intP0 + 1) intCompressorOn = intP0 + 1;
            // Applies only with ImacsProt.servicefunktion set on REFLEXOMAT_XS. Both compressor
            // points are clamped to P0 + 0.1 bar up to Psv - 0.7 bar, with the button at each
            // reached end disabled; with intP0 15 and intPsv 30 the allowed range is 16 to 23.
            if (intCompressorOn == intP0 + 1) disableButton(btnCompressorOnDown);
            else enableButton(btnCompressorOnDown);

            if (intCompressorOn > intPsv - 7) intCompressorOn = intPsv - 7;
            if (intCompressorOn == intPsv - 7) disableButton(btnCompressorOnUp);
            else enableButton(btnCompressorOnUp);

            if (intCompressorOff <= intP0 + 1) intCompressorOff = intP0 + 1;
            if (intCompressorOff == intP0 + 1) disableButton(btnCompressorOffDown);
            else enableButton(btnCompressorOffDown);

            if (intCompressorOff > intPsv - 7) intCompressorOff = intPsv - 7;
            if (intCompressorOff == intPsv - 7) disableButton(btnCompressorOffUp);
            else enableButton(btnCompressorOffUp);

            // Compressor off may not fall below compressor on; when they meet, off is pulled up to
            // on and the two buttons that would cross them are disabled. It runs after the
            // single-value checks, so it can override their enabling.
            if (intCompressorOff <= intCompressorOn) {
                intCompressorOff = intCompressorOn;
                disableButton(btnCompressorOnUp);
                disableButton(btnCompressorOffDown);
            }
            //Solenoid Valve
            if (intCompressorOff + 1 == intSolenoidValveZu)
                disableButton(btnCompressorOffUp);
            // Solenoid valve points are clamped to P0 + 0.1 bar up to Psv - 0.6 bar, one tenth
            // higher at the top than the compressor points; with intP0 15 and intPsv 30 the range
            // is 16 to 24.
            if (intSolenoidValveOpen <= intP0 + 1) intSolenoidValveOpen = intP0 + 1;
            if (intSolenoidValveOpen == intP0 + 1) disableButton(btnSolenoidValveOpenDown);
            else enableButton(btnSolenoidValveOpenDown);

            if (intSolenoidValveOpen > intPsv - 6) intSolenoidValveOpen = intPsv - 6;
            if (intSolenoidValveOpen == intPsv - 6) disableButton(btnSolenoidValveOpenUp);
            else enableButton(btnSolenoidValveOpenUp);

            if (intSolenoidValveZu <= intP0 + 1) intSolenoidValveZu = intP0 + 1;
            if (intSolenoidValveZu == intP0 + 1) disableButton(btnSolenoidValveCloseDown);
            else enableButton(btnSolenoidValveCloseDown);

            if (intSolenoidValveZu > intPsv - 6) intSolenoidValveZu = intPsv - 6;
            if (intSolenoidValveZu == intPsv - 6) disableButton(btnSolenoidValveCloseUp);
            else enableButton(btnSolenoidValveCloseUp);

            // Valve open may not be below valve close; if it is, open is raised to close, and when
            // they are equal the buttons that would cross them are disabled.
            if (intSolenoidValveOpen < intSolenoidValveZu)
                intSolenoidValveOpen = intSolenoidValveZu;
            if (intSolenoidValveOpen == intSolenoidValveZu) {
                disableButton(btnSolenoidValveCloseUp);
                disableButton(btnSolenoidValveOpenDown);
            }
            // Valve close must stay more than one tenth above compressor off: at a gap of one
            // tenth or less its down button is disabled, matching the compressor off up check
            // above. The two values are not clamped against each other.
            if (intSolenoidValveZu <= intCompressorOff + 1)
                disableButton(btnSolenoidValveCloseDown);
            // MakeUp
            if (intMakeUpOn == 8) disableButton(btnMakeUpOnDown);
            else enableButton(btnMakeUpOnDown);

            // Make-up on is limited to 8..50 % and make-up off to 12..60 %, enforced by disabling
            // the button at each end.
            if (intMakeUpOn == 50) disableButton(btnMakeUpOnUp);
            else enableButton(btnMakeUpOnUp);

            if (intMakeUpOff == 60) disableButton(btnMakeUpOffUp);
            else enableButton(btnMakeUpOffUp);

            if (intMakeUpOff == 12) disableButton(btnMakeUpOffDown);
            else enableButton(btnMakeUpOffDown);

            // On must stay below off: at a gap of 1 % the buttons that would close it are
            // disabled; otherwise they are re-enabled only if they are not at their own limit, so
            // the limit checks above stay in force.
            if (intMakeUpOn + 1 == intMakeUpOff) {
                disableButton(btnMakeUpOnUp);
                disableButton(btnMakeUpOffDown);
            } else {
                if (intMakeUpOn != 50) enableButton(btnMakeUpOnUp);
                if (intMakeUpOff != 12) enableButton(btnMakeUpOffDown);
            }

            // Makeup end
        }
        // boolMakeUpActivated
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // Derives boolMakeUpActivated from the mode index on every pass: on REFLEXOMAT_XS only
            // mode 0 is activated, on other types modes 0 and 1 are.
            if (intMakeUpMode == 0) boolMakeUpActivated = true;
            else boolMakeUpActivated = false;
        }
        else {
            if (intMakeUpMode == 0 || intMakeUpMode == 1) boolMakeUpActivated = true;
            else boolMakeUpActivated = false;
        }

        // Makeup Anzeige Listeneintraege
        if (intMakeUpMode == 2) {
            // Mode 2 hides all make-up monitoring rows. Otherwise all of them are first made
            // visible and the steps below hide the ones that do not apply, so this call must stay
            // before the module and device checks.
            nachspeiseUeberwachungDeaktivieren(true);
        } else {
            nachspeiseUeberwachungDeaktivieren(false);
        }
        // Auswahl der Module zyklisch durchlaufen
        if (intMakeUpModule > 3) intMakeUpModule = 0;
        else if (intMakeUpModule == -1) intMakeUpModule = 3;

        // Module indices wrap here rather than in their listeners: make-up module over 0..3 and
        // water treatment module over 0..4, so 4 + 1 gives 0 and 0 - 1 gives 4. The water
        // treatment listeners only add or subtract one and rely on this.
        if (intWaterTreatmentModule > 4) intWaterTreatmentModule = 0;
        else if (intWaterTreatmentModule == -1) intWaterTreatmentModule = 4;

        // Row visibility by make-up module while make-up is monitored: module 1 shows the
        // treatment row and, for treatment 3 or 4, the conductivity limit or, for treatment 1 or
        // 2, the hardness row, each with its lock text; module 2 shows hardness when a treatment
        // is chosen; module 3 also shows the water meter resolution row; module 0 hides them all.
        if (intMakeUpMode == 0 || intMakeUpMode == 1) {
            switch (intMakeUpModule) {
                case 1:
                    viewWaterTreatmentModule.setVisibility(View.VISIBLE);
                    viewContactWaterMeterResolution.setVisibility(View.GONE);
                    viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.VISIBLE);
                    if (intWaterTreatmentModule == 3 || intWaterTreatmentModule == 4) {
                        viewConductivityLimitedValue.setVisibility(View.VISIBLE);
                        viewWaterHardness.setVisibility(View.GONE);
                        textboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.nachspeisung_sperren_leitfaehigkeit));
                    } else if (intWaterTreatmentModule == 1 || intWaterTreatmentModule == 2) {
                        viewConductivityLimitedValue.setVisibility(View.GONE);
                        viewWaterHardness.setVisibility(View.VISIBLE);
                        textboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.nachspeisung_sperren_kapazitaet));
                    }
                    break;
                case 2:
                    viewWaterTreatmentModule.setVisibility(View.VISIBLE);
                    viewConductivityLimitedValue.setVisibility(View.GONE);
                    viewContactWaterMeterResolution.setVisibility(View.GONE);

                    if (intWaterTreatmentModule != 0) {
                        viewWaterHardness.setVisibility(View.VISIBLE);
                        textboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.VISIBLE);
                    }
                    textboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.nachspeisung_sperren_kapazitaet));
                    break;
                case 3:
                    viewWaterTreatmentModule.setVisibility(View.VISIBLE);
                    viewConductivityLimitedValue.setVisibility(View.GONE);
                    viewContactWaterMeterResolution.setVisibility(View.VISIBLE);
                    if (intWaterTreatmentModule != 0) {
                        viewWaterHardness.setVisibility(View.VISIBLE);
                        viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.VISIBLE);
                    }
                    textboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.nachspeisung_sperren_kapazitaet));

                    break;
                default:
                    viewWaterTreatmentModule.setVisibility(View.GONE);
                    viewWaterHardness.setVisibility(View.GONE);
                    viewConductivityLimitedValue.setVisibility(View.GONE);
                    viewContactWaterMeterResolution.setVisibility(View.GONE);
                    viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.GONE);
                    break;
            }
            // Without a water treatment module the hardness, conductivity and lock rows are
            // hidden, whatever the module case above set.
            if (intWaterTreatmentModule == 0) {
                viewWaterHardness.setVisibility(View.GONE);
                viewConductivityLimitedValue.setVisibility(View.GONE);
                viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.GONE);
            }
        }
        // Times below 10 minutes snap to 0, the deactivated value, so one step down from 10 gives
        // 0 and disables the down button.
        if (intMaximumMakeUpTime < 10) intMaximumMakeUpTime = 0;
        if (intMaximumMakeUpTime == 0) disableButton(btnMaximumMakeUpTimeDown);
        else enableButton(btnMaximumMakeUpTimeDown);

        // Cycles are held in 0..10 with the button at each end disabled; a larger value, such as
        // the 50 set by a make-up mode change, is cut to 10.
        if (intMaximumMakeUpCycles < 0) intMaximumMakeUpCycles = 0;
        if (intMaximumMakeUpCycles == 0) disableButton(btnMaximumMakeUpCyclesDown);
        else enableButton(btnMaximumMakeUpCyclesDown);
        if (intMaximumMakeUpCycles >= 10) {
            intMaximumMakeUpCycles = 10;
            disableButton(btnMaximumMakeUpCyclesUp);
        } else enableButton(btnMaximumMakeUpCyclesUp);

        // Imacs
        if (!ImacsProt.servicefunktion || DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
            // Compressor, valve and make-up on/off rows are shown only with
            // ImacsProt.servicefunktion on REFLEXOMAT_XS; this runs after
            // nachspeiseUeberwachungDeaktivieren(false), which would otherwise leave the make-up
            // on/off rows visible.
            viewCompressorOn.setVisibility(View.GONE);
            viewCompressorOff.setVisibility(View.GONE);
            viewSolenoidValveClose.setVisibility(View.GONE);
            viewSolenoidValveOpen.setVisibility(View.GONE);
            viewMakeUpOn.setVisibility(View.GONE);
            viewMakeUpOff.setVisibility(View.GONE);

        }
        // Nicht-Reflexomat-Geraete: Sperr-Eintrag ausblenden
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
            // Runs last so it overrides any module case above that showed the lock row.
            viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.GONE);
        }
    }

    /**
     * Hilfsfunktion fuer refreshData
     * Buttons werden eingeschaltet.
     * @param button einzuschaltender Button
     */
    private void enableButton(ImageButton button) {
        button.setEnabled(true);
        button.setAlpha(1f);
    }

    /**
     * Hilfsfunktion fuer refreshData
     * Buttons werden ausgeschaltet.
     * @param button auszuschaltender Button
     */
    private void disableButton(ImageButton button) {
        // Disabling also ends a running auto-repeat for this button, since the touch handler's
        // Runnable checks isEnabled on every tick.
        button.setEnabled(false);
        button.setAlpha(0.5f);
    }

    /**
     * Methode stellt fest, ob die Nachspeisungswerte an- oder ausgeschaltet werden.
     * Abhaengig davon, ob die Parameter sichtbar gestellt werden oder nicht.
     * @param deactivate boolean entspricht Deactivierung oder nicht
     */
    public void nachspeiseUeberwachungDeaktivieren(boolean deactivate) {
        // Touches only the rows tied to make-up monitoring; the mode row and pressure rows are
        // left alone. The visible branch shows every row, so callers have to hide rows that do not
        // apply afterwards, as refreshData does.
        if (deactivate) {
            viewMakeUpOn.setVisibility(View.GONE);
            viewMakeUpOff.setVisibility(View.GONE);
            viewMaximumMakeUpTime.setVisibility(View.GONE);
            viewMaximumMakeUpCycles.setVisibility(View.GONE);
            viewMakeUpModule.setVisibility(View.GONE);
            viewWaterTreatmentModule.setVisibility(View.GONE);
            viewWaterHardness.setVisibility(View.GONE);
            viewConductivityLimitedValue.setVisibility(View.GONE);
            viewContactWaterMeterResolution.setVisibility(View.GONE);
            viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.GONE);
        } else {
            viewMakeUpOn.setVisibility(View.VISIBLE);
            viewMakeUpOff.setVisibility(View.VISIBLE);
            viewMaximumMakeUpTime.setVisibility(View.VISIBLE);
            viewMaximumMakeUpCycles.setVisibility(View.VISIBLE);
            viewMakeUpModule.setVisibility(View.VISIBLE);
            viewWaterTreatmentModule.setVisibility(View.VISIBLE);
            viewWaterHardness.setVisibility(View.VISIBLE);
            viewConductivityLimitedValue.setVisibility(View.VISIBLE);
            viewContactWaterMeterResolution.setVisibility(View.VISIBLE);
            viewboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stellt fest, ob die Nachspeisemenge gemessen wird (Servitec mit Nachspeisemodul).
     */
    void refreshNachspeisung() {
        // True only for SERVITEC_S with a make-up module other than 0, the deactivated index.
        if (intMakeUpModule != 0 && DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            boolCountsMakeUpQuantity = true;
        } else boolCountsMakeUpQuantity = false;
    }

    /**
     * Erstellen der Ausgabe
     */
    public void ausgabe() {
        // refreshData runs four times before any text is set. A pass clamps values against others
        // that later steps of the same pass may still change, such as compressor off being pulled
        // up to compressor on after both were clamped, so further passes let values and button
        // states settle before display.
        refreshData();
        refreshData();
        refreshData();
        refreshData();
        // Tenths are shown as bar through float division, so 25 becomes "2.5 bar" and 30 becomes
        // "3.0 bar".
        etPsv.setText(intPsv / 10.0f + " bar");
        etP0.setText(intP0 / 10.0f + " bar");
        etCompressorOn.setText(intCompressorOn / 10.0f + " bar");
        etCompressorOff.setText(intCompressorOff / 10.0f + " bar");
        etSolenoidValveOpen.setText(intSolenoidValveOpen / 10.0f + " bar");
        etSolenoidValveClose.setText(intSolenoidValveZu / 10.0f + " bar");
        // On REFLEXOMAT_XS the mode only chooses label texts. On other types it also sets
        // boolMakeUpActivated and boolMagcontrol, which speichern writes back, and shows the P0
        // row only for the modes with boolMagcontrol set.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            switch (intMakeUpMode) {
                case 0:
                    etMakeUp.setText(getString(R.string.automatische_nachspeisung));
                    etMakeUpOn.setText(getString(R.string.nachspeisung_einschalten));
                    etMakeUpOff.setText(getString(R.string.nachspeisung_ausschalten));
                    break;
                case 1:
                    etMakeUpOn.setText(getString(R.string.nachspeisemeldung_einschalten));
                    etMakeUpOff.setText(getString(R.string.nachspeisemeldung_ausschalten));
                    etMakeUp.setText(getString(R.string.handnachspeisung));
                    break;
            }
        } else {
            switch (intMakeUpMode) {
                case 0:
                    etMakeUp.setText("Levelcontrol");
                    boolMakeUpActivated = true;
                    boolMagcontrol = false;
                    viewP0Servitec.setVisibility(View.GONE);
                    break;
                case 1:
                    etMakeUp.setText("Magcontrol");
                    boolMakeUpActivated = true;
                    boolMagcontrol = true;
                    viewP0Servitec.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    etMakeUp.setText(getString(R.string.nur_druckueberwachung));
                    boolMakeUpActivated = false;
                    boolMagcontrol = true;
                    viewP0Servitec.setVisibility(View.VISIBLE);
                    break;
            }
        }
        etMakeUpOn.setText(intMakeUpOn + " %");
        etMakeUpOff.setText(intMakeUpOff + " %");

        // 0 means deactivated for both time and cycles; one cycle uses the singular word and any
        // other count the plural, always over a two-hour window.
        if (intMaximumMakeUpTime == 0) etMaximumMakeUpTime.setText(getString(R.string.deaktiviert));
        else
            etMaximumMakeUpTime.setText(intMaximumMakeUpTime + " " + getString(R.string.minuten));

        if (intMaximumMakeUpCycles == 0)
            etMaximumMakeUpCycles.setText(getString(R.string.deaktiviert));
        else if (intMaximumMakeUpCycles == 1)
            etMaximumMakeUpCycles.setText(intMaximumMakeUpCycles + " " + getString(R.string.zyklus) + " " + getString(R.string.in) + " 2 " + getString(R.string.stunden));
        else
            etMaximumMakeUpCycles.setText(intMaximumMakeUpCycles + " " + getString(R.string.zyklen) + " " + getString(R.string.in) + " 2 " + getString(R.string.stunden));
        textMaximumMakeUpCycles.setText(getString(R.string.maximale_nachspeisezyklen));
        // Module indices map to fixed names; any index outside 1..3 shows as deactivated.
        switch (intMakeUpModule) {
            case 1:
                etMakeUpModule.setText("Fillguard");
                break;
            case 2:
                etMakeUpModule.setText("Fillset Impuls");
                break;
            case 3:
                etMakeUpModule.setText(getString(R.string.fremdprodukt));
                break;
            default:
                etMakeUpModule.setText(getString(R.string.deaktiviert));
                break;
        }
        // Treatments 3 and 4 share one name when make-up module 1 is used on REFLEXOMAT_XS and get
        // distinct numbered names otherwise; any index outside 1..4 shows as deactivated.
        switch (intWaterTreatmentModule) {
            case 1:
                etWaterTreatmentModule.setText("Fillsoft 1");
                break;
            case 2:
                etWaterTreatmentModule.setText("Fillsoft 2");
                break;
            case 3:
                if (intMakeUpModule == 1 && DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) etWaterTreatmentModule.setText("Fillsoft Zero");
                else etWaterTreatmentModule.setText("Fillsoft Zero 1");
                break;
            case 4:
                if (intMakeUpModule == 1 && DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS)
                    etWaterTreatmentModule.setText("Fillsoft Zero");
                else etWaterTreatmentModule.setText("Fillsoft Zero 2");
                break;
            default:
                etWaterTreatmentModule.setText(getString(R.string.deaktiviert));
                break;
        }
        etWaterHardness.setText(intWaterHardness + "°" + " dH");
        // The conductivity limit is clamped to 10..100 µS here rather than in refreshData, and its
        // buttons are set in the same step; for example 100 + 10 becomes 100 with the up button
        // disabled.
        if (intConductivityLimitedValue <= 10) {
            intConductivityLimitedValue = 10;
            disableButton(btnConductivityLimitedValueDown);
        } else enableButton(btnConductivityLimitedValueDown);
        if (intConductivityLimitedValue >= 100) {
            intConductivityLimitedValue = 100;
            disableButton(btnConductivityLimitedValueUp);
        } else enableButton(btnConductivityLimitedValueUp);
        etConductivityLimitedValue.setText(intConductivityLimitedValue + " µS");
        // Shown as litres per contact, for example 10 gives "10 L = 1 " followed by the localised
        // contact word.
        etContactWaterMeterResolution.setText(intContactWaterMeterResolution + " L = 1 " + getString(R.string.kontakt));
        if (boolDisableMakeUpAfterExceedingOfTheResidualCapacity) etboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.ja));
        else etboolDisableMakeUpAfterExceedingOfTheResidualCapacity.setText(getString(R.string.nein));
    }

    /**
     * Methode speichert alle neu eingestellten Parameter
     */
    public void speichern() {
        // Reverses the conversions from onCreateView: tenths back to bar, and compressor and valve
        // points back to offsets from P0. With intP0 15 and intCompressorOn 18, floatKompressorEin
        // becomes 0.3.
        DeviceData.floatP0 = intP0 / 10.0f;
        DeviceData.floatSafetyValveActuatingPressure = intPsv / 10.0f;
        DeviceData.floatKompressorEin = (intCompressorOn - intP0) / 10.0f;
        DeviceData.floatKompressorAus = (intCompressorOff - intP0) / 10.0f;
        DeviceData.floatMagnetventilAuf = (intSolenoidValveOpen - intP0) / 10.0f;
        DeviceData.floatMagnetventilZu = (intSolenoidValveZu - intP0) / 10.0f;
        DeviceData.intNachspeisungEin = intMakeUpOn;
        DeviceData.intNachspeisungAus = intMakeUpOff;
        // The mode is stored as a string plus two flags; the string depends only on
        // boolMagcontrol, so onCreateView reads back the same boolMagcontrol on the next visit.
        DeviceData.stringMakeUpMode = (boolMagcontrol) ? "Magcontrol" : "Levelcontrol";
        DeviceData.boolMakeupActivated = boolMakeUpActivated;
        DeviceData.boolMagcontrol = boolMagcontrol;

        // SERVITEC_S stores 999 minutes and 99 cycles where this screen uses 0 for deactivated,
        // the inverse of the mapping in onCreateView.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            if (intMaximumMakeUpTime == 0) intMaximumMakeUpTime = 999;
            if (intMaximumMakeUpCycles == 0) intMaximumMakeUpCycles = 99;
        }

        DeviceData.intMaximaleNachspeisezeit = intMaximumMakeUpTime;
        // This comparison must run before DeviceData.intNachspeisemodul is overwritten below; the
        // method only ever sets boolNachspeisungReset to true and never clears it.
        if (DeviceData.intNachspeisemodul != intMakeUpModule) {
            DeviceData.boolNachspeisungReset = true;
        }
        DeviceData.intMaximaleNachspeisezyklen = intMaximumMakeUpCycles;
        DeviceData.intNachspeisemodul = intMakeUpModule;
        DeviceData.intWaterTreatmentModule = intWaterTreatmentModule;
        DeviceData.intWasserhaerte = intWaterHardness;
        DeviceData.intGrenzwertLeitfaehigkeit = intConductivityLimitedValue;
        DeviceData.intKontaktwasserzaehlerAufloesung = intContactWaterMeterResolution;
        DeviceData.boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = boolDisableMakeUpAfterExceedingOfTheResidualCapacity;

    }

    /**
     * ClickListener fuer den Button zum Absenken des Parameters "Kontaktwasserzaehler Aufloesung"
     */

    View.OnClickListener clickKontaktwasserzaehlerAufloesungRunter = new View.OnClickListener() {
        public void onClick(View v) {
            // Steps down 100 → 10 → 1, wrapping from 1 to 100; any other stored value becomes 10.
            if (intContactWaterMeterResolution == 1)
                intContactWaterMeterResolution = 100;
            else if (intContactWaterMeterResolution == 10)
                intContactWaterMeterResolution = 1;
            else if (intContactWaterMeterResolution == 100)
                intContactWaterMeterResolution = 10;
            else intContactWaterMeterResolution = 10;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button zum Erhoehen des Parameters "Kontaktwasserzaehler Aufloesung"
     */

    View.OnClickListener clickKontaktwasserzaehlerAufloesungHoch = new View.OnClickListener() {
        public void onClick(View v) {
            // Steps up 1 → 10 → 100, wrapping from 100 to 1; any other stored value becomes 1.
            if (intContactWaterMeterResolution == 1)
                intContactWaterMeterResolution = 10;
            else if (intContactWaterMeterResolution == 10)
                intContactWaterMeterResolution = 100;
            else if (intContactWaterMeterResolution == 100)
                intContactWaterMeterResolution = 1;
            else intContactWaterMeterResolution = 1;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch der Parameter "Nachspeisung nach Ueberschreiten der Restkapazitaet Sperren" umgestellt wird.
     * Es wird ein boolscher Wert gesetzt, der entweder "ja" oder "nein" ist
     */

    View.OnClickListener clickNachspeisungSperren = v -> {
        // Flips the lock flag; both lock buttons share this listener, so up and down act the same.
        if (boolDisableMakeUpAfterExceedingOfTheResidualCapacity) boolDisableMakeUpAfterExceedingOfTheResidualCapacity = false;
        else boolDisableMakeUpAfterExceedingOfTheResidualCapacity = true;
        ausgabe();
    };

    /**
     * ClickListener fuer den Button, wodurch das Nachspeisemodul eine Stufe niedriger geschaltet wird
     * Es wird ein Wert aus der Auswahlliste des Nachspeisemoduls angegeben
     */

    View.OnClickListener clickNachspeisemodulRunter = new View.OnClickListener() {
        public void onClick(View v) {
            // Moves through modules 3 → 2 → 1 → 0 → 3 and resets the cycle limit to 3 on every
            // change, discarding any edited cycle value.
            intMakeUpModule--;
            if (intMakeUpModule == -1) intMakeUpModule = 3;
            intMaximumMakeUpCycles = 3;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch das Nachspeisemodul eine Stufe hoeher geschaltet wird
     * Es wird ein Wert aus der Auswahlliste des Nachspeisemoduls angegeben
     */
    View.OnClickListener clickNachspeisemodulHoch = new View.OnClickListener() {
        public void onClick(View v) {
            // Moves through modules 0 → 1 → 2 → 3 → 0 and likewise resets the cycle limit to 3.
            intMakeUpModule++;
            if (intMakeUpModule > 3) intMakeUpModule = 0;
            intMaximumMakeUpCycles = 3;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch das Wasseraufbereitungsmodul eine Stufe niedriger geschaltet wird
     * Es wird ein Wert aus der Auswahlliste des Wasserbehandlungsmoduls angegeben
     */

    View.OnClickListener runterWasseraufbereitungsmodulRunter = new View.OnClickListener() {
        public void onClick(View v) {
            // The index may briefly be -1 here; refreshData, run from ausgabe, wraps it to 4
            // before it is displayed or saved.
            intWaterTreatmentModule--;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch das Wasseraufbereitungsmodul eine Stufe hoeher geschaltet wird.
     * Es wird ein Wert aus der Auswahlliste des Wasserbehandlungsmoduls angegeben
     */

    View.OnClickListener clickWasseraufbereitungsmodulHoch = new View.OnClickListener() {
        public void onClick(View v) {
            // A value of 5 is wrapped back to 0 in refreshData before display.
            intWaterTreatmentModule++;
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch die Nachspeisung eine Stufe niedriger geschaltet wird
     * Es wird ein Wert aus der Auswahlliste der verschiednen Nachspeisemodi angegeben
     */

    View.OnClickListener clickNachspeisungAktivRunter = new View.OnClickListener() {
        public void onClick(View v) {
            // On REFLEXOMAT_XS the mode cycles over 0 and 1, and each change resets time, cycles,
            // make-up module and water treatment module: mode 1 sets all four to 0, mode 0 sets 20
            // minutes and 50 or 3 cycles depending on boolCountsMakeUpQuantity. Other types wrap
            // over 0..2 and keep their other settings.
            intMakeUpMode--;
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                if (intMakeUpMode == -1) intMakeUpMode = 1;
                if (intMakeUpModule != 0 && DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                    boolCountsMakeUpQuantity = true;
                } else boolCountsMakeUpQuantity = false;

                if (intMakeUpMode == 1 || intMakeUpMode == 2) {
                    intMaximumMakeUpTime = 0;
                    intMaximumMakeUpCycles = 0;
                    intMakeUpModule = 0;
                    intWaterTreatmentModule = 0;
                } else {
                    intMaximumMakeUpTime = 20;
                    if (boolCountsMakeUpQuantity) {
                        intMaximumMakeUpCycles = 50;
                    } else {
                        intMaximumMakeUpCycles = 3;
                    }
                    intMakeUpModule = 0;
                    intWaterTreatmentModule = 0;
                }
            } else {
                if (intMakeUpMode == -1) intMakeUpMode = 2;
                if (intMakeUpMode == 3) intMakeUpMode = 0;
            }
            ausgabe();
        }
    };

    /**
     * ClickListener fuer den Button, wodurch die Nachspeisung eine Stufe hoeher geschaltet wird.
     * Es wird ein Wert aus der Auswahlliste der verschiednen Nachspeisemodi angegeben
     */

    View.OnClickListener clickNachspeisungAktivHoch = new View.OnClickListener() {
        public void onClick(View v) {
            // On REFLEXOMAT_XS, 1 + 1 wraps to 0 and the same resets as in the down listener
            // apply, except that mode 0 always gets 3 cycles.
            intMakeUpMode++;
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                if (intMakeUpMode == 2) intMakeUpMode = 0;
                if (intMakeUpMode == 1 || intMakeUpMode == 2) {
                    intMaximumMakeUpTime = 0;
                    intMaximumMakeUpCycles = 0;
                    intMakeUpModule = 0;
                    intWaterTreatmentModule = 0;
                } else {
                    intMaximumMakeUpTime = 20;
                    intMaximumMakeUpCycles = 3;
                    intMakeUpModule = 0;
                    intWaterTreatmentModule = 0;
                }
            } else {
                if (intMakeUpMode == -1) intMakeUpMode = 2;
                if (intMakeUpMode == 3) intMakeUpMode = 0;
            }
            ausgabe();
        }
    };

    /**
     * Clicklistener fuer den Button, um auf die Ansicht der Parameteranzeige zu gelangen.
     * Hier werden die neuen Werte gespeichert.
     */
    View.OnClickListener clickBtnSave = new View.OnClickListener() {
        public void onClick(View v) {

            // speichern must run before MainActivity is told to move on, so DeviceData already
            // holds the new values. Demo mode goes straight to showParameterShowActivity;
            // otherwise changeCommunication is called with CommunicationScreen.PARAMETER_SETTINGS.
            speichern();
            // Like onCreateView, this assumes the host activity is a MainActivity; any other host
            // throws ClassCastException.
            MainActivity activity = (MainActivity) getActivity();
            if (DeviceData.DEMO_VERSION) {
                activity.showParameterShowActivity(null);
            } else {
                activity.changeCommunication(CommunicationScreen.PARAMETER_SETTINGS, true, true);
            }

        }
    };
}
