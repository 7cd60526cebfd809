/*
 * Start screen of commissioning. It switches the toolbar, passes the device number to
 * ProfilDatabase, and offers three buttons: start (DruckwertSicherheitsventilFragment), cancel,
 * and load profile (ProfilLadenFragment). For a non-demo REFLEXOMAT_XS it reads the error bits and
 * the commissioning state in DeviceData while the view is created. It may then push an error
 * screen or a later commissioning step at once, so a commissioning already under way resumes
 * there. Error 8 is checked before error 9, and both come before the state.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.AutoDrueckenFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.EntleerungsventilZuFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau.NiveauaufbauFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich.NullabgleichFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.Fehler08Fragment;
import com.telreno.control_smart.deviceErrors.Fehler09Fragment;
import com.telreno.control_smart.deviceErrors.FehlerStartFragment;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class WillkommenFragment extends Fragment {
    Button btn_ibn_start, btn_quit_ibn, btn_show_end;
    View view;

    public static WillkommenFragment newInstance() {
        return new WillkommenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_willkommen, container, false);
        ((MainActivity) getActivity()).switchToolbar(0);
        // The start button's listener is set below, after init_quit_ibn has wired the other two
        // buttons.
        btn_ibn_start = view.findViewById(R.id.ibn_start);
        init_quit_ibn();
        // The device number is handed over before any later step can read it from ProfilDatabase.
        ProfilDatabase.setDeviceNumber(DeviceData.DEVICE_NUMBER);

        btn_ibn_start.setOnClickListener(v -> {
            DruckwertSicherheitsventilFragment mdruckwertsv = new DruckwertSicherheitsventilFragment();
            MainActivity.getInstance().addFragment(mdruckwertsv, true, false);
        });
        // In demo mode or on other device types none of the resume logic runs, and the welcome
        // screen stays.
        if (!DeviceData.DEMO_VERSION && DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // Bit 0: Fehler 8, Bit 18: Fehler 9
            if ((DeviceData.intActiveError & 1) != 0) {
                // For either error the screen is pushed, startLeerlauf is called on MainActivity,
                // and the matching error fragment's static flag is set.
                FehlerStartFragment mfehler = new FehlerStartFragment("8");
                MainActivity.getInstance().addFragment(mfehler, false, true);
                MainActivity.getInstance().startLeerlauf();
                Fehler08Fragment.boolInbetriebnahme = true;
            } else if ((DeviceData.intActiveError & 0x40000) != 0) {
                FehlerStartFragment mfehler = new FehlerStartFragment("9");
                MainActivity.getInstance().addFragment(mfehler, false, true);
                MainActivity.getInstance().startLeerlauf();
                Fehler09Fragment.boolInbetriebnahme = true;
            } else {
                // With no active error, the state picks the step to resume: 1 is Nullabgleich, 2
                // to 5 are Druckaufbau, 6 is EntleerungsventilZu, 7 is Niveauaufbau, and 8 is
                // AutoDruecken only when intCurrentState is also 8. State 0, any state above 8, or
                // 8 with another current state keeps the welcome screen.
                if (DeviceData.intIBNState == 1) {
                    NullabgleichFragment mnull = new NullabgleichFragment();
                    MainActivity.getInstance().addFragment(mnull, false, true);
                } else if (DeviceData.intIBNState >= 2 && DeviceData.intIBNState <= 5) {
                    DruckaufbauFragment mdruckauf = new DruckaufbauFragment();
                    MainActivity.getInstance().addFragment(mdruckauf, false, true);
                } else if (DeviceData.intIBNState == 6) {
                    EntleerungsventilZuFragment mentlees = new EntleerungsventilZuFragment();
                    MainActivity.getInstance().addFragment(mentlees, false, true);
                } else if (DeviceData.intIBNState == 7) {
                    NiveauaufbauFragment mniveau = new NiveauaufbauFragment();
                    MainActivity.getInstance().addFragment(mniveau, false, true);
                } else if (DeviceData.intIBNState == 8) {
                    if (DeviceData.intCurrentState == 8) {
                        AutoDrueckenFragment mautodirect = new AutoDrueckenFragment();
                        MainActivity.getInstance().addFragment(mautodirect, false, true);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Must run after view has been inflated, because it looks the buttons up on that field.
     */
    private void init_quit_ibn() {
        btn_quit_ibn = view.findViewById(R.id.ibn_abbruch);
        btn_quit_ibn.setOnClickListener(v -> {
            // In demo mode cancel goes to the dashboard; otherwise MainActivity.showInitActivity
            // is called with null.
            if (DeviceData.DEMO_VERSION) {
                DashboardFragment dashboardFragment = new DashboardFragment();
                MainActivity.getInstance().addFragment(dashboardFragment, false, true);
            } else {
                ((MainActivity) getActivity()).showInitActivity(null);
            }
        });
        // Despite the field name, this button opens the profile-loading screen.
        btn_show_end = view.findViewById(R.id.ibn_profile);
        btn_show_end.setOnClickListener(v -> {
            ProfilLadenFragment mprofil = new ProfilLadenFragment();
            MainActivity.getInstance().addFragment(mprofil, true, false);
        });
    }

}
