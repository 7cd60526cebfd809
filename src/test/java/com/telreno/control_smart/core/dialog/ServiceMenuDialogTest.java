/*
 * Checks the service-menu code dialog from DialogManager.showServiceMenuDialog by clicking its up,
 * down and enter buttons. open() shows the dialog on a fresh activity and returns it, and press()
 * enters a sequence of arrows and then confirms. The right sequence must run the success callback
 * and close the dialog. A wrong one must leave the dialog open with all five fields emptied.
 */
package com.telreno.control_smart.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.telreno.control_smart.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceMenuDialogTest {
    /**
     * One-element array so the success lambda can set a flag that the test reads afterwards, since
     * a lambda cannot assign a local variable.
     */
    private final boolean[] success = new boolean[1];

    private Dialog open() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // The first callback records success; the second is a no-op, so only the first one is
        // observed.
        new DialogManager().showServiceMenuDialog(activity, () -> success[0] = true, () -> { });
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String arrows) {
        for (char c : arrows.toCharArray()) {
            // Each 'u' clicks up, and every other character clicks down, so "uduud" means up,
            // down, up, up, down.
            dialog.findViewById(c == 'u' ? R.id.custom_dialog_btn_up : R.id.custom_dialog_btn_down).performClick();
        }
        dialog.findViewById(R.id.custom_dialog_btn_enter).performClick();
    }

    @Test
    public void rightCodeRunsOnSuccess() {
        Dialog dialog = open();
        press(dialog, "uduud");
        assertTrue(success[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongCodeClearsTheFields() {
        Dialog dialog = open();
        // Differs from the accepted "uduud" only in the last two arrows.
        press(dialog, "ududu");
        assertFalse(success[0]);
        assertTrue(dialog.isShowing());
        for (int id : new int[]{R.id.custom_dialog_et1, R.id.custom_dialog_et2, R.id.custom_dialog_et3, R.id.custom_dialog_et4, R.id.custom_dialog_et5}) {
            assertEquals("", ((EditText) dialog.findViewById(id)).getText().toString());
        }
    }
}
