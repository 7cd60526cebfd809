/*
 * Builds the start screen for one device error from a string key, and opens the matching repair
 * fragment when the start button is pressed. onCreateView inflates the layout, reads the key back
 * from the arguments, binds every view into the fields and then calls switchFehlerStart, which
 * needs those fields bound first. switchFehlerStart first makes all sections visible with their
 * standard labels. Then one switch case fills the title, reason and causes, hides the sections the
 * error has no text for and attaches the button listener. Some cases pick their texts by comparing
 * DeviceData.DEVICE_NUMBER with AnlagenTyp.REFLEXOMAT_XS.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Start page for one device error: shows its title, reason and possible causes. The start button
 * opens the Fehler..Fragment for that error. The error key is fixed at construction and kept in
 * the arguments, so a fragment that the system recreates shows the same error.
 */
public class FehlerStartFragment extends Fragment {

    /**
     * The view fields stay null until onCreateView has run; switchFehlerStart dereferences them,
     * so calling it earlier throws a NullPointerException.
     */
    TextView titel;
    LinearLayout layoutWarnung;
    TextView tvWarnung;
    TextView grundTitel;
    TextView grund;
    TextView möglicheUrsachen;
    TextView ursachen;
    Button btnStart;
    /**
     * Error key such as "1", "14" or "2.1"; onCreateView sets it again from the arguments, so it
     * is still filled after a recreation through the no-argument constructor.
     */
    private String fehlerTyp;

    /**
     * Stores the key both in the field and in the argument bundle under "fehlerTyp"; only the
     * bundle copy survives a recreation by the system, because the framework then uses the empty
     * constructor.
     */
    public FehlerStartFragment(String fehlerTyp) {
        this.fehlerTyp = fehlerTyp;
        Bundle arguments = new Bundle();
        arguments.putString("fehlerTyp", fehlerTyp);
        setArguments(arguments);
    }

