/*
 * Instruction screen that follows KappenventilZuFragment; its single button pushes
 * NullabgleichFragment through the shared MainActivity instance.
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
import com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich.NullabgleichFragment;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class EntleerungsventilAufFragment extends Fragment {

    Button btn;

    /**
     * Factory with no arguments, the same as the constructor, since no Bundle is read.
     */
    public static EntleerungsventilAufFragment newInstance() {
        return new EntleerungsventilAufFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as Fragment.onCreateView expects; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.erstbefuellung_entleerungsventil_auf, container, false);
        btn = view.findViewById(R.id.weiter);
        // Each tap builds a fresh NullabgleichFragment and passes it to addFragment; no data is
        // carried over from this screen.
        btn.setOnClickListener(v -> {
            Fragment fragment = new NullabgleichFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
