/*
 * Asks which of two water-treatment options to use, shown as the top and bottom halves of a
 * toggle. The fillsoft flag holds the choice and starts on the top half. Tapping a half only
 * changes the flag and the highlight. Weiter commits the choice by writing code 1 or 3 to the
 * static ProfilDatabase.wasseraufbereitungsmodul. It then opens WasserhaerteFragment, or
 * LeitfaehigkeitEinstellungFragment when code 3 is chosen and ProfilDatabase.nachspeisemodul is 1.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class WasseraufbereitungAuswahlFragment extends Fragment {
    LinearLayout btnTop, btnBottom;
    Button btnWeiter;

    /**
     * true selects the top half and false the bottom; starting at true makes the top half the
     * default when the screen opens.
     */
    boolean fillsoft = true;

    public static WasseraufbereitungAuswahlFragment newInstance() {
        return new WasseraufbereitungAuswahlFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasseraufbereitung_auswahl, container, false);
        btnBottom = view.findViewById(R.id.btnBottom);
        btnTop = view.findViewById(R.id.btnTop);
        btnWeiter = view.findViewById(R.id.weiter);

        // The stored module code changes only here, so leaving the screen without Weiter keeps the
        // previous code.
        btnWeiter.setOnClickListener(v -> {
            if (fillsoft)
                choose_fillsoft();
            else
                choose_fillsoft_zero();
        });

        btnTop.setOnClickListener(v -> {
            fillsoft = true;
            customButtonCustomize();
        });

        btnBottom.setOnClickListener(v -> {
            fillsoft = false;
            customButtonCustomize();
        });

        // Applies the default highlight before the view is returned, so one half is already marked
        // as selected.
        customButtonCustomize();
        return view;
    }

    /**
     * Swaps the background drawables so exactly one half shows the selected border, matching
     * fillsoft.
     */
    public void customButtonCustomize() {
        if (fillsoft) {
            btnTop.setBackgroundResource(R.drawable.border_top);
            btnBottom.setBackgroundResource(R.drawable.border_not_bottom);
        } else {
            btnBottom.setBackgroundResource(R.drawable.border_bottom);
            btnTop.setBackgroundResource(R.drawable.border_not_top);
        }
    }

    public void choose_fillsoft_zero() {

        // Code 3 is read by WasserhaerteFragment as fillsoft false with one unit.
        ProfilDatabase.wasseraufbereitungsmodul = 3;


        // The route depends on nachspeisemodul, set earlier in the flow; any value other than 1
        // leads to the water-hardness screen.
        if (ProfilDatabase.nachspeisemodul == 1) {
            LeitfaehigkeitEinstellungFragment mleitfaehigkeit = new LeitfaehigkeitEinstellungFragment();
            MainActivity.getInstance().addFragment(mleitfaehigkeit, true, false);
        } else {
            WasserhaerteFragment mwh = new WasserhaerteFragment();
            MainActivity.getInstance().addFragment(mwh, true, false);
        }
    }

    public void choose_fillsoft() {
        // Code 1 is read by WasserhaerteFragment as fillsoft true with one unit.
        ProfilDatabase.wasseraufbereitungsmodul = 1;

        WasserhaerteFragment mwh = new WasserhaerteFragment();
        MainActivity.getInstance().addFragment(mwh, true, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
