/*
 * Provides a debug screen with two buttons that open sample dialogs through DialogManager, and a
 * spinner that jumps straight to one of the error troubleshooting fragments. onCreateView wires
 * the buttons and fills the spinner from the errors array, registering this fragment as the
 * spinner's selection listener. onItemSelected then maps the chosen position to a new fragment,
 * hands it to MainActivity.getInstance().addFragment, and shows the chosen label as a toast. The
 * case numbers in onItemSelected depend on the order of entries in errors, so both must change
 * together.
 */
package com.telreno.control_smart.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.deviceErrors.Fehler01Fragment;
import com.telreno.control_smart.deviceErrors.Fehler02_1Fragment;
import com.telreno.control_smart.deviceErrors.Fehler02_2Fragment;
import com.telreno.control_smart.deviceErrors.Fehler03Fragment;
import com.telreno.control_smart.deviceErrors.Fehler05Fragment;
import com.telreno.control_smart.deviceErrors.Fehler06Fragment;
import com.telreno.control_smart.deviceErrors.Fehler07Fragment;
import com.telreno.control_smart.deviceErrors.Fehler08Fragment;
import com.telreno.control_smart.deviceErrors.Fehler09Fragment;
import com.telreno.control_smart.deviceErrors.Fehler10Fragment;
import com.telreno.control_smart.deviceErrors.Fehler11Fragment;
import com.telreno.control_smart.deviceErrors.Fehler14Fragment;
import com.telreno.control_smart.deviceErrors.Fehler15Fragment;
import com.telreno.control_smart.deviceErrors.Fehler19Fragment;
import com.telreno.control_smart.deviceErrors.Fehler20Fragment;
import com.telreno.control_smart.deviceErrors.Fehler21Fragment;
import com.telreno.control_smart.deviceErrors.Fehler24Fragment;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Fragment to ease debugging of the UI: test dialogs and open the error screens directly.
 */
