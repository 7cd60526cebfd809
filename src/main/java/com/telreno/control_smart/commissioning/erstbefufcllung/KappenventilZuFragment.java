/*
 * Instruction step reached directly in demo mode from ChooseVesselSizeFragment or
 * FinishIbnFragment; its button continues to EntleerungsventilAufFragment.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class KappenventilZuFragment extends Fragment {

    Button btn;

    /**
     * Factory with no arguments, the same as new KappenventilZuFragment().
     */
    public static KappenventilZuFragment newInstance() {
        return new KappenventilZuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated unattached; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.erstbefuellung_kappenventil_zu, container, false);
        btn = view.findViewById(R.id.weiter);
        // Each tap adds a new EntleerungsventilAufFragment; this screen passes no data forward.
        btn.setOnClickListener(v -> {
            Fragment fragment = new EntleerungsventilAufFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
