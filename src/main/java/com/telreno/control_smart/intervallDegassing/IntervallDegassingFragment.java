/*
 * Screen for editing interval degassing: on or off, number of cycles, start hour and weekdays. It
 * copies the current values from DeviceData into fields, lets the seek bars, the on/off switch and
 * ChangeTage edit those copies, and writes them back to DeviceData only when the change button is
 * pressed. After saving, demo mode shows the parameter screen; otherwise the INTERVALL_DEGASSING
 * communication is requested.
 */
package com.telreno.control_smart.intervallDegassing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class IntervallDegassingFragment extends Fragment
{
    /**
     * Working copies of the DeviceData values; edits stay here until saveParameters.
     */
    private int intZyklen, intStartzeit, intTage;
    private boolean entgasung_aktiviert = false;
    View view;
    TextView textViewZyklen, textViewStartzeit, textAktivieren, textDeaktivieren;
    SeekBar sbZyklen, sbStartzeit;
    ChangeTage changeTage;
    Button btnChange;
    LinearLayout linearLayout;
    boolean changeRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_intervallentgasung, container, false);
        ((MainActivity) getActivity()).switchToolbar(2);
        // Outside demo mode the communication state is set to IDLE while this screen is open.
        if (!DeviceData.DEMO_VERSION) ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE, false);

        linearLayout = view.findViewById(R.id.changeLayoutParameters);
        intZyklen = DeviceData.intIeZyklen;
        intStartzeit = DeviceData.intIeStart;
        intTage = DeviceData.intIeTage;
        entgasung_aktiviert = DeviceData.boolIntervallentgasung;

        textViewStartzeit = view.findViewById(R.id.textStartZeitAnpassen);
        textViewZyklen = view.findViewById(R.id.textZyklenAnpassen);
        sbZyklen = view.findViewById(R.id.seekBarZyklenAnpassen);
        sbStartzeit = view.findViewById(R.id.seekBarStartzeitAnpassen);

        // ChangeTage gets the stored day bitmask and keeps its own per-day flags; intTage is
        // refreshed from it only on the change button.
        changeTage = new ChangeTage(view, intTage);
        // The start seek bar's progress is the hour itself, shown as "h:00"; for example, 6 shows
        // "6:00".
        textViewStartzeit.setText(intStartzeit + ":00");
        sbStartzeit.setProgress(intStartzeit);
        textViewZyklen.setText(String.valueOf(intZyklen));
        sbZyklen.setProgress(intZyklen);

        init_btnChange();
        // The listeners are attached after the initial setProgress calls, which is why the two
        // texts are filled in by hand above.
        sbStartzeit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textViewStartzeit.setText(i + ":00");
                intStartzeit = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbZyklen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textViewZyklen.setText(String.valueOf(i));
                intZyklen = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });


        // Called after linearLayout is assigned, because doSwitch changes its alpha and enabled
        // state.
        customSwitch();

        return view;
    }

    void customSwitch()
    {
        textAktivieren = view.findViewById(R.id.switchAktivieren);
        textDeaktivieren = view.findViewById(R.id.switchDeaktivieren);

        // Draws the switch from the value read from DeviceData before any click.
        doSwitch();

        textAktivieren.setOnClickListener(view -> {
            entgasung_aktiviert = true;
            doSwitch();
        });

        textDeaktivieren.setOnClickListener(view -> {
            entgasung_aktiviert = false;
            doSwitch();
        });
    }

    void doSwitch()
    {
        // When off, the parameter layout is dimmed to 10% alpha and disabled; when on, it is shown
        // fully.
        if (entgasung_aktiviert)            //Falls Intervallentgasung AN ist
        {
            textAktivieren.setBackgroundResource(R.drawable.border_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_right);
            linearLayout.setAlpha(1f);
            linearLayout.setEnabled(true);
            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);
            entgasung_aktiviert = true;
        }
        else                                //Falls Intervallentgasung AUS ist
        {
            textAktivieren.setBackgroundResource(R.drawable.border_not_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_right);
            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);
            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);
            entgasung_aktiviert = false;
        }
    }

    void init_btnChange()
    {
        btnChange = view.findViewById(R.id.btnChange);

        // The days are read and saved to DeviceData before communication is requested, because
        // IntervallDegassingManager builds its write packets from those DeviceData fields.
        btnChange.setOnClickListener(view -> {
            changeRunning = true;
            intTage = changeTage.getInt();
            saveParameters();
            if (DeviceData.DEMO_VERSION)((MainActivity) getActivity()).showParameterShowActivity(null);
            else change();
        });
        btnChange.setBackgroundResource(R.drawable.border_fill);
        btnChange.setTextColor(Color.WHITE);

    }

    void change()
    {
        ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.INTERVALL_DEGASSING, true, true);
    }

    void saveParameters()
    {
        // The only place where edits on this screen reach DeviceData.
        DeviceData.intIeZyklen = intZyklen;
        DeviceData.intIeStart = intStartzeit;
        DeviceData.intIeTage = intTage;
        DeviceData.boolIntervallentgasung = entgasung_aktiviert;
    }
}
