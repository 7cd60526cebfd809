/*
 * Fills the dashboard screen from the static DeviceData fields and decides which tiles are shown,
 * coloured and clickable. onCreateView looks up the views and wires the click listeners, then
 * onResume calls writeDataOnScreen, which picks writeDataOnScreenReflexomat or
 * writeDataOnScreenServitec by DeviceData.DEVICE_NUMBER. In the Servitec path changeMessage first
 * stores the state text in stringNameOfState, and both the continuous degassing text and
 * changeClickableView then read that field, so this order must be kept. changeClickableView sets
 * the activate_click flags, which the tile listeners check before opening the matching fragment
 * through MainActivity. Some paths also send parameters to Firebase.
 */
package com.telreno.control_smart.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.control_smart.R;
import com.telreno.control_smart.changeMinimumOperatingPressure.ChangePnullFragment;
import com.telreno.control_smart.continuousDegassing.DauerentgasungFragment;
import com.telreno.control_smart.core.data.SharedPreferencesManager;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.FehlerDebugDialog;
import com.telreno.control_smart.deviceErrors.FehlerStartFragment;
import com.telreno.control_smart.helpClasses.ActiveError;
import com.telreno.control_smart.helpClasses.ActiveWarning;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.CurrentState;
import com.telreno.control_smart.helpClasses.DeviceWarnungAndError;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.help_class.AnlagenparameterSpeichernFirebase;
import com.telreno.control_smart.intervallDegassing.IntervallDegassingFragment;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.parameterChanges.ServiceParameterFragment;

import java.util.ArrayList;

/**
 * Holds references to every dashboard view, so the write methods can redraw them on each resume
 * without looking them up again.
 */
public class DashboardFragment extends Fragment {
    View view;
    ImacsProt imacsProt;
    private LinearLayout viewCurrentState, viewActiveWarning, viewActiveError, viewPressure, viewNiveau,
            viewIntervallDegassing, viewContinuousDegassing, viewMakeUpDegassing;
    private View viewIntervallIntervallDegassingInfo;
    private TextView textNiveau, textPressure, textContinuousDegassingAdditionalMessage,
            textCurrentState, textActiveWarning, textActiveError, textMakeUpHeadline, textMakeUpAdditionalMessage, textMakeUpActualValueLabel, textMakeUpActualValue, textNumberOfMaximumCyclesIntervallDegassing, textStartTimeIntervallDegassing,
            textWeekdaysIntervallDegassing, textIntervallDegassingDeactivated, textSoftwaterCapacity, textSoftwaterCapacityValue;

