/*
 * Fragment for the device info screen: cycle count, software version, device clock, compressor
 * runtime and soft water capacity, all read from static DeviceData fields. onCreateView binds the
 * views, shows or hides rows by device type and installed modules, then in demo mode fills the
 * texts at once through ausgabe, otherwise asks MainActivity to switch communication to the
 * INFORMATIONS screen. Outside demo mode the clock text comes from VersionDataManager.textTime.
 * Both delete buttons put the device into idle before opening ZaehlerZuruecksetzenFragment.
 */
package com.telreno.control_smart.version_data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.wartung.ZaehlerZuruecksetzenFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionDataFragment extends Fragment {

    ImageButton btnDeleteKompressorstarts;
    ImageButton btnDeleteWeichwasserkapazitaet;
    TextView textZyklenGesamt;
    TextView textSoftwareVersion;
    TextView textUhrzeit;
    TextView textWeichwasserkapazitaet;
    TextView textLaufzeitKompressor;
    LinearLayout linearLayoutLaufzeitKompressor;
    LinearLayout linearLayoutWeichwasserkapazitaet;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_info, container, false);
        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_BACK_MENUE);
        btnDeleteKompressorstarts =  view.findViewById(R.id.infoBtnDeleteKompressorstarts);
        btnDeleteWeichwasserkapazitaet = view.findViewById(R.id.infoBtnDeleteWeichwasserkapazitaet);
        textUhrzeit = view.findViewById(R.id.textUhrzeit);
        textSoftwareVersion = view.findViewById(R.id.textVersion);
        textZyklenGesamt = view.findViewById(R.id.textZyklenGesamt);
        textWeichwasserkapazitaet = view.findViewById(R.id.textWeichwasserkapazitaet);
        textLaufzeitKompressor = view.findViewById(R.id.textLaufzeitKompressor);
        linearLayoutLaufzeitKompressor = view.findViewById(R.id.infoLinearLayoutLaufzeitKompressor);
        linearLayoutWeichwasserkapazitaet = view.findViewById(R.id.infoLinearLayoutWeichwasserkapazitaet);

        // Both delete buttons open the counter reset.
        btnDeleteKompressorstarts.setOnClickListener(v -> zaehlerZuruecksetzen());
        btnDeleteWeichwasserkapazitaet.setOnClickListener(v -> zaehlerZuruecksetzen());

        // The compressor runtime row is shown only on REFLEXOMAT_XS.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            linearLayoutLaufzeitKompressor.setVisibility(View.VISIBLE);
        }
        else {
            linearLayoutLaufzeitKompressor.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so the capacity row shows when the device is not
        // SERVITEC_MINI, both modules are non-zero, and the pair is not Nachspeisemodul 1 with
        // water treatment 3 or 4; e.g. 1/2 shows it, 1/3 hides it, 2/3 shows it.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI){
            linearLayoutWeichwasserkapazitaet.setVisibility(View.GONE);
        }
        else if(DeviceData.intWaterTreatmentModule != 0 &&
                DeviceData.intNachspeisemodul != 0 &&
                (DeviceData.intNachspeisemodul != 1 ||
                DeviceData.intWaterTreatmentModule != 3 &&
                        DeviceData.intWaterTreatmentModule != 4)){
            linearLayoutWeichwasserkapazitaet.setVisibility(View.VISIBLE);
        }
        else
            linearLayoutWeichwasserkapazitaet.setVisibility(View.GONE);

            // Only demo mode fills the texts here; otherwise change() hands over to the device
            // communication.
            if(DeviceData.DEMO_VERSION){
                ausgabe();
            }
            else
            {
                change();
            }
        return view;
            }

            public void ausgabe()
            {
                // XS devices show compressor starts in the cycle field instead of the total cycle
                // count.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    textZyklenGesamt.setText(String.valueOf(DeviceData.intPAR_AnzahlKompressorStarts));
                }
                else {
                    textZyklenGesamt.setText(String.valueOf(DeviceData.intZyklenGesamt));
                }

                textSoftwareVersion.setText(String.valueOf(DeviceData.floatDeviceSoftwareVersion));

                // Demo time is the phone clock: minutes and hours are formatted, parsed to int and
                // re-padded, so 9:05 becomes "09:05".
                if(DeviceData.DEMO_VERSION){
                    int hours;
                    int minutes;
                    Date currentTime = new Date();
                    SimpleDateFormat hourFormat = new SimpleDateFormat("mm", Locale.getDefault());
                    minutes = Integer.parseInt(hourFormat.format(currentTime));
                    hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
                    hours = Integer.parseInt(hourFormat.format(currentTime));
                    textUhrzeit.setText(String.format("%02d:%02d", hours, minutes));
                }
                else{
                    // Stays empty until VersionDataManager has parsed a device time answer into
                    // textTime.
                    textUhrzeit.setText(VersionDataManager.textTime);
                }

                // Integer division drops partial minutes: 3599 seconds shows as 59.
                textLaufzeitKompressor.setText((DeviceData.intPAR_Gesamtlaufzeit_Kompressor_Sek / 60) + " " + getActivity().getString(R.string.minuten));
                textWeichwasserkapazitaet.setText(DeviceData.getWeichwasserkapazitaet() + " l ");
            }

            /**
             * Switches MainActivity's communication to the INFORMATIONS screen instead of filling
             * texts here.
             */
            void change(){
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.INFORMATIONS, true);
            }

            void zaehlerZuruecksetzen(){
                MainActivity activity = (MainActivity) getActivity();
                // Idle first, so a late answer of screen 8 is not handed to the new screen.
                activity.startLeerlauf();
                activity.addFragment(new ZaehlerZuruecksetzenFragment(), true, false);
            }
        }
