/*
 * Asks how the system is to be refilled, with three buttons that each write a combination of
 * static ProfilDatabase flags before navigating. The fill-valve choice shows a pressure warning
 * and continues to ChooseModulFragment. The no-refill choice goes to EndeFragment for
 * REFLEXOMAT_XS and to MehrfamilienhausAuswahlFragment otherwise. The Servitec choice shows a
 * notice listing compatible products and ends at EndeFragment. Both dialog paths navigate only
 * from their Okay button.
 */
package com.telreno.control_smart.commissioning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class NachspeisungAbfrageFragment extends Fragment {

    Button btnFillvalve, btnNein, btnServitec;

    public static ChooseModulFragment newInstance() {
        return new ChooseModulFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbetriebnahme_nachspeisung_abfrage, container, false);

        btnFillvalve = view.findViewById(R.id.btnfillvalve);
        btnNein = view.findViewById(R.id.btnNein);
        btnServitec = view.findViewById(R.id.btnServitec);

        btnFillvalve.setOnClickListener((View v) -> {

            // The flags are written before the warning opens, so they remain set even if the
            // dialog is cancelled and no screen follows; nachspeisemodul is not touched here.
            ProfilDatabase.nachspeisung_aktiv = true;
            ProfilDatabase.nachspeisungUeberServitec = false;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


            builder.setTitle(getString(R.string.achtung));
            builder.setMessage(getString(R.string.achtung_nachspeisedruck))
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ChooseModulFragment chooseModulFragment = new ChooseModulFragment();
                            MainActivity.getInstance().addFragment(chooseModulFragment, true, false);
                        }
                    });


            AlertDialog dialog = builder.create();
            dialog.show();

        });

        btnNein.setOnClickListener((View v) -> {

            ProfilDatabase.nachspeisung_aktiv = false;

            // 0 clears any module code (1 or 2) that an earlier pass through
            // ModulAuswahlFillguardORFillsetFragment stored.
            ProfilDatabase.nachspeisemodul = 0;

            ProfilDatabase.nachspeisungUeberServitec = false;

            // This else covers every device other than REFLEXOMAT_XS, unlike the separate checks
            // used on the other screens.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                EndeFragment endeFragment = new EndeFragment();
                MainActivity.getInstance().addFragment(endeFragment, true, false);

            } else {

                MehrfamilienhausAuswahlFragment mehrfamilienhausAuswahlFragment = new MehrfamilienhausAuswahlFragment();
                MainActivity.getInstance().addFragment(mehrfamilienhausAuswahlFragment, true, false);

            }
        });

        btnServitec.setOnClickListener((View v) -> {


            ProfilDatabase.nachspeisemodul = 0;

            ProfilDatabase.nachspeisung_aktiv = true;

            // Refill via Servitec clears the module code yet still counts as active refill; unlike
            // the other branches it also resets wasseraufbereitungsmodul.
            ProfilDatabase.nachspeisungUeberServitec = true;

            ProfilDatabase.wasseraufbereitungsmodul = 0;

            // Works like the fill-valve dialog: the message is the localised notice followed by a
            // fixed, untranslated list of three product names, and only Okay proceeds to
            // EndeFragment.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

// Set the dialog title

            builder.setTitle(getString(R.string.achtung));

// Set the action buttons

            builder.setMessage(getString(R.string.information_nachspeisung_ueber_reflexprodukt) + "\n- Fillcontrol Plus\n- Fillcontrol Plus Compact\n- Fillcontrol Auto Compact")
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            EndeFragment endeFragment = new EndeFragment();
                            MainActivity.getInstance().addFragment(endeFragment, true, false);


                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void openDialog() {
    }

}
