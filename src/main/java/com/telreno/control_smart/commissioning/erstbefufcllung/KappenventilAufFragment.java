/*
 * Instruction step that follows EntleerungsventilZuFragment; its one button opens
 * NiveauaufbauFragment through the shared MainActivity instance.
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
import com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau.NiveauaufbauFragment;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class KappenventilAufFragment extends Fragment {

    Button btn;

    /**
     * Plain factory; no arguments are stored, so a restored instance needs nothing from a Bundle.
     */
    public static KappenventilAufFragment newInstance() {
        return new KappenventilAufFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated unattached; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.erstbefuellung_kappenventil_auf, container, false);
        btn = view.findViewById(R.id.weiter);
        // Builds a fresh NiveauaufbauFragment on each tap; addFragment gets the same true, true
        // flags as every other step in this chain.
        btn.setOnClickListener(v -> {
            Fragment fragment = new NiveauaufbauFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
