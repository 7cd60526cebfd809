/*
 * Runs a step-by-step commissioning wizard inside one container. The static CURRENT_TAG selects
 * the current step, and getSetupFragment maps that tag to a new fragment, a progress value and the
 * visibility of the toolbar and progress bar. changeFragment then swaps the fragment in with a
 * fade. Each show method pushes the current tag onto historyTags before switching. onBackPressed,
 * which the toolbar navigation icon also calls, pops that list, so back navigation retraces the
 * visited steps instead of using the fragment back stack. progressBar and toolbar must be assigned
 * before the first changeFragment call, because getSetupFragment changes both.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;

import java.util.ArrayList;

/**
 * Inbetriebnahmemenue
 * Es werden nacheinander alle Fragmente (schrittweise) angezeigt.
 */
public class InbetriebnahmeActivity extends AppCompatActivity {
    // static variablen um die Ansichten hin und her zu sliden
    private static int CURRENT_TAG = 1;
    // Vorhergehende ID
    private ArrayList<Integer> historyTags = new ArrayList<>();

    //- S ------------------------------------------------------------------- Variablen --- S -
    ProgressBar progressBar;
    //- E ------------------------------------------------------------------- Variablen --- E -


    //- onCreate ------------------------------------------------------------------------------- onCreate --
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbetriebnahme_activity);

        // CURRENT_TAG is static, so it outlives any single activity instance. Resetting it here
        // makes every newly created activity start at the welcome step 1. That includes one
        // recreated after a configuration change, whose historyTags list also starts empty.
        CURRENT_TAG = 1;

        //- S --------------------------------------------------------------- Progressbar --- S -
        progressBar = findViewById(R.id.ibn_progress_bar);
        // A max of 13 matches the highest progress value set in getSetupFragment (EndeFragment),
        // so the final step shows a full bar; step tag 10, for example, sets 3 of 13.
        progressBar.setMax(13);
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(ReflexClass.reflex_green));
        // Stays hidden until getSetupFragment shows it for a step other than tag 1.
        progressBar.setVisibility(View.INVISIBLE);
        //- E --------------------------------------------------------------- Progressbar --- E -

        init_toolbar();
        // Must follow init_toolbar, because getSetupFragment sets the toolbar's visibility and
        // toolbar is still null until init_toolbar assigns it.
        changeFragment();
    }


    //- S --------------------------------------------------------- Toolbar action_buttons --- S -
    Toolbar toolbar;

    /**
     * The info menu item jumps to the welcome step and records it in the history, so back returns
     * to the previous step. The navigation icon acts like the back button, and the title reads
     * DEMO only when the demo flag is set.
     */
    void init_toolbar() {
        toolbar = findViewById(R.id.toolbarChangeP0);
        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Passing null is fine because showWillkommenFragment never reads its View
                // argument; any other menu item is reported as not handled.
                if (item.getItemId() == R.id.info) showWillkommenFragment(null);
                else return false;
                return true;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(Color.BLACK);
        if (DeviceData.DEMO_VERSION) toolbar.setTitle("DEMO");
        else toolbar.setTitle("");
        // Starts as GONE; the first getSetupFragment call switches it to INVISIBLE for step 1 or
        // VISIBLE for any other step.
        toolbar.setVisibility(View.GONE);
    }
    //- E --------------------------------------------------------- Toolbar action_buttons --- E -


    //- S ------------------------------------------------------------ Fragment aktualisieren --- S -
    public void changeFragment() {
        // Builds a new fragment instance on every call, so nothing carries over between two visits
        // to the same step.
        Fragment fragment = getSetupFragment();
        // this allows us to pass data from activity to fragment
        fragment.setArguments(new Bundle());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // replace removes whatever step fragment is in the container. The transaction is never
        // added to the back stack, so back navigation depends only on historyTags.
        fragmentTransaction.replace(R.id.inbetriebnahmeContainer, fragment, "inbetriebnahme");
        // commitAllowingStateLoss does not throw if the activity state was already saved, but a
        // change committed then may be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    //- E ------------------------------------------------------------ Fragment aktualisieren --- E -

    //- S -------------------------------------------------------------- Fragment anzeigen --- S -
    @Override
    public void onBackPressed() {
        // With no recorded history, as on the first step or after stepping all the way back, the
        // default back behaviour applies and finishes the activity.
        if (historyTags.isEmpty()) super.onBackPressed();
        else { //zum vorherigen Fragment
            // Pops the most recent tag. For example, going 1 to 2 to 15 leaves history [1, 2] with
            // tag 15; back then sets tag 2, leaves [1] and shows
            // DruckwertSicherheitsventilFragment at progress 1.
            CURRENT_TAG = historyTags.get(historyTags.size() - 1);
            historyTags.remove(historyTags.size() - 1);
            changeFragment();
        }
    }

    /**
     * Maps CURRENT_TAG to a new fragment and sets the progress bar as a side effect. The progress
     * value reflects the position in the flow rather than the tag number, and several tags share a
     * value; tags 7, 17, 20 and 21 all set 8.
     */
    private Fragment getSetupFragment() {
        // Only the welcome step hides the progress bar and toolbar. INVISIBLE keeps their layout
        // space, unlike the GONE set during setup.
        if (CURRENT_TAG == 1) {
            progressBar.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }


        switch (CURRENT_TAG) {
            case 1:
                progressBar.setProgress(0);
                return new WillkommenFragment();
            case 2:
                progressBar.setProgress(1);
                return new DruckwertSicherheitsventilFragment();
            case 15:
                progressBar.setProgress(2);
                return new NachspeisungAuswahlFragment();
            case 10:
                progressBar.setProgress(3);
                return new MindestbetriebsdruckFragment();
            case 11:
                progressBar.setProgress(6);
                return new ModulAuswahlFillsetANDFillguardFragment();
            case 12:
                progressBar.setProgress(7);
                return new ModulAuswahlFillguardORFillsetFragment();
            case 16:
                progressBar.setProgress(5);
                return new WasseraufbereitungAuswahlFragment();
            case 17:
                progressBar.setProgress(8);
                return new WasserhaerteFragment();
            case 20:
                progressBar.setProgress(8);
                return new WasseraufbereitungAuswahlFillsoftFragment();
            case 21:
                progressBar.setProgress(8);
                return new WasseraufbereitungAuswahlFillsoftZeroFragment();
            case 22:
                // Loading a profile resets the bar to 0, but the bar stays visible because the tag
                // is not 1.
                progressBar.setProgress(0);
                return new ProfilLadenFragment();
            case 23:
                progressBar.setProgress(12);
                return new ProfilSpeichernFragment();
            case 19:
                progressBar.setProgress(13);
                return new EndeFragment();
            // Nachspeisen
            case 7:
                progressBar.setProgress(8);
                return new ImpulsEinstellungFragment();
            case 13:
                progressBar.setProgress(9);
                return new NachspeiseMengeEinstellungFragment();
            case 14:
                progressBar.setProgress(9);
                return new NachspeiseZyklenEinstellungFragment();
            // Entgasungseinstellungen
            case 9:
                progressBar.setProgress(11);
                return new MehrfamilienhausAuswahlFragment();
            case 4:
                progressBar.setProgress(12);
                return new DauerEntgasungEinstellungFragment();
            case 18:
                progressBar.setProgress(11);
                return new IntervallentgasungEinstellungFragment();

            case 5:
                progressBar.setProgress(3);
                return new EtagenEinstellungFragment();
            case 6:
                progressBar.setProgress(3);
                return new HoehenEinstellungFragment();
            // Tags 3 and 8, and any unlisted value, return the welcome fragment without changing
            // the progress value. Because the tag is not 1, the bar and toolbar stay visible.
            case 3:
            case 8:
            default:
                return new WillkommenFragment();
        }
    }
    //- E -------------------------------------------------------------- Fragment anzeigen --- E -


    //- S ------------------------------------------------------------- Alte View verwalten --- S -
    public void showWillkommenFragment(View view) {
        // Every show method does the same three things: push the current tag so back can return to
        // it, select the new tag, and rebuild the fragment. Calling one for the step already shown
        // still pushes a duplicate, so back re-shows that step once. The View parameter fits the
        // layout onClick handler signature and is not read.
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 1;
        changeFragment();
    }

    public void showDruckwertSicherheitsventilFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 2;
        changeFragment();
    }

    public void showDruckAuswahlFragment(View view) {
        historyTags.add(CURRENT_TAG);
        // Tag 3 has no case of its own in getSetupFragment, so this shows the welcome fragment
        // with the toolbar and progress bar visible.
        CURRENT_TAG = 3;
        changeFragment();
    }

    public void showDauerEntgasungEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 4;
        changeFragment();
    }

    public void showEtagenEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 5;
        changeFragment();
    }

    public void showHoehenEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 6;
        changeFragment();
    }

    public void showImpulsEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 7;
        changeFragment();
    }

    public void showMehrfamilienhausAuswahlFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 9;
        changeFragment();
    }

    public void showMindestbetriebsdruckFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 10;
        changeFragment();
    }

    /**
     * By getSetupFragment's mapping, tag 11 shows ModulAuswahlFillsetANDFillguardFragment at
     * progress 6.
     */
    public void showModulAuswahlFillsoftFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 11;
        changeFragment();
    }

    /**
     * By getSetupFragment's mapping, tag 12 shows ModulAuswahlFillguardORFillsetFragment at
     * progress 7.
     */
    public void showModulAuswahlFillsoftZeroFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 12;
        changeFragment();
    }

    public void showNachspeiseMengeEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 13;
        changeFragment();
    }

    public void showNachspeiseZyklenEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 14;
        changeFragment();
    }

    public void showNachspeisungAuswahlFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 15;
        changeFragment();
    }

    public void showWasseraufbereitungAuswahlFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 16;
        changeFragment();
    }

    public void showWasserhaerteFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 17;
        changeFragment();
    }

    /**
     * By getSetupFragment's mapping, tag 18 shows IntervallentgasungEinstellungFragment at
     * progress 11.
     */
    public void showZeitEinstellungFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 18;
        changeFragment();
    }

    /**
     * Tag 19 is the last step and fills the bar to 13 of 13.
     */
    public void showEndeFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 19;
        changeFragment();
    }

    public void showWasseraufbereitungAuswahlFillsoftFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 20;
        changeFragment();
    }

    public void showWasseraufbereitungAuswahlFillsoftZeroFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 21;
        changeFragment();
    }

    /**
     * Tag 22 shows ProfilLadenFragment, and tag 23 below shows ProfilSpeichernFragment at progress
     * 12.
     */
    public void showLoadProfilFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 22;
        changeFragment();
    }

    public void showSaveProfilFragment(View view) {
        historyTags.add(CURRENT_TAG);
        CURRENT_TAG = 23;
        changeFragment();
    }

    //- E ------------------------------------------------------------- Alte View verwalten --- E -
}