public class DebugFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Created in onCreateView after the button listeners are set. The listeners read this field
     * only when clicked, which cannot happen before onCreateView has returned, so they always see
     * the assigned instance.
     */
    private DialogManager dialogManager;
    private View v;
    /**
     * Spinner labels indexed by position. Index 0 is a prompt with no matching screen, and indices
     * 1 to 17 line up with the cases in onItemSelected; for example, index 12 is "Fehler 14" and
     * opens Fehler14Fragment. Inserting or reordering an entry shifts every later case.
     */
    String[] errors = {"Wähle einen Fehler aus ...", "Fehler 1", "Fehler 2_1", "Fehler 2_2", "Fehler 3", "Fehler 5", "Fehler 6", "Fehler 7", "Fehler 8", "Fehler 9", "Fehler 10",
            "Fehler 11", "Fehler 14", "Fehler 15", "Fehler 19", "Fehler 20", "Fehler 21", "Fehler 24"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_debug, container, false);

        Button button = v.findViewById(R.id.btn_debug_alertdialog_1);
        // The callback passed for the Ok button is empty, so closing this dialog triggers no
        // further action.
        button.setOnClickListener(v -> dialogManager.showDialogInformation(MainActivity.getInstance(), "Ich bin ein Alertdialog mit Informationen",
                "Ok", () -> {
                }));

        Button button2 = v.findViewById(R.id.btn_debug_alertdialog_2);
        // Both the confirm and the cancel callbacks are empty, so the dialog only demonstrates the
        // two-choice layout.
        button2.setOnClickListener(v -> dialogManager.showDialogConfirmation(MainActivity.getInstance(), "Ich bin ein Alertdialog mit einer Entscheidung.",
                "Ok", "Abbrechen", () -> {
                }, () -> {
                }));

        this.dialogManager = new DialogManager();


        Spinner spin = v.findViewById(R.id.spinner_errors);
        // Registers this fragment so that every selection, including one at index 0, reaches
        // onItemSelected.
        spin.setOnItemSelectedListener(this);

        // Uses the platform's simple spinner item layout to show each string of errors as plain
        // text.
        ArrayAdapter aa = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, errors);

        spin.setAdapter(aa);

        return v;
    }

    /**
     * Opens the troubleshooting fragment that matches the selected spinner position, then shows
     * that position's label as a long toast. Position 0 matches no case, so it opens nothing and
     * only the prompt text is toasted.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 2 and 3 both belong to error 2, split into the 2_1 and 2_2 fragments. From
        // there on, positions no longer equal error numbers because several numbers have no entry,
        // so position 12 maps to error 14.
        switch (position) {
            case 1: {
                Fehler01Fragment fehler01Fragment = new Fehler01Fragment();
                MainActivity.getInstance().addFragment(fehler01Fragment, true, true);
                break;
            }
            case 2: {
                Fehler02_1Fragment fehler02_1Fragment = new Fehler02_1Fragment();
                MainActivity.getInstance().addFragment(fehler02_1Fragment, true, true);
                break;
            }
            case 3: {
                Fehler02_2Fragment fehler02_2Fragment = new Fehler02_2Fragment();
                MainActivity.getInstance().addFragment(fehler02_2Fragment, true, true);
                break;
            }
            case 4: {
                Fehler03Fragment fehler03Fragment = new Fehler03Fragment();
                MainActivity.getInstance().addFragment(fehler03Fragment, true, true);
                break;
            }
            case 5: {
                Fehler05Fragment fehler05Fragment = new Fehler05Fragment();
                MainActivity.getInstance().addFragment(fehler05Fragment, true, true);
                break;
            }
            case 6: {
                Fehler06Fragment fehler06Fragment = new Fehler06Fragment();
                MainActivity.getInstance().addFragment(fehler06Fragment, true, true);
                break;
            }
            case 7: {
                Fehler07Fragment fehler07Fragment = new Fehler07Fragment();
                MainActivity.getInstance().addFragment(fehler07Fragment, true, true);
                break;
            }
            case 8: {
                Fehler08Fragment fehler08Fragment = new Fehler08Fragment();
                MainActivity.getInstance().addFragment(fehler08Fragment, true, true);
                break;
            }
            case 9: {
                Fehler09Fragment fehler09Fragment = new Fehler09Fragment();
                MainActivity.getInstance().addFragment(fehler09Fragment, true, true);
                break;
            }
            case 10: {
                Fehler10Fragment fehler10Fragment = new Fehler10Fragment();
                MainActivity.getInstance().addFragment(fehler10Fragment, true, true);
                break;
            }
            case 11: {
                Fehler11Fragment fehler11Fragment = new Fehler11Fragment();
                MainActivity.getInstance().addFragment(fehler11Fragment, true, true);
                break;
            }
            case 12: {
                Fehler14Fragment fehler14Fragment = new Fehler14Fragment();
                MainActivity.getInstance().addFragment(fehler14Fragment, true, true);
                break;
            }
            case 13: {
                Fehler15Fragment fehler15Fragment = new Fehler15Fragment();
                MainActivity.getInstance().addFragment(fehler15Fragment, true, true);
                break;
            }
            case 14: {
                Fehler19Fragment fehler19Fragment = new Fehler19Fragment();
                MainActivity.getInstance().addFragment(fehler19Fragment, true, true);
                break;
            }
            case 15: {
                Fehler20Fragment fehler20Fragment = new Fehler20Fragment();
                MainActivity.getInstance().addFragment(fehler20Fragment, true, true);
                break;
            }
            case 16: {
                Fehler21Fragment fehler21Fragment = new Fehler21Fragment();
                MainActivity.getInstance().addFragment(fehler21Fragment, true, true);
                break;
            }
            // This is the last entry of errors, so no position above 17 can arrive while the
            // adapter holds these 18 items.
            case 17: {
                Fehler24Fragment fehler24Fragment = new Fehler24Fragment();
                MainActivity.getInstance().addFragment(fehler24Fragment, true, true);
                break;
            }


        }
        // Zeige Error im Toast an
        Toast.makeText(getContext(), errors[position], Toast.LENGTH_LONG).show();
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; nothing needs to happen when the selection
     * disappears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
