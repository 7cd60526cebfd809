/*
 * Two-way choice of refill module, drawn as two stacked buttons. The boolean fillset holds the
 * selection, and customButtonCustomize both highlights the chosen button and writes the matching
 * code into ProfilDatabase.nachspeisemodul: 2 for the top button, 1 for the bottom. Weiter
 * reapplies the selection and moves on to AbfrageWasseraufbereitungFragment.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class ModulAuswahlFillguardORFillsetFragment extends Fragment {

    LinearLayout btnBottom, btnTop;

    Button btnWeiter;

    /**
     * Kept on the fragment instance and not reset in onCreateView, so a rebuilt view shows the
     * last choice; defaults to the top button.
     */
    boolean fillset = true;

    public static ModulAuswahlFillguardORFillsetFragment newInstance() {
        return new ModulAuswahlFillguardORFillsetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.inbetriebnahme_nachspeisemodul_auswahl_filluard_or_fillset, container, false);

        btnBottom = view.findViewById(R.id.btnBottom);

        btnTop = view.findViewById(R.id.btnTop);

        btnWeiter = view.findViewById(R.id.weiter);

        btnWeiter.setOnClickListener((View v) -> {
            // Writes nachspeisemodul again from fillset before leaving, so the stored code matches
            // the highlighted button even if another screen set it to something else meanwhile.
            customButtonCustomize();
            AbfrageWasseraufbereitungFragment abfrageWasseraufbereitungFragment = new AbfrageWasseraufbereitungFragment();
            MainActivity.getInstance().addFragment(abfrageWasseraufbereitungFragment, true, false);
        });

        btnTop.setOnClickListener((View v) -> {

            fillset = true;
            customButtonCustomize();
        });

        btnBottom.setOnClickListener((View v) -> {

            fillset = false;
            customButtonCustomize();
        });

        // Called once on creation so the default choice is highlighted and nachspeisemodul is set
        // even if the user taps neither button.
        customButtonCustomize();

        return view;
    }

    /**
     * Each branch sets both backgrounds, so exactly one of the two buttons looks selected after
     * every call.
     */
    public void customButtonCustomize(){

        if(fillset){
            btnTop.setBackgroundResource(R.drawable.border_top);
            btnBottom.setBackgroundResource(R.drawable.border_not_bottom);
            ProfilDatabase.nachspeisemodul = 2;
        } else {
            btnBottom.setBackgroundResource(R.drawable.border_bottom);
            btnTop.setBackgroundResource(R.drawable.border_not_top);
            ProfilDatabase.nachspeisemodul = 1;

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
