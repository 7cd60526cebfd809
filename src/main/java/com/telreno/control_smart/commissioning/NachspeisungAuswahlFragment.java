/*
 * Offers three refill modes, each as a button paired with an info icon; each init_btn_* helper
 * wires one pair against the inflated view stored in the field view. The choice goes into the
 * static fields ProfilDatabase.nachspeisemodus and nachspeisung_aktiv, and each button opens a
 * different screen. Magcontrol goes to MindestbetriebsdruckFragment, Levelcontrol to
 * ChooseModulFragment, and no refill to MehrfamilienhausAuswahlFragment. The info icons only show
 * a one-button dialog through DialogManager.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class NachspeisungAuswahlFragment extends Fragment {

    DialogManager dialogManager;

    public static NachspeisungAuswahlFragment newInstance() {
        return new NachspeisungAuswahlFragment();
    }

    /**
     * Set in onCreateView before the init helpers run; they find their buttons through it, so it
     * must be assigned first.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.inbetriebnahme_nachspeisung_auswahl, container, false);

        init_btn_magcontrol();

        init_btn_levelcontrol();

        init_btn_keine_nachspeisung();

        // Created after the helpers attach their listeners, which works because the info listeners
        // read dialogManager only when tapped, after onCreateView has returned.
        dialogManager = new DialogManager();

        return view;
    }

    private void init_btn_keine_nachspeisung() {

        Button btn_keine_nachspeisung = view.findViewById(R.id.button9);

        ImageButton ibtn_info = view.findViewById(R.id.imageButton5);

        btn_keine_nachspeisung.setOnClickListener(view -> {

            // Stores the same mode and inactive flag as the Magcontrol button; the two differ only
            // in the screen that follows.
            ProfilDatabase.nachspeisemodus = "Magcontrol";

            ProfilDatabase.nachspeisung_aktiv = false;

            MehrfamilienhausAuswahlFragment mehrfamilienhausAuswahlFragment = new MehrfamilienhausAuswahlFragment();
            MainActivity.getInstance().addFragment(mehrfamilienhausAuswahlFragment, true, false);

        });


        ibtn_info.setOnClickListener(view -> {

            // The OK callback is empty: the dialog only informs and changes no state.
            dialogManager.showDialogInformationWithTitle(getContext(),
                    getString(R.string.Info),
                    getString(R.string.info_keine_entgasung),
                    getString(R.string.OK),
                    () -> {

                    });

        });


    }

    private void init_btn_levelcontrol() {

        Button btn_levelcontrol = view.findViewById(R.id.button5);

        ImageButton ibtn_info = view.findViewById(R.id.imageButton4);

        btn_levelcontrol.setOnClickListener(view -> {

            ProfilDatabase.nachspeisemodus = "Levelcontrol";

            // Only this button marks refill as active; the other two write false.
            ProfilDatabase.nachspeisung_aktiv = true;

            ChooseModulFragment chooseModulFragment = new ChooseModulFragment();
            MainActivity.getInstance().addFragment(chooseModulFragment, true, false);

        });


        ibtn_info.setOnClickListener(view -> {

            dialogManager.showDialogInformationWithTitle(getContext(),
                    getString(R.string.Info),
                    getString(R.string.info_levelcontrol),
                    getString(R.string.OK),
                    () -> {

                    });

        });

    }

    private void init_btn_magcontrol() {

        Button btn_magcontrol = view.findViewById(R.id.button4);

        ImageButton ibtn_info = view.findViewById(R.id.imageButton3);

        btn_magcontrol.setOnClickListener(view -> {

            ProfilDatabase.nachspeisemodus = "Magcontrol";

            // MindestbetriebsdruckFragment's Weiter button later overwrites this with true.
            ProfilDatabase.nachspeisung_aktiv = false;

            MindestbetriebsdruckFragment mindestbetriebsdruckFragment = new MindestbetriebsdruckFragment();
            MainActivity.getInstance().addFragment(mindestbetriebsdruckFragment, true, false);

        });


        ibtn_info.setOnClickListener(view -> {

            dialogManager.showDialogInformationWithTitle(getContext(),
                    getString(R.string.Info),
                    getString(R.string.info_magcontrol),
                    getString(R.string.OK),
                    () -> {

                    });

        });

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
