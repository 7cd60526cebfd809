/*
 * Lets the user place the expansion unit and the highest radiator on floor sliders, and derives a
 * recommended minimum operating pressure p0 from the difference between them. Each slider change
 * calls ausgabe, which reads both positions into the fields, copies them into the two text fields
 * and calls refresh_p0 to recompute floatP0 and the info text. The upper bound of the radiator
 * slider follows the safety valve pressure in ProfilDatabase and moves up with the reflexomat
 * position. Saving recomputes p0, stores it in ProfilDatabase and goes back.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class EtagenEinstellungFragment extends Fragment {

    /**
     * Slider positions in floors, refreshed by ausgabe from the sliders before every p0
     * calculation.
     */
    private int intPositionHeizkoerper = 0, intPositionReflexomat = 0;
    /**
     * Overwritten by refresh_p0 before it is read; it then holds the floor difference times 3 m.
     */
    private int height = 4;
    private float floatP0; //Berechneter p0 Wert aus der Einstellung
    EditText etEtageReflexomat, etEtageHeizkoerper;
    SeekBar sliderHeizkoerper, sliderReflexomat;
    TextView info_p0_berechnen, pressureInfo;
    Button btnSave;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.inbetriebnahme_etageneinstellung, container,false);
        sliderReflexomat = view.findViewById(R.id.seekBar3);
        sliderHeizkoerper = view.findViewById(R.id.seekBar4);
        pressureInfo = view.findViewById(R.id.textView19);
        etEtageReflexomat = view.findViewById(R.id.editText1);
        etEtageHeizkoerper = view.findViewById(R.id.editText2);
        info_p0_berechnen = view.findViewById(R.id.textView16);
        btnSave = view.findViewById(R.id.weiter); //Button zum Speichern und Weiter

        sliderHeizkoerper.setMin(-1); //Der Slider beginnt bei -1
        // Limits the radiator slider so that p0 stays below the safety valve pressure minus 1 bar;
        // for example 3.0 bar gives 2.0 * 10 / 3 = 6.67, truncated to 6 floors.
        sliderHeizkoerper.setMax((int) ((ProfilDatabase.floatSicherheitsventilansprechdruck - 1) * 10 /3));
        sliderReflexomat.setMin(-1);
        sliderReflexomat.setMax(10);

        sliderReflexomat.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                intPositionReflexomat = i;
                // Raising the reflexomat by i floors raises the radiator limit by the same i, so
                // the allowed difference stays the same; with 3.0 bar and i = 2 the maximum
                // becomes 8.
                sliderHeizkoerper.setMax((int) ((ProfilDatabase.floatSicherheitsventilansprechdruck - 1) * 10 /3) + i);
                ausgabe();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        sliderHeizkoerper.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                ausgabe();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        btnSave.setOnClickListener(v -> {
            //Calculate p0 with current values
            refresh_p0();
            ProfilDatabase.floatP0 = floatP0; //Wert in Datenbank schreiben, um später weiter zu verwenden

            MainActivity.getInstance().onBackPressed();

        });
        // Fills the text fields and the pressure info once for the initial slider positions.
        ausgabe();


        return view;
    }

    public void refresh_p0() {
        //3m Höhe pro Etage
        height = (intPositionHeizkoerper - intPositionReflexomat) * 3;
        // Only a difference of 3 or more floors (9 m or more) gives a height above 8; smaller
        // differences, including negative ones, fall back to the 1 bar default.
        if( height > 8) { //Wenn Differenz groß genug
            // Example: 4 floors give 12 m, so p0 = (12 + 2) / 10 = 1.4 bar before the caps are
            // applied.
            floatP0 = ((float) (height + 2)) / 10f; //2m Sicherheit
            if( floatP0 > (ProfilDatabase.floatSicherheitsventilansprechdruck - 1) ) {
                floatP0 = ProfilDatabase.floatSicherheitsventilansprechdruck - 1;
            }
        }
        else
            floatP0 = 1;
        // Second cap: p0 never exceeds 3 bar, whatever the safety valve pressure allows.
        if(floatP0 > 3f)
            floatP0 = 3f;
        int diff = (intPositionHeizkoerper - intPositionReflexomat);
        if (diff < 0) { // Negative differenz
            pressureInfo.setText(getString(R.string.befindet_sich_der_reflexomat_ueber_dem_hoechsten_heizkoerper) + " " + String.valueOf(floatP0) + " bar " + getString(R.string.empfohlen) + ".");

        } else {
            pressureInfo.setText(getString(R.string.bei_einer_differenz_von) + " " + String.valueOf(intPositionHeizkoerper - intPositionReflexomat) + " " + getString(R.string.etagen) + " " +
                    getString(R.string.wird_ein_mindestbetriebsdruck_von) + " " + String.valueOf(floatP0) + " bar " + getString(R.string.empfohlen) + ".\n" + getString(R.string.info_eine_etage_gleich_drei_m) );
        }
    }
    /**
     * Must run only after all views are bound, because it reads both sliders and writes both text
     * fields; refresh_p0 relies on the positions it sets.
     */
    public void ausgabe() {
        intPositionHeizkoerper = sliderHeizkoerper.getProgress();
        intPositionReflexomat = sliderReflexomat.getProgress();

        etEtageReflexomat.setText(Integer.toString(intPositionReflexomat));
        etEtageHeizkoerper.setText(Integer.toString(intPositionHeizkoerper));
        refresh_p0();
    }

}
