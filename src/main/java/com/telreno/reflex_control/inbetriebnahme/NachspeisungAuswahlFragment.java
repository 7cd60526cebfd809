/*
 * Lets the user pick one of three refill modes, writes the choice into static fields of
 * ProfilDatabase and asks the hosting InbetriebnahmeActivity for the next screen, which differs
 * per choice. onCreateView inflates the layout and then wires each pair of choice button and info
 * button through its own init method. Those methods read the stored view, so they must run after
 * inflation. Every handler casts getActivity() to InbetriebnahmeActivity, so the fragment only
 * works inside that activity.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class NachspeisungAuswahlFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so the init methods can look up their buttons; it is null
     * until onCreateView has run.
     */
    View view;



    public NachspeisungAuswahlFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments because nothing is passed in; everything the fragment decides goes into
     * the static ProfilDatabase fields.
     */
    public static NachspeisungAuswahlFragment newInstance() {
        NachspeisungAuswahlFragment fragment = new NachspeisungAuswahlFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_nachspeisung_auswahl, container, false);
        init_btn_magcontrol();
        init_btn_levelcontrol();
        init_btn_keine_nachspeisung();
        return view;
    }

    /**
     * Wires the "no refill" choice and its info button.
     */
    private void init_btn_keine_nachspeisung() {
        Button btn_keine_nachspeisung = (Button) view.findViewById(R.id.button9);
        ImageButton btn_info = (ImageButton) view.findViewById(R.id.imageButton5);
        btn_keine_nachspeisung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields get exactly the values the Magcontrol button writes, so in this
                // fragment the two choices differ only by their next screen, which here is the
                // multi-family-house selection.
                ProfilDatabase.nachspeisemodus = "Magcontrol";
                ProfilDatabase.nachspeisung_aktiv = false;
                ((InbetriebnahmeActivity) getActivity()).showMehrfamilienhausAuswahlFragment(null);
            }
        });
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog uses the activity as its context and is shown at once; the positive
                // button has no listener, so tapping it only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Info");
                builder.setMessage("Die Nachspeisung wird deaktivert. Hierbei wird ausschließlich das Medium aus dem Heizungssystem entgast.");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
            }
        });
    }

    /**
     * Of the three choices, only Levelcontrol sets nachspeisung_aktiv to true and continues to the
     * water treatment selection.
     */
    private void init_btn_levelcontrol() {
        Button btn_levelcontrol = (Button) view.findViewById(R.id.button5);
        ImageButton btn_info = (ImageButton) view.findViewById(R.id.imageButton4);
        btn_levelcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilDatabase.nachspeisemodus = "Levelcontrol";
                ProfilDatabase.nachspeisung_aktiv = true;

                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFragment(null);
            }
        });
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Info");
                builder.setMessage("Levelcontrol ist eine niveaugesteuerte Nachspeisefunktion,die über ein externes(Installation aus der Betriebsanleitung entnehmen) Signal einer vorhandenen Druckhaltestation angesteuert wird.");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
            }
        });
    }

    /**
     * Magcontrol continues to the minimum operating pressure screen, which matches its info text
     * about setting a minimum pressure p_0.
     */
    private void init_btn_magcontrol() {
        Button btn_magcontrol = (Button) view.findViewById(R.id.button4);
        ImageButton btn_info = (ImageButton) view.findViewById(R.id.imageButton3);
        btn_magcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilDatabase.nachspeisemodus = "Magcontrol";
                ProfilDatabase.nachspeisung_aktiv = false;
                ((InbetriebnahmeActivity) getActivity()).showMindestbetriebsdruckFragment(null);
            }
        });
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage("Bei Magcontrol erfolgt die Nachspeisung über die Drucküberwachung des Systems. Hierzu ist es nötig,einen Mindestdruck p_0 einzustellen.");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
            }
        });

    }

    /**
     * Only forwards to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
