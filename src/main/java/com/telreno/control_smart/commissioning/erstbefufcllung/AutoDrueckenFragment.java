/*
 * Shows one instruction screen whose only button replaces it with DashboardFragment, and creating
 * its view also calls startLeerlauf on the shared MainActivity instance.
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
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class AutoDrueckenFragment extends Fragment {

    Button btn;

    /**
     * Factory with no arguments; the fragment reads no Bundle, so this is the same as calling the
     * constructor.
     */
    public static AutoDrueckenFragment newInstance() {
        return new AutoDrueckenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.erstbefuellung_auto_druecken, container, false);
        btn = view.findViewById(R.id.weiter);

        // This sits in onCreateView, so it runs again whenever the view is rebuilt, for example
        // when the fragment returns from the back stack, not just once per instance.
        MainActivity.getInstance().startLeerlauf();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new DashboardFragment();
                MainActivity.getInstance().addFragment(fragment, true, true);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
