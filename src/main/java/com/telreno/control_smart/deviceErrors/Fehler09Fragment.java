/*
 * Walks the user through fixing error 09 in six screens (steps 0 to 5), each with a solution
 * heading, a description and a picture, moved through with a left and a right button. onCreateView
 * binds the views from the fehler_behebung layout, picks between the rsc_ and reflexomatxs_ image
 * sets by vessel type, and renders step 0. switchFehlerStart reads layoutTyp, fills the views and
 * rewires both buttons to change layoutTyp and call itself again. There is one path for all
 * devices. The last step turns the right button into a check, which leaves via the activity or
 * opens a DashboardFragment, depending on the static boolInbetriebnahme flag.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler09Fragment extends Fragment {
	/**
	 * Shared across instances and reset to false by the final step's check button after use.
	 */
	public static boolean boolInbetriebnahme;
	/**
	 * Current step, 0 to 5. Only the button listeners change it, and each change is followed by a
	 * re-render.
	 */
	private int layoutTyp = 0;
	/**
	 * Set once in onCreateView and never reset.
	 */
	private boolean showNewRSCImages = false;

	TextView titel, lösung, lösungBeschreibung;
	ConstraintLayout seekbarLayout;
	ImageView image;
	ImageButton btnLeft, btnRight;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fehler_behebung, container, false);
		((MainActivity) getActivity()).switchToolbar(2);

		titel = view.findViewById(R.id.titel);
		lösung = view.findViewById(R.id.lösung);
		lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
		seekbarLayout = view.findViewById(R.id.seekBarLayout);
		image = view.findViewById(R.id.image);
		btnLeft = view.findViewById(R.id.btnLeft);
		btnRight = view.findViewById(R.id.btnRight);

		// Any vessel type except RSC80 uses the rsc_gewichtsmesszelle and rsc_epp drawables, while
		// RSC80 keeps the reflexomatxs_*_x3 ones.
		if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
			showNewRSCImages = true;
		}

		switchFehlerStart();

		return view;
	}


	/**
	 * Must run after onCreateView has bound the views. Each call replaces both click listeners, so
	 * only the current step's targets stay active.
	 */
	public void switchFehlerStart() {
		titel.setText(getString(R.string.fehler_09));
		seekbarLayout.setVisibility(View.GONE);
		image.setImageDrawable(null);
		// Restores the arrow icon in case the user came back from step 5, which shows the check
		// icon.
		btnRight.setImageResource(R.drawable.button_right);

		switch (layoutTyp) {
			case 0:
				lösung.setText(getString(R.string.oelmessdose_pruefen));
				// Step 0 shows only a heading and a picture.
				lösungBeschreibung.setText("");
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_gewichtsmesszelle_1);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_oelmessdose_1_x3);
				}
				btnRight.setOnClickListener( v -> {
					layoutTyp = 1;
					switchFehlerStart();
				});
				// Left on step 0 leaves the guide instead of going to a step.
				btnLeft.setOnClickListener( v -> getActivity().onBackPressed());
				break;
			case 1:
				lösung.setText(getString(R.string.oelmessdose_pruefen));
				lösungBeschreibung.setText(getString(R.string.oelmessdose_pruefen_vorgang));
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_gewichtsmesszelle_2);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_oelmessdose_2_x3);
				}
				btnRight.setOnClickListener( v -> {
					layoutTyp = 2;
					switchFehlerStart();
				});
				btnLeft.setOnClickListener( v -> {
					layoutTyp = 0;
					switchFehlerStart();
				});
				break;
			case 2:
				lösung.setText(getString(R.string.steckverbindung_an_der_oelmessdose_pruefen));
				lösungBeschreibung.setText(getString(R.string.steckverbindung_an_der_oelmessdose_pruefen_vorgang));
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_gewichtsmesszelle_3);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_oelmessdose_3_x3);
				}
				btnRight.setOnClickListener( v -> {
					layoutTyp = 3;
					switchFehlerStart();
				});
				btnLeft.setOnClickListener( v -> {
					layoutTyp = 1;
					switchFehlerStart();
				});
				break;
			case 3:
				lösung.setText(getString(R.string.kabel_auf_beschaedigung_pruefen));
				lösungBeschreibung.setText(getString(R.string.kabel_auf_beschaedigung_pruefen_vorgang));
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_gewichtsmesszelle_4);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_oelmessdose_4_x3);
				}
				btnRight.setOnClickListener( v -> {
					layoutTyp = 4;
					switchFehlerStart();
				});
				btnLeft.setOnClickListener( v -> {
					layoutTyp = 2;
					switchFehlerStart();
				});
				break;
			case 4:
				lösung.setText(getString(R.string.kabel_auf_beschaedigung_pruefen));
				// Step 4 keeps the heading of step 3 but shows the housing-removal text and
				// picture.
				lösungBeschreibung.setText(getString(R.string.epp_gehaeuse_abnehmen_kabel));
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_epp_gehaeuse);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);
				}
				btnRight.setOnClickListener( v -> {
					layoutTyp = 5;
					switchFehlerStart();
				});
				btnLeft.setOnClickListener( v -> {
					layoutTyp = 3;
					switchFehlerStart();
				});
				break;
			case 5:
				lösung.setText(getString(R.string.kabel_auf_beschaedigung_pruefen));
				lösungBeschreibung.setText(getString(R.string.vorgang_kabel_zum_drucksensor_pruefen));
				if (showNewRSCImages) {
					image.setImageResource(R.drawable.rsc_gewichtsmesszelle_5);
				} else {
					image.setImageResource(R.drawable.reflexomatxs_oelmessdose_5_x3);
				}
				// Final step: the right button becomes the finish action instead of advancing.
				btnRight.setImageResource(R.drawable.button_check);
				btnRight.setOnClickListener( v -> {
					// If the flag is set, the demo build opens the list activity and a real device
					// is disconnected. Otherwise a new DashboardFragment is added.
					if (boolInbetriebnahme) {
						if(DeviceData.DEMO_VERSION){
							((MainActivity) getActivity()).showListActivity(null);
						} else {
							((MainActivity) getActivity()).disconnectDevice();
						}
					} else {
						//Show Dashboard
						DashboardFragment dashboardFragment = new DashboardFragment();
						MainActivity.getInstance().addFragment(dashboardFragment, true, true);
					}
					// The flag is cleared on both paths, so the next finish defaults to the
					// dashboard.
					boolInbetriebnahme = false;
				});
				btnLeft.setOnClickListener( v -> {
					layoutTyp = 4;
					switchFehlerStart();
				});
				break;

		}


	}
}
