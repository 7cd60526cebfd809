/*
 * Collects the water hardness (1 to 99 °dH from a seek bar) and the number of units (one or two
 * from a left/right toggle). It keeps ProfilDatabase.wasseraufbereitungsmodul in step: the
 * fillsoft flag decoded from the incoming code and the unit count map together to codes 1 to 4,
 * and each change refreshes the capacity fields. Weiter stores the hardness and the switch state
 * in ProfilDatabase. It then moves on by device type: SERVITEC_S to
 * MehrfamilienhausAuswahlFragment, REFLEXOMAT_XS to EndeFragment. For SERVITEC_S the switch and
 * its label are hidden.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class WasserhaerteFragment extends Fragment {
    LinearLayout btnRight, btnLeft;
    TextView tv_wasserhaerte, textViewNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet;
    SeekBar seekBar;
    Button btnWeiter;
    Switch switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet;

    /**
     * The default hardness is 18 °dH; the seek bar shows it as progress 17 because of the offset
     * of one.
     */
    int wh = 18;
    boolean fillsoft = false;

    int anzahl = 1;
    /**
     * kapazität and weichwasserkapazität are set by change_info from the module code; the starting
     * values hold only until its first call in onCreateView.
     */
    int kapazität = 3000;
    int weichwasserkapazität = 0;

    public static WasserhaerteFragment newInstance() {
        return new WasserhaerteFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasserhaerte, container, false);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);

        tv_wasserhaerte = view.findViewById(R.id.textView35);
        seekBar = view.findViewById(R.id.seekBar6);
        btnWeiter = view.findViewById(R.id.weiter);
        switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = view.findViewById(R.id.switchNachspeisungNachUeberschreitenDerRestkapazitaetSperren);
        textViewNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = view.findViewById(R.id.textViewNachspeisungNachUeberschreitenDerRestkapazitaetSperren);
        // Hidden views are still read at Weiter, so for SERVITEC_S the stored flag is the switch's
        // state as set in the layout.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.setVisibility(View.GONE);
            textViewNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.setVisibility(View.GONE);
        }


        // A maximum of 98 plus the offset of one gives a range of 1 to 99 °dH, so the hardness can
        // never be 0.
        seekBar.setMax(98);
        seekBar.setProgress(wh - 1);

        byte wasseraufbereitungsmodul = ProfilDatabase.wasseraufbereitungsmodul;

        // Codes 1 and 2 mean fillsoft and codes 3 and 4 mean not. Any other code, say 0, gives
        // fillsoft false and anzahl 2, and customButtonCustomize then rewrites it to 4.
        if (wasseraufbereitungsmodul == 1 || wasseraufbereitungsmodul == 2)
            fillsoft = true;
        else
            fillsoft = false;

        if (wasseraufbereitungsmodul == 1 || wasseraufbereitungsmodul == 3)
            anzahl = 1;
        else
            anzahl = 2;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 becomes 1 °dH and progress 98 becomes 99 °dH; the label updates while
                // dragging.
                wh = i + 1;
                refresh_display();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnLeft.setOnClickListener(v -> {
            anzahl = 1;
            customButtonCustomize();
        });

        btnRight.setOnClickListener(v -> {
            anzahl = 2;
            customButtonCustomize();
        });

        btnWeiter.setOnClickListener(v -> {
            // The hardness reaches ProfilDatabase only here, so dragging the seek bar alone
            // changes nothing stored.
            ProfilDatabase.wasserhaerte = wh;
            ProfilDatabase.nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.isChecked();
            // The two device checks are separate ifs. For any other device type the values are
            // still stored, but the screen stays.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                MehrfamilienhausAuswahlFragment mMFH = new MehrfamilienhausAuswahlFragment();
                MainActivity.getInstance().addFragment(mMFH, true, false);
            }
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                EndeFragment mEnde = new EndeFragment();
                MainActivity.getInstance().addFragment(mEnde, true, false);
            }

        });
        // The first call normalises the module code from fillsoft and anzahl and sets the initial
        // highlight.
        customButtonCustomize();
        change_info();
        refresh_display();
        return view;
    }

    /**
     * Maps the pair to the code as follows: one unit gives 1 (fillsoft) or 3, two units give 2
     * (fillsoft) or 4. The code is written on every toggle, not only at Weiter.
     */
    public void customButtonCustomize() {

        if (anzahl == 1) {
            if (fillsoft)
                ProfilDatabase.wasseraufbereitungsmodul = 1;
            else
                ProfilDatabase.wasseraufbereitungsmodul = 3;

            btnLeft.setBackgroundResource(R.drawable.border_left);
            btnRight.setBackgroundResource(R.drawable.border_not_right);
        } else {
            if (fillsoft)
                ProfilDatabase.wasseraufbereitungsmodul = 2;
            else
                ProfilDatabase.wasseraufbereitungsmodul = 4;
            btnLeft.setBackgroundResource(R.drawable.border_not_left);
            btnRight.setBackgroundResource(R.drawable.border_right);

        }
        change_info();
    }

    /**
     * Capacity per code: 1 gives 6000, 2 gives 12000, 3 gives 3000 and 4 gives 6000. Any other
     * code leaves the previous capacity.
     */
    private void change_info() {
        byte wasseraufbereitungsmodul = ProfilDatabase.wasseraufbereitungsmodul;

        switch (wasseraufbereitungsmodul) {
            case 1:
                kapazität = 6000;
                break;
            case 2:
                kapazität = 12000;
                break;
            case 3:
                kapazität = 3000;
                break;
            case 4:
                kapazität = 6000;
                break;
        }

        // Integer division by the hardness already stored in ProfilDatabase, not by wh; for
        // example code 1 with 18 stored gives 6000 / 18 = 333.
        weichwasserkapazität = kapazität / ProfilDatabase.wasserhaerte;
    }

    void refresh_display() {
        // Shows the hardness with its unit, for example "18° dH".
        tv_wasserhaerte.setText(wh + "° dH");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds a two-part label from the capacity string resource, a blank line, and the capacity
     * that ProfilDatabase.getWeichwasserkapazitaet returns for the current code and wh, followed
     * by " l".
     */
    String wasserkapazitaet() {
        String k = getString(R.string.weichwasserkapazität);
        int intKapazitaet = ProfilDatabase.getWeichwasserkapazitaet(ProfilDatabase.wasseraufbereitungsmodul, wh);
        String s = String.valueOf(intKapazitaet);
        k += "\n\n" + s + " l";
        return k;
    }
}
