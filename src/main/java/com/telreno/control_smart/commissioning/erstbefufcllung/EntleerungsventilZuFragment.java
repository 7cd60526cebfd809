/*
 * Instruction screen whose only button moves on to KappenventilAufFragment, which in turn leads to
 * NiveauaufbauFragment.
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

public class EntleerungsventilZuFragment extends Fragment {

    Button btn;

    /**
     * Factory with no arguments; the fragment keeps no state besides its button.
     */
    public static EntleerungsventilZuFragment newInstance() {
        return new EntleerungsventilZuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.erstbefuellung_entleerungsventil_zu, container, false);
        btn = view.findViewById(R.id.weiter);
        // Creates a new KappenventilAufFragment on each tap and goes through the static
        // MainActivity instance rather than getActivity().
        btn.setOnClickListener(v -> {
            Fragment fragment = new KappenventilAufFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
