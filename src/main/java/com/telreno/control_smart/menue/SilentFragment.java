package com.telreno.control_smart.menue;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Screen for choosing silent or boost mode. The choice stays in boolSilentMode until Save writes
 * it to DeviceData; SilentmodeManager (screen 10) sends it from there.
 */
public class SilentFragment extends Fragment {

    private boolean boolSilentMode;
    private TextView textBoostmode, textSilentmode;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_silentmodus, container, false);

        /**************************************************************************
         *                      Initialisierung Activities
         *************************************************************************/

        customSwitchSilentmode();

        // customSwitchSilentmode must run before this. It looks up the two TextViews that
        // doSwitchSilentmode styles, so drawing any earlier would hit null views.
        boolSilentMode = DeviceData.boolSilentMode;
        doSwitchSilentmode(boolSilentMode);

        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_BACK_MENUE);
        initBtnSpeichern();
        return view;
    }

    /**************************************************************************
     *                      Button Initialisieren
     *************************************************************************/

    /**
     * lädt Button und speichert Daten, solange der Demo Modus nicht aktiv ist
     */

    private void initBtnSpeichern() {
        Button btnSpeichern = view.findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);
        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice goes to DeviceData first, because SilentmodeManager reads it from
                // there. In demo mode no device exchange happens.
                DeviceData.boolSilentMode = boolSilentMode;
                if (DeviceData.DEMO_VERSION) {
                    next_activity();
                } else {
                    ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.SILENTMODE, true);
                }
            }
        });
    }
    /**************************************************************************
     *                   Custom Switch Silent/Boost Modus
     *************************************************************************/

    /**
     * Initialisiert den Switch Silent/Boost
     */
    private void customSwitchSilentmode() {
        textBoostmode = view.findViewById(R.id.switchBoost);
        textSilentmode = view.findViewById(R.id.switchSilent);
        final Handler handler = new Handler(Looper.getMainLooper());

        // This runs before onCreateView reads DeviceData, so the field is still false and boost
        // styling shows until onCreateView redraws.
        doSwitchSilentmode(boolSilentMode);

        textSilentmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolSilentMode = true;
                // The redraw is posted to the main looper and runs after the click handler
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchSilentmode(boolSilentMode);
                    }
                });
            }
        });
        textBoostmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolSilentMode = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchSilentmode(boolSilentMode);
                    }
                });
            }
        });
    }

    /**
     * Styling follows the field boolSilentMode, not the argument, so set the field before calling.
     */
    private void doSwitchSilentmode(boolean switchActivivated) {
        //Silentmodus aktiv
        if (boolSilentMode) {
            textSilentmode.setBackgroundResource(R.drawable.border_left);
            textBoostmode.setBackgroundResource(R.drawable.border_not_right);
            textSilentmode.setTextColor(Color.WHITE);
            textBoostmode.setTextColor(Color.BLACK);
        }
        //Boostmodus aktiv
        else {
            textSilentmode.setBackgroundResource(R.drawable.border_not_left);
            textBoostmode.setBackgroundResource(R.drawable.border_right);
            textSilentmode.setTextColor(Color.BLACK);
            textBoostmode.setTextColor(Color.WHITE);
        }
    }

    /**************************************************************************
     *                   Dashboard starten
     *************************************************************************/

    /**
     * Dashboard starten
     */

    void next_activity() {
        // This clears the back stack so the dashboard becomes the only screen.
        MainActivity.getInstance().addFragment(new DashboardFragment(), true, true);
    }
}