    private RelativeLayout viewMakeUpQuantity, viewSoftWaterCapacity;
    /**
     * Drawable resource ids for the tile borders, assigned in onCreateView before any init method
     * sets a background; they are 0 until then.
     */
    int border_green, border_white, border_grey, border_red, border_yellow;
    /**
     * Gate the three settings tiles: changeClickableView sets them, and each tile's listener
     * returns early while its flag is false, which is also the default before the first
     * writeDataOnScreen.
     */
    boolean activate_click_nachspeisung, activate_click_intervallentgasung, activate_click_dauerentgasung;
    /**
     * Compared against localized strings from the activity, so changeMessage must set it before
     * the degassing text and changeClickableView read it.
     */
    String stringNameOfState = "";//Speichert den aktuell angezeigten Status vom Gerät ab
    /**
     * Captured in onCreateView after the init calls; the write methods and changeMessage read
     * strings through it, so they depend on onCreateView having finished.
     */
    private Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated first because every init method looks up its views in this root.
        view = inflater.inflate(R.layout.activity_startseite, container, false);
        MainActivity.getInstance().switchToolbar(1);
        border_green = R.drawable.dashboard_border_green;
        border_white = R.drawable.dashboard_border_white;
        border_grey = R.drawable.dashboard_border_grey;
        border_red = R.drawable.dashboard_border_red;
        border_yellow = R.drawable.dashboard_border_yellow;
        imacsProt = new ImacsProt(MainActivity.getInstance());
        // Text views are looked up before the tile init methods, so all fields exist by the time
        // onResume draws data.
        initTextviews();
        initViewIntervallDegassing();
        initViewContinuousDegassing();
        initViewMakeUpDegassing();
        // Used only by sendDataToFirebase.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        initViewCurrentState();
        initViewActiveError();
        initViewActiveWarning();
        initViewPressure();
        initViewNiveau();
        activity = getActivity();
        // Outside demo mode the host is cast to MainActivity and told the dashboard is the active
        // communication screen; the cast requires the fragment to sit in MainActivity.
        if (!DeviceData.DEMO_VERSION) {
            ((MainActivity) activity).changeCommunication(CommunicationScreen.DASHBOARD, true);
        }
        return view;
    }

    private void initViewPressure() {
        viewPressure = view.findViewById(R.id.clickableViewDruck);
        // Green is only the starting border; nothing shown later changes the pressure tile's
        // border.
        viewPressure.setBackgroundResource(border_green);//Standardmäßig grün
    }

    private void initViewCurrentState() {
        viewCurrentState = view.findViewById(R.id.clickableViewCurrentState);
        viewCurrentState.setBackgroundResource(border_green);//standardmäßig grün
        // In demo mode a tap builds the error table dialog; outside demo mode the tap does
        // nothing.
        viewCurrentState.setOnClickListener(arg0 -> {
            if (DeviceData.DEMO_VERSION){
                showErrorTable();
            }
        });
    }

    private void initViewActiveWarning() {
        viewActiveWarning = view.findViewById(R.id.clickableActiveWarning);
        // White until writeDataOnScreenReflexomat finds an active warning and turns it yellow; the
        // Servitec path hides this tile.
        viewActiveWarning.setBackgroundResource(border_white);
        viewActiveWarning.setOnClickListener(arg0 -> {
            if (DeviceData.DEMO_VERSION){
                showErrorTable();
            }
        });
    }

    private void initViewActiveError() {
        viewActiveError = view.findViewById(R.id.clickableActiveError);
        // White until writeDataOnScreenReflexomat finds an active error and turns it red; the
        // Servitec path hides this tile.
        viewActiveError.setBackgroundResource(border_white);
        viewActiveError.setOnClickListener(arg0 -> {
            if (DeviceData.DEMO_VERSION){
                showErrorTable();
            }
        });
    }

    private void initViewNiveau() {
        viewNiveau = view.findViewById(R.id.clickableViewNiveau);
        // Only the Reflexomat path shows this tile; the Servitec path sets it to GONE.
        viewNiveau.setBackgroundResource(border_green);//Standardmäßig grün
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because the redraw happens on each resume, values changed while another fragment was on
        // top appear when the user returns.
        writeDataOnScreen();//Daten auf dem Bildschirm anzeigen
    }

    /**
     * Public, so the redraw can also be started from outside the fragment; every device number
     * other than REFLEXOMAT_XS takes the Servitec path.
     */
    public void writeDataOnScreen() {
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            writeDataOnScreenReflexomat();
        } else {
            writeDataOnScreenServitec();
        }
    }


    /**
     * Logs the system pressure to Firebase only for SERVITEC_MINI in state 8 outside demo mode,
     * and only for a Bluetooth address not yet in the comma-separated list kept in shared
     * preferences.
     */
    private void sendDataToFirebase() {
        if (!DeviceData.DEMO_VERSION) {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
                if (DeviceData.intOfState == 8) {
                    boolean deviceFound = false;
                    String firstTimeDeviceUsed = SharedPreferencesManager.getSavedDeviceList();
                    // An empty saved list means nothing was recorded yet: the else branch stores
                    // this address alone and deviceFound stays false, so the event is still
                    // logged.
                    if (!firstTimeDeviceUsed.equals("")) {
                        ArrayList<String> listWithDevices = new ArrayList<>();
                        String zws = "";
                        // Splits the saved string on commas by hand; the text after the last comma
                        // is added after the loop, so "A,B" gives the entries A and B.
                        for (char c : firstTimeDeviceUsed.toCharArray()) {
                            if (c == ',') {
                                listWithDevices.add(zws);
                                zws = "";
                                continue;
                            }
                            zws += c;
                        }
                        listWithDevices.add(zws);
                        // Exact string comparison with the connected device's address; any match
                        // marks it as already recorded.
                        for (String device : listWithDevices) {
                            if (device.equals(DeviceData.bluetoothDevice.getAddress())) {
                                deviceFound = true;
                            }
                        }
                        // An unknown address is appended and the whole list written back, each
                        // entry preceded by a comma.
                        if (!deviceFound) {
                            listWithDevices.add(DeviceData.bluetoothDevice.getAddress());
                            String newListWithDevices = "";
                            for (String deviceAddress : listWithDevices) {
                                newListWithDevices += ",";
                                newListWithDevices += deviceAddress;
                            }
                            SharedPreferencesManager.setSavedDeviceList(newListWithDevices);
                        }
                    } else {
                        SharedPreferencesManager.setSavedDeviceList(DeviceData.bluetoothDevice.getAddress());
                    }
                    // True both for a new address and for the first recorded device, so each
                    // address is reported once while it stays in the saved list.
                    if (!deviceFound) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ParSystemdruckServitecMiniAndroid", String.valueOf(DeviceData.floatAiPressure));//Parametername + Wert des Wertes, der gesendet werden soll
                        mFirebaseAnalytics.logEvent("EventDashboard", bundle);//Sende Daten mit dem Eventname "EventDashboard"
                    }
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void writeDataOnScreenServitec() {
        // SERVITEC_MINI goes through sendDataToFirebase; SERVITEC_S saves its parameters to
        // Firebase only from software version 1.12; other types send nothing here.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
            sendDataToFirebase();
        } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && DeviceData.floatDeviceSoftwareVersion >= 1.12) {
            new AnlagenparameterSpeichernFirebase(getContext()).parameterSpeichern();
        }
        // Integer division by 60, then a byte cast that keeps only the low eight bits, so the
        // quotient must stay at most 127; 300 gives 5.
        byte hours = (byte) (DeviceData.intContinuousDegassingHours / 60);
        int residualCapacity = (int) (DeviceData.getResidualCapacity());
        String startTime, endTime;
        // Minutes are padded to two digits and hours are not, so start hour 7 and minute 5 read
        // "7:05".
        startTime = DeviceData.intDeStartStunde + ":" + String.format("%02d", DeviceData.intDeStartMinute);
        endTime = calculateEndtimeOfContinuousDegassing((byte) DeviceData.intDeStartStunde, (byte) DeviceData.intDeStartMinute, hours);
        viewPressure.setVisibility(View.VISIBLE);
        textPressure.setText(String.format("%.1f", DeviceData.floatAiPressure));
        viewIntervallDegassing.setVisibility(View.VISIBLE);
        viewContinuousDegassing.setVisibility(View.VISIBLE);
        // The level tile belongs to the Reflexomat layout and is hidden here.
        viewNiveau.setVisibility(View.GONE);

        //Layout von ActiveWarning und ActiveError ausblenden
        viewActiveWarning.setVisibility(View.GONE);
        viewActiveError.setVisibility(View.GONE);
        // Must run before the degassing text and changeClickableView below, because both read the
        // stringNameOfState it sets.
        changeMessage(DeviceData.floatErrorNumber, DeviceData.intOfState, DeviceData.boolWassermangel);
        // The interval start is a whole hour, so 6 reads "6:00".
        textStartTimeIntervallDegassing.setText(DeviceData.intIeStart + ":00");
        textWeekdaysIntervallDegassing.setText(imacsProt.giveDays((byte) DeviceData.intIeTage));
        textNumberOfMaximumCyclesIntervallDegassing.setText(String.valueOf(DeviceData.intIeZyklen));
        // Enabled interval degassing shows the schedule details on a green border; disabled shows
        // only the deactivated text on grey.
        if (DeviceData.boolIntervallentgasung) {
            viewIntervallDegassing.setBackgroundResource(border_green);
            textIntervallDegassingDeactivated.setVisibility(View.GONE);
            viewIntervallIntervallDegassingInfo.setVisibility(View.VISIBLE);
        } else {
            viewIntervallDegassing.setBackgroundResource(border_grey);
            textIntervallDegassingDeactivated.setVisibility(View.VISIBLE);
            viewIntervallIntervallDegassingInfo.setVisibility(View.GONE);
        }

        if (DeviceData.boolContinuousDegassing) {
            viewContinuousDegassing.setBackgroundResource(border_green);
        } else {
            viewContinuousDegassing.setBackgroundResource(border_grey);
        }

        //Hier die Info, wann die Dauerentgasung durchgeführt wird einsetzen
        if (DeviceData.boolContinuousDegassing && !stringNameOfState.equals(activity.getString(R.string.dauerentgasung_wird_durchgefuehrt))) {
            textContinuousDegassingAdditionalMessage.setText(activity.getString(R.string.entgasung_von) + " " + startTime + " "
                    + activity.getString(R.string.bis) + " " + endTime);
        } else if (stringNameOfState.equals(activity.getString(R.string.dauerentgasung_wird_durchgefuehrt))) {
            textContinuousDegassingAdditionalMessage.setText(activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.bis) + " " + endTime);
        } else {
            textContinuousDegassingAdditionalMessage.setText("Dauerentgasung ist deaktiviert");
        }

        // Only SERVITEC_S shows make-up details; SERVITEC_MINI gets a pressure monitoring tile
        // instead.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            textMakeUpHeadline.setText(DeviceData.stringMakeUpMode);
            // A first value; the contact water meter branch below overwrites it with litres or
            // with the same count.
            textMakeUpActualValue.setText(String.valueOf(DeviceData.intKontakteIst));//Anzahl der Nachspeisezyklen einfügen
            if (DeviceData.stringMakeUpMode.equals("Magcontrol") && DeviceData.boolMakeupActivated) {
                // The make-up threshold is P0 plus 0.1 bar, formatted to one decimal in the
                // default locale, so P0 1.5 reads "1.6 bar".
                textMakeUpAdditionalMessage.setText(activity.getString(R.string.nachspeisung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " " + "bar");
            } else {
                if (DeviceData.stringMakeUpMode.equals("Magcontrol") && !DeviceData.boolMakeupActivated) {
                    // With Magcontrol switched off the headline itself becomes the warning
                    // threshold and the additional message keeps its old text; that message is
                    // hidden just below.
                    textMakeUpHeadline.setText(activity.getString(R.string.warnung_bei) + " " + String.format("%.1f", (float) (DeviceData.floatP0 + 0.1)) + " bar");
                } else {
                    textMakeUpAdditionalMessage.setText(activity.getString(R.string.nachspeisung_bei_signal));
                }
            }
            // The tile counts as active (quantity shown, green border) for Magcontrol with make-up
            // on, or for Levelcontrol whatever the flag; every other mode is grey with the details
            // hidden.
            if ((DeviceData.boolMakeupActivated && DeviceData.stringMakeUpMode.equals("Magcontrol"))) {
                viewMakeUpQuantity.setVisibility(View.VISIBLE);
                textMakeUpAdditionalMessage.setVisibility(View.VISIBLE);
                viewMakeUpDegassing.setBackgroundResource(border_green);
            } else {
                if (DeviceData.stringMakeUpMode.equals("Levelcontrol")) {
                    viewMakeUpQuantity.setVisibility(View.VISIBLE);
                    textMakeUpAdditionalMessage.setVisibility(View.VISIBLE);
                    viewMakeUpDegassing.setBackgroundResource(border_green);
                } else {
                    viewMakeUpQuantity.setVisibility(View.GONE);
                    textMakeUpAdditionalMessage.setVisibility(View.GONE);
                    viewMakeUpDegassing.setBackgroundResource(border_grey);
                }
            }
            // The soft water row needs all three: a water treatment module other than 0, an active
            // mode as defined above, and a contact water meter.
            if (DeviceData.intWaterTreatmentModule != 0 && ((DeviceData.stringMakeUpMode.equals("Levelcontrol")) || (DeviceData.boolMakeupActivated && DeviceData.stringMakeUpMode.equals("Magcontrol"))) && DeviceData.boolUsingContactWaterMeter) {//Wenn die Wasseraufbereitung eingebaut und aktiviert ist, dann wird diese auch angezeigt
                viewSoftWaterCapacity.setVisibility(View.VISIBLE);
            } else {
                viewSoftWaterCapacity.setVisibility(View.GONE);
            }
            // With a contact water meter and an active mode the value is shown in litres;
            // otherwise it is a cycle count. Both come from intKontakteIst.
            if (DeviceData.boolUsingContactWaterMeter) {
                if ((DeviceData.boolMakeupActivated && DeviceData.stringMakeUpMode.equals("Magcontrol")) || DeviceData.stringMakeUpMode.equals("Levelcontrol")) {
                    textMakeUpActualValueLabel.setText(activity.getString(R.string.aktuelle_nachspeisemenge));
                    textMakeUpActualValue.setText(DeviceData.intKontakteIst + " L");//Nachspeisemenge in Litern einfügen
                    //Bei Nachspeisemodul 1 mit Wasseraufbereitung 3 oder 4 wird die Restkapazität nicht gesetzt
                    if (DeviceData.intNachspeisemodul != 1 || (DeviceData.intWaterTreatmentModule != 3 && DeviceData.intWaterTreatmentModule != 4)) {
                        // Negative residual capacity is shown as zero, so -12 reads "0 L" and 80
                        // reads "80 L".
                        if (residualCapacity < 0) {
                            textSoftwaterCapacityValue.setText("0 L");
                        } else {
                            textSoftwaterCapacityValue.setText(residualCapacity + " L");
                        }
                    }
                } else {
                    textMakeUpActualValueLabel.setText(activity.getString(R.string.aktuelle_nachspeisezyklen));
                    textMakeUpActualValue.setText(String.valueOf(DeviceData.intKontakteIst));//Anzahl der Nachspeisezyklen einfügen
                }
            } else {
                textMakeUpActualValueLabel.setText(activity.getString(R.string.aktuelle_nachspeisezyklen));
                textMakeUpActualValue.setText(String.valueOf(DeviceData.intKontakteIst));//Anzahl der Nachspeisezyklen einfügen
            }

            // Runs after changeMessage, so the clickable state follows the state just displayed.
            changeClickableView();
        } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
            // Levelcontrol means monitoring is off and the tile is grey; any other mode shows the
            // warning threshold P0 plus 0.1 bar on green.
            viewMakeUpQuantity.setVisibility(View.VISIBLE);
            textMakeUpHeadline.setText(activity.getString(R.string.drucküberwachung));
            textMakeUpAdditionalMessage.setVisibility(View.VISIBLE);
            if (DeviceData.stringMakeUpMode.equals("Levelcontrol")) {
                textMakeUpAdditionalMessage.setText(R.string.drucküberwachung_deaktiviert);
                viewMakeUpDegassing.setBackgroundResource(border_grey);
            } else {
                textMakeUpAdditionalMessage.setText(activity.getString(R.string.warnung_bei) + " " + String.format("%.1f", DeviceData.floatP0 + 0.1) + " " + "bar");
                viewMakeUpDegassing.setBackgroundResource(border_green);
            }
            // Quantity and soft water rows end hidden on SERVITEC_MINI, although the quantity row
            // was made visible above.
            viewMakeUpQuantity.setVisibility(View.GONE);
            viewSoftWaterCapacity.setVisibility(View.GONE);
            changeClickableView();
        }
    }

    private void writeDataOnScreenReflexomat() {
        // Unlike the Servitec path, this sends parameters to Firebase on every call regardless of
        // software version.
        new AnlagenparameterSpeichernFirebase(getContext()).parameterSpeichern();//Die Werte werden an das Firebase gesendet

        // Degassing tiles do not apply to this device type.
        viewIntervallDegassing.setVisibility(View.GONE);
        viewContinuousDegassing.setVisibility(View.GONE);
        viewMakeUpDegassing.setVisibility(View.GONE);
        viewPressure.setVisibility(View.VISIBLE);
        textPressure.setText(String.format("%.1f", DeviceData.floatAiPressure));

        viewNiveau.setVisibility(View.VISIBLE);
        textNiveau.setText(String.valueOf(DeviceData.intPAR_Fuellstand));

        viewCurrentState.setVisibility(View.VISIBLE);
        // State, error and warning texts come from lookup classes keyed by the numeric codes in
        // DeviceData.
        textCurrentState.setText(CurrentState.getCurrentState(DeviceData.intCurrentState, MainActivity.getInstance()));

        // A code of 0 means nothing active and hides the tile; any other code shows it on red
        // before DeviceWarnungAndError updates text and view.
        if (DeviceData.intActiveError == 0) {
            viewActiveError.setVisibility(View.GONE);
        } else {
            viewActiveError.setVisibility(View.VISIBLE);
            textActiveError.setText(ActiveError.getActiveError(DeviceData.intActiveError, MainActivity.getInstance()));
            viewActiveError.setBackgroundResource(border_red);
            // The first active error number comes back as a string and must parse as a float, or
            // Float.parseFloat throws NumberFormatException.
            new DeviceWarnungAndError(MainActivity.getInstance()).setError(Float.parseFloat(ActiveError.getNumberOfFirstActiveError(DeviceData.intActiveError)), textActiveError, viewActiveError);
        }

        if (DeviceData.intActiveWarning == 0) {
            viewActiveWarning.setVisibility(View.GONE);
        } else {
            viewActiveWarning.setVisibility(View.VISIBLE);
            textActiveWarning.setText(ActiveWarning.getActiveWarning(DeviceData.intActiveWarning, MainActivity.getInstance()));
            viewActiveWarning.setBackgroundResource(border_yellow);
            // The same parsing rule applies to the first active warning number.
            new DeviceWarnungAndError(MainActivity.getInstance()).setWarning(Float.parseFloat(ActiveWarning.getNumberOfFirstActiveWarning(DeviceData.intActiveWarning)), textActiveWarning, viewActiveWarning);
        }

        // State 3 shows yellow, state 4 red, every other state green.
        if (DeviceData.intCurrentState == 3) {
            viewCurrentState.setBackgroundResource(border_yellow);
        } else {
            if (DeviceData.intCurrentState == 4) {
                viewCurrentState.setBackgroundResource(border_red);
            } else {
                viewCurrentState.setBackgroundResource(border_green);
            }
        }


        // The make-up tile hidden at the top of this method ends visible and green; only its
        // message depends on whether automatic make-up is on.
        viewMakeUpDegassing.setBackgroundResource(border_green);
        viewMakeUpDegassing.setVisibility(View.VISIBLE);
        if (DeviceData.boolMakeupActivated) {
            textMakeUpAdditionalMessage.setText(activity.getString(R.string.automatische_nachspeisung));
        } else {
            textMakeUpAdditionalMessage.setText(activity.getString(R.string.handnachspeisung));
        }
        // Unlike the SERVITEC_S path, the make-up mode plays no part here; the module and the
        // water meter alone decide.
        if (DeviceData.intWaterTreatmentModule != 0 && DeviceData.boolUsingContactWaterMeter) {//Wenn die Wasseraufbereitung eingebaut und aktiviert ist, dann wird diese auch angezeigt
            viewSoftWaterCapacity.setVisibility(View.VISIBLE);
            int residualCapacity = (int) (DeviceData.getResidualCapacity());
            if (residualCapacity < 0) {
                textSoftwaterCapacityValue.setText("0 L");
            } else {
                textSoftwaterCapacityValue.setText(residualCapacity + " L");
            }
        } else {
            viewSoftWaterCapacity.setVisibility(View.GONE);
        }

        viewMakeUpQuantity.setVisibility(View.GONE);
        changeClickableView();
    }

    /**
     * Returns the end of a run starting at hours:minutes and lasting continuousDegassingDuration
     * hours, prefixed with a next-day or day-count text when it passes midnight.
     */
    @SuppressLint("DefaultLocale")//Berechnet den Text für das Ende der Dauerentgasung
    String calculateEndtimeOfContinuousDegassing(byte hours, byte minutes, byte continuousDegassingDuration) {
        String endTimeOfDegassing;
        int timePassed = continuousDegassingDuration % 24;
        // Whole days are the duration minus its remainder mod 24, divided by 24, plus one if the
        // remainder pushes past midnight: start 22:30 for 5 hours gives 27 >= 24, so one day and
        // end hour 22 + 5 - 24 = 3.
        int days = ((timePassed + hours >= 24) ? 1 : 0) + ((continuousDegassingDuration - timePassed) / 24);
        // Start 10:00 for 50 hours gives remainder 2, 12 < 24, days (50 - 2) / 24 = 2 and end hour
        // 10 + 50 - 48 = 12.
        int endHour = hours + continuousDegassingDuration - (days * 24);
        if (days == 0) {
            // Same day: start 8:15 for 3 hours gives "11:15." with a trailing period.
            endTimeOfDegassing = endHour + ":" + String.format("%02d", minutes) + ".";
        } else {
            if (days == 1) {
                endTimeOfDegassing = activity.getString(R.string.morgen) + " " + endHour + ":" + String.format("%02d", minutes) + ".";
            } else {
                if (days > 1) {
                    endTimeOfDegassing = activity.getString(R.string.bis_in) + days + " " + activity.getString(R.string.tagen) + " " + endHour + ":" + String.format("%02d", minutes) + ".";
                } else {
                    // A negative day count arises only from negative byte inputs and gives an
                    // empty text.
                    endTimeOfDegassing = "";
                }
            }
        }
        return endTimeOfDegassing;
    }

    /**
     * States 8, 9 and 10 enable all three settings tiles at full opacity; in every other state,
     * whichever inner branch runs, all three are dimmed to 0.1 and their taps ignored.
     */
    void changeClickableView() {
        if (DeviceData.intOfState == 8 || DeviceData.intOfState == 9 || DeviceData.intOfState == 10) {//In den Zuständen 8, 9 und 10 sind die Kacheln anklickbar
            activate_click_dauerentgasung = true;
            viewContinuousDegassing.setAlpha(1f);
            activate_click_nachspeisung = true;
            viewMakeUpDegassing.setAlpha(1f);
            activate_click_intervallentgasung = true;
            viewIntervallDegassing.setAlpha(1f);
        } else {
            if (stringNameOfState.equals(activity.getString(R.string.auto_druecken))) {
                activate_click_dauerentgasung = false;
                viewContinuousDegassing.setAlpha(0.1f);
                activate_click_nachspeisung = false;
                viewMakeUpDegassing.setAlpha(0.1f);
                activate_click_intervallentgasung = false;
                viewIntervallDegassing.setAlpha(0.1f);
            } else {
                activate_click_dauerentgasung = false;
                viewContinuousDegassing.setAlpha(0.1f);
                activate_click_nachspeisung = false;
                viewMakeUpDegassing.setAlpha(0.1f);
                activate_click_intervallentgasung = false;
                viewIntervallDegassing.setAlpha(0.1f);
            }
        }
    }

    void initViewIntervallDegassing() {
        viewIntervallDegassing = view.findViewById(R.id.clickableViewIntervallentgasung);
        viewIntervallIntervallDegassingInfo = view.findViewById(R.id.viewIntervallIntervallentgasungInfo);
        // On REFLEXOMAT_XS the tile is hidden and gets no listener; otherwise an allowed tap opens
        // IntervallDegassingFragment and calls startLeerlauf.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            viewIntervallDegassing.setVisibility(View.GONE);
        } else {
            viewIntervallDegassing.setOnClickListener(arg0 -> {
                if (!activate_click_intervallentgasung)
                    return;
                IntervallDegassingFragment intervallDegassingFragment = new IntervallDegassingFragment();
                MainActivity.getInstance().addFragment(intervallDegassingFragment, true, false);
                MainActivity.getInstance().startLeerlauf();
            });
        }

    }

    void initViewMakeUpDegassing() {
        viewMakeUpDegassing = view.findViewById(R.id.clickableViewNachspeisung);
        viewMakeUpDegassing.setOnClickListener(arg0 -> {
            if (!activate_click_nachspeisung)
                return;
            // SERVITEC_MINI opens ChangePnullFragment, SERVITEC_S from software 1.12 and
            // REFLEXOMAT_XS open ServiceParameterFragment, and any other case ignores the tap.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
                ChangePnullFragment changePnullFragment = new ChangePnullFragment();
                MainActivity.getInstance().addFragment(changePnullFragment, true, false);
                MainActivity.getInstance().startLeerlauf();
            } else if ((DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && DeviceData.floatDeviceSoftwareVersion >= 1.12) || DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                ServiceParameterFragment makeUpDegassingFragment = new ServiceParameterFragment();
                MainActivity.getInstance().addFragment(makeUpDegassingFragment, true, false);
                MainActivity.getInstance().startLeerlauf();
            }
        });
        // These rows are found here, so this init must run before any write method shows or hides
        // them.
        viewMakeUpQuantity = view.findViewById(R.id.viewNachspeisemenge);
        viewSoftWaterCapacity = view.findViewById(R.id.viewWeichwasserkapazitaet);
    }

    void initViewContinuousDegassing() {
        viewContinuousDegassing = view.findViewById(R.id.clickableViewDauerentgasung);
        // Same rule as the interval tile: hidden without a listener on REFLEXOMAT_XS, otherwise
        // opens DauerentgasungFragment when allowed.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            viewContinuousDegassing.setVisibility(View.GONE);
        } else {
            viewContinuousDegassing.setOnClickListener(arg0 -> {
                if (!activate_click_dauerentgasung)
                    return;
                DauerentgasungFragment dauerentgasungFragment = new DauerentgasungFragment();
                MainActivity.getInstance().addFragment(dauerentgasungFragment, true, false);
                MainActivity.getInstance().startLeerlauf();
            });
        }
    }

    /**
     * Only finds views; their contents are set later by the write methods.
     */
    void initTextviews() {
        textPressure = view.findViewById(R.id.textDruck1);
        textNiveau = view.findViewById(R.id.textNiveau);
        textContinuousDegassingAdditionalMessage = view.findViewById(R.id.textDauerentgasungInfo);
        textNumberOfMaximumCyclesIntervallDegassing = view.findViewById(R.id.textZyklen1);
        textStartTimeIntervallDegassing = view.findViewById(R.id.textStartzeit);
        textWeekdaysIntervallDegassing = view.findViewById(R.id.textTage);
        textIntervallDegassingDeactivated = view.findViewById(R.id.textIntervallentgasungDeaktiviert);

        textCurrentState = view.findViewById(R.id.textCurrentState);
        textActiveError = view.findViewById(R.id.textActiveError);
        textActiveWarning = view.findViewById(R.id.textActiveWarning);

        textMakeUpHeadline = view.findViewById(R.id.textNachspeisung_Ueberschrift);
        textMakeUpAdditionalMessage = view.findViewById(R.id.textNSZusatzmeldung);
        textMakeUpActualValueLabel = view.findViewById(R.id.text_nachspeisung_ist_label);
        textMakeUpActualValue = view.findViewById(R.id.text_nachspeisung_ist_wert);

        textSoftwaterCapacity = view.findViewById(R.id.textWasseraufbereitungRestkapazitaet);
        textSoftwaterCapacityValue = view.findViewById(R.id.textWasseraufbereitungRestkapazitaetWert);
    }

    /**
     * Shows the Servitec state on the state tile and keeps its text in stringNameOfState for later
     * checks; a nonzero error number takes priority over the state code.
     */
    void changeMessage(float errorNumber, int genauerGesagterStatus, boolean bool_watermissing) {
        DeviceWarnungAndError deviceWarnungAndError = new DeviceWarnungAndError(activity);
        // For an error, DeviceWarnungAndError fills the tile and the visibility and text steps
        // below are skipped; the stored "Fehler" matches none of the localized checks.
        if (errorNumber != 0) {
            deviceWarnungAndError.setError(errorNumber, textCurrentState, viewCurrentState);
            stringNameOfState = "Fehler";
            viewCurrentState.setBackgroundResource(border_red);
        }
        else {
            // Each state code maps to a localized text and border; codes 2, 9, 10 and unknown
            // codes leave the border as it was last set.
            switch (genauerGesagterStatus) {
                case 0:
                    stringNameOfState = activity.getString(R.string.mindestbetriebsdruck_nicht_erreicht);
                    viewCurrentState.setBackgroundResource(border_red);
                    break;
                case 1:
                    stringNameOfState = activity.getString(R.string.auto_druecken);
                    viewCurrentState.setBackgroundResource(border_yellow);
                    break;
                case 2:
                    stringNameOfState = "";
                    break;
                case 3:
                    stringNameOfState = activity.getString(R.string.vakuumtest_laeuft);
                    viewCurrentState.setBackgroundResource(border_yellow);
                    break;
                case 4:
                    stringNameOfState = activity.getString(R.string.vakuumtest_erfolgreich_auto_druecken);
                    viewCurrentState.setBackgroundResource(border_yellow);
                    break;
                case 5:
                    stringNameOfState = activity.getString(R.string.vakuumtest_fehlerhaft_auto_druecken);
                    viewCurrentState.setBackgroundResource(border_red);
                    break;
                case 6:
                    stringNameOfState = activity.getString(R.string.stop_modus_auto_druecken);
                    viewCurrentState.setBackgroundResource(border_red);
                    break;
                case 7:
                    stringNameOfState = activity.getString(R.string.sommerbetrieb);
                    viewCurrentState.setBackgroundResource(border_yellow);
                    break;
                case 8:
                    // With neither degassing enabled, state 8 shows
                    // R.string.nur_nachspeiseentgasung, or R.string.sommerbetrieb on
                    // SERVITEC_MINI.
                    if (DeviceData.boolContinuousDegassing || DeviceData.boolIntervallentgasung) {
                        stringNameOfState = activity.getString(R.string.warten_auf_naechsten_entgasungszyklus);
                    } else {
                        stringNameOfState = activity.getString(R.string.nur_nachspeiseentgasung);
                        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI){
                            stringNameOfState = activity.getString(R.string.sommerbetrieb);
                        }
                    }
                    viewCurrentState.setBackgroundResource(border_yellow);
                    break;
                case 9:
                    stringNameOfState = activity.getString(R.string.dauerentgasung_wird_durchgefuehrt);
                    break;
                case 10:
                    stringNameOfState = activity.getString(R.string.intervallentgasung_wird_durchgefuehrt);
                    break;
                default:
                    stringNameOfState = "";
                    break;
            }
            // With bool_watermissing in states 8 to 10, error 1 replaces the state text and the
            // method returns before visibility and text are set, so the tile keeps its previous
            // visibility.
            if ((genauerGesagterStatus == 8 || genauerGesagterStatus == 9 || genauerGesagterStatus == 10)) {//Wassermangel wird nur in den Zuständen 8, 9 und 10 angezeigt
                if (bool_watermissing) {
                    deviceWarnungAndError.setError(1, textCurrentState, viewCurrentState);
                    viewCurrentState.setBackgroundResource(border_yellow);
                    return;
                }
            }
            // An empty state text, from code 2 or an unknown code, hides the whole state tile.
            if (stringNameOfState.equals("")) {
                viewCurrentState.setVisibility(View.GONE);
            } else {
                viewCurrentState.setVisibility(View.VISIBLE);
            }
            textCurrentState.setText(stringNameOfState);//Zeigt den aktuellen Zustand im Dashboard an
        }
    }

    /**
     * Builds the error table dialog and sets its listener so that a chosen entry type opens
     * FehlerStartFragment through MainActivity.
     */
    void showErrorTable() {
        FehlerDebugDialog fehlerDebugDialog = new FehlerDebugDialog(getContext(), MainActivity.getInstance());
        fehlerDebugDialog.customOnClickListener = (type) ->{
            FehlerStartFragment fehlerStartFragment = new FehlerStartFragment(type);
            MainActivity.getInstance().addFragment(fehlerStartFragment,true,true);
        };
    }


}
