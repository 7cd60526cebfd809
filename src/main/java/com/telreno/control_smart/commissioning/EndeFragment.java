/*
 * Final commissioning summary that shows the profile data from ProfilDatabase as text and offers
 * saving, sharing and continuing. Weiter first reloads DeviceData from the profile database, so
 * later steps see the values set during commissioning. It then opens the finish screen for the
 * device type. Sharing sends the same text, plus a link built from the profile data, through the
 * system share chooser.
 */
package com.telreno.control_smart.commissioning;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.FinishIbnFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

/**
 * Endzusammenfassung aller bisherigen in der Profildatenbank liegenden Daten und Informationen
 */
public class EndeFragment extends Fragment {

    //Declaring View
    private TextView textViewAnzeigeEinstellungen;
    private Button btnSpeichern, btnTeilen, btnWeiter;
    private View view;

    public static EndeFragment newInstance() {

        return new EndeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_ende, container, false);

        textViewAnzeigeEinstellungen = view.findViewById(R.id.text_daten_zum_ueberpruefen);

        // This one database instance supplies the summary text, the share text and the log line
        // below; the lambdas capture it.
        ProfilDatabase profilDatabase = new ProfilDatabase(getActivity());

        textViewAnzeigeEinstellungen.setText(profilDatabase.getDummyDataInText());

        btnSpeichern = view.findViewById(R.id.btnSpeichern);
        btnTeilen = view.findViewById(R.id.btnTeilen);
        btnWeiter = view.findViewById(R.id.weiter);

        ReflexClass.designButton(btnSpeichern);
        ReflexClass.designButton(btnTeilen);
        ReflexClass.designButton(btnWeiter);

        btnWeiter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Alle Werte aus der Profildatenbank auslesen, um letzte Änderungen zu berücksichtigen...
                new DeviceData(getActivity()).getDataFromProfilDatabase();

                // REFLEXOMAT_XS gets FinishIbnFragment, and every other type, not only SERVITEC_S,
                // gets FinishIbnServitecFragment.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                    Fragment fragment = new FinishIbnFragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                } else {
                    Fragment fragment = new FinishIbnServitecFragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                }

            }
        });

        btnSpeichern.setOnClickListener(view -> {
            Fragment fragment = new ProfilSpeichernFragment();
            MainActivity.getInstance().addFragment(fragment, true, false);
        });

        btnTeilen.setOnClickListener(view -> {
            // A plain-text ACTION_SEND lets any app that accepts text receive the summary, and
            // createChooser asks the user to pick one each time.
            Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
            txtIntent .setType("text/plain");

            // The share text is rebuilt on each tap, so it reflects the profile at that moment
            // rather than when the screen opened.
            String shareDummyData = profilDatabase.getDummyDataInText() + "\n\nhttps://service.acme.example/fileadmin/user_upload/controlsmart.html?link=" + profilDatabase.shareDummyData();

            txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Acme Control Smart");
            txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDummyData);

            startActivity(Intent.createChooser(txtIntent ,"Teilen"));

        });



        // Writes the stored profile named by ProfilDatabase.profil to the log at warning level
        // each time the view is created.
        Log.w("Daten:", profilDatabase.loadProfilData(ProfilDatabase.profil));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