    /**
     * The framework uses this constructor on recreation; it sets nothing, so the key must come
     * from the arguments, and creating the fragment this way without arguments makes
     * requireArguments in onCreateView throw IllegalStateException.
     */
    public FehlerStartFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fehler_start, container, false);
        // Reading the arguments instead of trusting the field keeps the key after the fragment was
        // recreated with the empty constructor.
        fehlerTyp = requireArguments().getString("fehlerTyp");

        ((MainActivity) getActivity()).switchToolbar(2);

        titel = view.findViewById(R.id.tvTitel);
        layoutWarnung = view.findViewById(R.id.layoutWarnung);
        tvWarnung = view.findViewById(R.id.tvWarnung);
        grundTitel = view.findViewById(R.id.tvGrundTitel);
        grund = view.findViewById(R.id.tvGrund);
        möglicheUrsachen = view.findViewById(R.id.tvMöglicheUrsachen);
        ursachen = view.findViewById(R.id.tvUrsachen);

        btnStart = view.findViewById(R.id.btnStart);

        // Must run after all findViewById calls, since every case writes into those views.
        switchFehlerStart("");

        return view;

    }

    /**
     * Each call starts from the same state: the reset of visibilities and labels below undoes any
     * GONE left by an earlier call, so only the chosen case decides what is hidden. Keys without a
     * case leave the title and texts as the layout defines them and attach no listener to the
     * button; ActiveError.getNumberOfFirstActiveError can return such keys, for example "44", "45"
     * or "46". A null key makes the switch throw a NullPointerException.
     */
    public void switchFehlerStart(String errorNr) {

        möglicheUrsachen.setVisibility(View.VISIBLE);
        ursachen.setVisibility(View.VISIBLE);

        grundTitel.setVisibility(View.VISIBLE);
        grund.setVisibility(View.VISIBLE);

        // These three labels are written on every call, before the switch, so the cases only set
        // error-specific texts.
        tvWarnung.setText(this.getString(R.string.fehlerbehebung_warnung));
        grundTitel.setText(this.getString(R.string.grund));
        möglicheUrsachen.setText(this.getString(R.string.moegliche_ursache));


        // the error shown is always the one passed to the constructor
        errorNr = fehlerTyp;

        // Keys are unpadded strings, "1" and not "01", and sub-errors use a dot, as in "2.1"; a
        // key in any other format matches no case.
        switch (errorNr) {
            case "1":
                titel.setText(this.getString(R.string.fehler_01));
                grund.setText(this.getString(R.string.fehler_01_grund));
                // For error 1 only the causes text differs between REFLEXOMAT_XS and all other
                // device types; the title and reason are shared.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    ursachen.setText(this.getString(R.string.fehler_01_ursache_reflexomat));
                } else {
                    ursachen.setText(this.getString(R.string.fehler_01_ursache_servitec));
                }
                // Each click creates a new Fehler01Fragment and passes it to
                // MainActivity.getInstance().addFragment with the same flags that every case here
                // uses.
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler01Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "3":
                titel.setText(this.getString(R.string.fehler_03));
                // Error 3 has a single set of texts with no device-type check.
                grund.setText(this.getString(R.string.fehler_03_grund_reflexomat));
                ursachen.setText(this.getString(R.string.fehler_03_ursache_reflexomat));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler03Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "5":
                titel.setText(this.getString(R.string.fehler_05_reflexomat));
                grund.setText(this.getString(R.string.fehler_05_grund_reflexomat));
                ursachen.setText(this.getString(R.string.fehler_05_ursache_reflexomat));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler05Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "6":
                titel.setText(this.getString(R.string.fehler_06));
                grund.setText(this.getString(R.string.fehler_06_grund));
                ursachen.setText(this.getString(R.string.fehler_06_ursache));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler06Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "7":
                titel.setText(this.getString(R.string.fehler_07));
                grund.setText(this.getString(R.string.fehler_07_grund));
                ursachen.setText(this.getString(R.string.fehler_07_ursache));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler07Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "8":
                titel.setText(this.getString(R.string.fehler_08));
                grund.setText(this.getString(R.string.fehler_08_grund));
                // Error 8 has no causes text, so both the causes heading and its text are hidden
                // while the reason stays visible.
                möglicheUrsachen.setVisibility(View.GONE);
                ursachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler08Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            // Errors 9, 15, 19, 20 and 21 follow the same pattern as error 8: the title and reason
            // are set and the causes section is hidden.
            case "9":
                titel.setText(this.getString(R.string.fehler_09));
                grund.setText(this.getString(R.string.fehler_09_grund));
                möglicheUrsachen.setVisibility(View.GONE);
                ursachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler09Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "10":
                titel.setText(this.getString(R.string.fehler_10));
                grund.setText(this.getString(R.string.fehler_10_grund));
                // Error 10 shows causes only on REFLEXOMAT_XS; on any other device type the
                // heading and the text are hidden.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    ursachen.setText(this.getString(R.string.fehler_10_ursache_reflexomat));
                } else {
                    ursachen.setVisibility(View.GONE);
                    möglicheUrsachen.setVisibility(View.GONE);
                }
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler10Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "11":
                titel.setText(this.getString(R.string.fehler_11));
                grund.setText(this.getString(R.string.fehler_11_grund));
                ursachen.setText(this.getString(R.string.fehler_11_ursache));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler11Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "14":
                titel.setText(this.getString(R.string.fehler_14));
                // Error 14 has no reason text, so the reason heading and text are hidden and only
                // the causes are shown.
                grund.setVisibility(View.GONE);
                grundTitel.setVisibility(View.GONE);
                ursachen.setText(this.getString(R.string.fehler_14_ursache));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler14Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "15":
                titel.setText(this.getString(R.string.fehler_15));
                grund.setText(this.getString(R.string.fehler_15_grund));
                möglicheUrsachen.setVisibility(View.GONE);
                ursachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler15Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "19":
                titel.setText(this.getString(R.string.fehler_19));
                grund.setText(this.getString(R.string.fehler_19_grund));
                möglicheUrsachen.setVisibility(View.GONE);
                ursachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler19Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "20":
                titel.setText(this.getString(R.string.fehler_20));
                grund.setText(this.getString(R.string.fehler_20_grund));
                ursachen.setVisibility(View.GONE);
                möglicheUrsachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler20Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "21":
                titel.setText(this.getString(R.string.fehler_21));
                grund.setText(this.getString(R.string.fehler_21_grund));
                möglicheUrsachen.setVisibility(View.GONE);
                ursachen.setVisibility(View.GONE);
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler21Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "24":
                titel.setText(this.getString(R.string.fehler_24));
                grund.setText(this.getString(R.string.fehler_24_grund));
                ursachen.setText(this.getString(R.string.fehler_24_ursache_reflexomat));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler24Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "2.1":
                titel.setText(this.getString(R.string.fehler_02_1));
                // For error 2.1 both the reason and the causes come from device-specific strings,
                // chosen by the same REFLEXOMAT_XS comparison used for errors 1 and 10.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    grund.setText(this.getString(R.string.fehler_02_01_grund_reflexomat));
                    ursachen.setText(this.getString(R.string.fehler_02_01_ursache_reflexomat));
                } else {
                    grund.setText(this.getString(R.string.fehler_02_01_grund_servitec));
                    ursachen.setText(this.getString(R.string.fehler_02_01_ursache_servitec));
                }
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler02_1Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
            case "2.2":
                titel.setText(this.getString(R.string.fehler_02_2));
                // Like error 14, error 2.2 hides the reason section and shows only the causes.
                grund.setVisibility(View.GONE);
                grundTitel.setVisibility(View.GONE);
                ursachen.setText(this.getString(R.string.fehler_02_02_ursache));
                btnStart.setOnClickListener(v -> {
                    Fragment fragment = new Fehler02_2Fragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                });
                break;
        }
    }
}
