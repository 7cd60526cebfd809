/*
 * Walks the user through fixing error 08 as a sequence of screens, each with a solution heading, a
 * description and a picture, moved through with a left and a right button. onCreateView binds the
 * views from the fehler_behebung layout and chooses the image set, then calls switchFehlerStart.
 * switchFehlerStart draws the step held in layoutTyp and rewires both buttons. Each button changes
 * layoutTyp and calls switchFehlerStart again. REFLEXOMAT_XS devices get six steps (0 to 5) and
 * every other device gets four (0 to 3). On the last step the right button becomes a check, which
 * either leaves via the activity or opens a DashboardFragment, depending on the static
 * boolInbetriebnahme flag.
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
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler08Fragment extends Fragment {
	/**
	 * Static, so it is shared by every instance and can be set before this fragment is shown. It
	 * is read and then reset to false only by the check button on the final step.
	 */
	public static boolean boolInbetriebnahme;
	/**
	 * Index of the step being shown: 0 to 5 on the REFLEXOMAT_XS path, 0 to 3 otherwise. Only the
	 * button listeners change it, and each change is followed by a new render.
	 */
	private int layoutTyp = 0;
	/**
	 * Set once in onCreateView and never set back to false.
	 */
	private boolean showNewRSCImages = false;

	TextView titel, lösung, lösungBeschreibung;
	ConstraintLayout seekbarLayout;
	ImageView image;
	ImageButton btnLeft, btnRight;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The same layout as Fehler09Fragment, so both fragments rely on the same view ids.
		View view = inflater.inflate(R.layout.fehler_behebung, container, false);
		((MainActivity) getActivity()).switchToolbar(2);

		// switchFehlerStart writes to these fields, so it must not run before they are bound here.
		titel = view.findViewById(R.id.titel);
		lösung = view.findViewById(R.id.lösung);
		lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
		seekbarLayout = view.findViewById(R.id.seekBarLayout);
		image = view.findViewById(R.id.image);
		btnLeft = view.findViewById(R.id.btnLeft);
		btnRight = view.findViewById(R.id.btnRight);

		// For example, any vessel type other than RSC80 selects the rsc_ drawables, while RSC80
		// keeps the reflexomatxs_*_x3 drawables. Only the REFLEXOMAT_XS path uses this choice.
		if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
			showNewRSCImages = true;
		}

		// The first render shows step 0, because layoutTyp starts at 0.
		switchFehlerStart();

		return view;
	}


	/**
	 * Redraws the current step from scratch. Because setOnClickListener replaces the previous
	 * listener, only the current step's navigation targets are active after each call.
	 */
	public void switchFehlerStart() {
		titel.setText(getString(R.string.fehler_08));
		// No step uses the seek bar, so it is hidden on every render.
		seekbarLayout.setVisibility(View.GONE);
		image.setImageDrawable(null);
		// The final step swaps in the check icon. Resetting it here stops that icon from staying
		// when the user goes back from the final step.
		btnRight.setImageResource(R.drawable.button_right);

		// The device number is checked on every render, not only once at creation.
		if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
			switch (layoutTyp) {
				case 0:
					lösung.setText(getString(R.string.drucksensor_pruefen));
					lösungBeschreibung.setText(getString(R.string.epp_gehaeuse_abnehmen_drucksensor));
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_epp_gehaeuse);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);
					}
					// Each right button sets the next index and re-renders, for example 0 to 1,
					// and each left button sets the previous one. This forms a linear chain.
					btnRight.setOnClickListener( v -> {
						layoutTyp = 1;
						switchFehlerStart();
					});
					// On the first step, left leaves the guide instead of going to a step.
					btnLeft.setOnClickListener( v -> getActivity().onBackPressed());
					break;
				case 1:
					lösung.setText(getString(R.string.drucksensor_pruefen));
					// This step shows only the picture and clears any description left over from
					// step 0 or step 2.
					lösungBeschreibung.setText("");
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_drucksensor_1);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_drucksensor_1_x3);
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
					lösung.setText(getString(R.string.drucksensor_pruefen));
					lösungBeschreibung.setText(getString(R.string.vorgang_drucksensor_auf_beschaedigungen_pruefen));
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_drucksensor_2);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_drucksensor_2_x3);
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
					lösung.setText(getString(R.string.steckverbindung_am_drucksensor_pruefen));
					lösungBeschreibung.setText(getString(R.string.steckverbindung_drucksensor_pruefen_vorgang));
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_drucksensor_3);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_drucksensor_3_x3);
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
					lösung.setText(getString(R.string.kabel_zum_drucksensor_pruefen));
					lösungBeschreibung.setText(getString(R.string.vorgang_kabel_zum_drucksensor_pruefen));
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_drucksensor_4);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_drucksensor_4_x3);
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
					lösung.setText(getString(R.string.drucksensor_auf_funktion_pruefen));
					lösungBeschreibung.setText(getString(R.string.drucksensorfehler_nach_behebung));
					if (showNewRSCImages) {
						image.setImageResource(R.drawable.rsc_druck_short);
					} else {
						image.setImageResource(R.drawable.reflexomatxs_druck_short_x3);
					}
					// Final XS step: the right button becomes the finish action instead of moving
					// forward.
					btnRight.setImageResource(R.drawable.button_check);
					btnRight.setOnClickListener( v -> {
						// If the flag is set, the demo build returns to the list activity and a
						// real device is disconnected. Otherwise the guide ends on a new
						// DashboardFragment.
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
						// The flag is cleared on both paths, so the next time the guide finishes
						// it goes to the dashboard unless the flag is set again.
						boolInbetriebnahme = false;
					});
					btnLeft.setOnClickListener( v -> {
						layoutTyp = 4;
						switchFehlerStart();
					});
					break;
			}
		} else {
			// Non-XS path: four steps, each with a single fixed image and no RSC variant.
			switch (layoutTyp) {
				case 0:
					lösung.setText(getString(R.string.drucksensor_stecker_pruefen));
					lösungBeschreibung.setText(getString(R.string.vorgang_drucksensor_stecker_pruefen_stromnetz));
					image.setImageResource(R.drawable.stromnetz);
					btnRight.setOnClickListener( v -> {
						layoutTyp = 1;
						switchFehlerStart();
					});
					// As on the XS path, left on the first step leaves the guide.
					btnLeft.setOnClickListener( v -> ((MainActivity) getActivity()).onBackPressed());
					break;
				case 1:
					lösung.setText(getString(R.string.drucksensor_stecker_pruefen));
					lösungBeschreibung.setText(getString(R.string.vorgang_drucksensor_stecker_pruefen));
					image.setImageResource(R.drawable.drucksensor);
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
					lösung.setText(getString(R.string.kabel_zum_drucksensor_pruefen));
					lösungBeschreibung.setText(getString(R.string.vorgang_kabel_zum_drucksensor_pruefen));
					image.setImageResource(R.drawable.drucksensor_kabel);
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
					lösung.setText(getString(R.string.drucksensor_tauschen));
					lösungBeschreibung.setText(getString(R.string.vorgang_drucksensor_tauschen));
					image.setImageResource(R.drawable.drucksensor);
					// Step 3 is the last step here, so it gets the check icon and the same finish
					// logic as XS step 5.
					btnRight.setImageResource(R.drawable.button_check);
					btnRight.setOnClickListener( v -> {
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
						boolInbetriebnahme = false;
					});
					btnLeft.setOnClickListener( v -> {
						layoutTyp = 2;
						switchFehlerStart();
					});
					break;
			}

		}
	}
}
