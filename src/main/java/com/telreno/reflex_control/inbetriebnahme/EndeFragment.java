/*
 * Final setup screen. It shows a text summary of the collected profile settings and offers three
 * actions: save as a profile, share the summary, or go on. Going on loads the profile values into
 * DeviceData. In demo mode it opens the parameter screen directly; otherwise it builds the device
 * communication callback. When that callback reports a disconnect, next_activity restarts at the
 * init screen in a cleared task.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.init.StartInitActivity;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class EndeFragment extends Fragment {
    /**
     * Callback
     */
    private InbetriebnahmeCallback inbetriebnahmeCallback;
    private Button btnSpeichern, btnTeilen , btnWeiter;

    private TextView textViewAnzeigeEinstellungen;
    private View view;
    private InbetriebnahmeActivity inbetriebnahmeActivity;

    public static EndeFragment newInstance() {
        return new EndeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_ende, container, false);

        inbetriebnahmeActivity = (InbetriebnahmeActivity) getActivity();

        textViewAnzeigeEinstellungen = (TextView) view.findViewById(R.id.text_daten_zum_ueberpruefen);

        // One ProfilDatabase instance serves the summary text, the share text and the logged
        // profile data.
        final ProfilDatabase profilDatabase = new ProfilDatabase(getActivity());

        textViewAnzeigeEinstellungen.setText(profilDatabase.getDummyDataInText());

        btnSpeichern = (Button) view.findViewById(R.id.btnSpeichern);
        btnTeilen = (Button) view.findViewById(R.id.btnTeilen);
        btnWeiter = (Button) view.findViewById(R.id.btnWeiter);

        ReflexClass.designButton(btnSpeichern);
        ReflexClass.designButton(btnTeilen);
        ReflexClass.designButton(btnWeiter);

        btnWeiter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Calls getDataFromProfilDatabase on a new DeviceData before the device step. In
                // demo mode no connection is made and the parameter screen opens directly.
                new DeviceData(getActivity()).getDataFromProfilDatabase();

                if (DeviceData.DEMO_VERSION) {
                    Intent intent = new Intent(getActivity(), ParameterShowActivity.class);
                    // CLEAR_TASK combined with NEW_TASK empties the current task, so Back cannot
                    // return to the setup screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    connect();
                }
            }
        });

        btnSpeichern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((InbetriebnahmeActivity) getActivity()).showSaveProfilFragment(null);
            }
        });


        btnTeilen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The shared text is the settings summary, a blank line, then the share link with
                // shareDummyData appended as its link parameter.
                String data = profilDatabase.getDummyDataInText() + "\n\n" +
                        "https://www.profile-share.example/fileadmin/user_upload/controlsmart.html?link=" +
                        profilDatabase.shareDummyData();

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Reflex Control Smart");

                sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                // The chooser asks the user to pick the receiving app each time.
                startActivity(Intent.createChooser(sendIntent, "Teilen"));
            }
        });

        // Loads the stored data for the current profile name only to write it to the log at
        // warning level.
        String allProfileDataAsJsonString = profilDatabase.loadProfilData(ProfilDatabase.profil);
        Log.w("Daten:", allProfileDataAsJsonString);

        return view;
    }

    /**
     * Restarts at StartInitActivity with a cleared task. It runs when the device reports a
     * disconnect.
     */
    void next_activity(){
        Intent intent = new Intent (getActivity(),StartInitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Creates the communication callback for the Bluetooth device held in DeviceData. Its handler
     * acts only on disconnect, by leaving for the start screen; reconnect and quitCommunication do
     * nothing here.
     */
    protected void connect() {

        inbetriebnahmeCallback = new InbetriebnahmeCallback(getActivity(), view, DeviceData.bluetoothDevice);
        // Nach dem Trennen der Verbindung zurück zum Start
        ServitecCallback.CustomCallback BLECallback = new ServitecCallback.CustomCallback() {

            @Override
            public void reconnect() {

            }

            @Override
            public void device_is_disconnected() {
                next_activity();
            }

            @Override
            public void quitCommunication() {

            }
        };
        inbetriebnahmeCallback.customCallback(BLECallback);

    }

}
