/*
 * A custom dialog that unlocks a service function when the user enters a fixed five-step sequence
 * with up and down arrow buttons. Each arrow press writes an arrow symbol into the next of five
 * text fields, tracked by field_counter. Enter compares all five fields against the expected
 * sequence. It either dismisses the dialog and runs onSuccess, or shakes the layout and clears the
 * input. Quit dismisses and runs onCancel.
 */
package com.telreno.control_smart.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telreno.control_smart.core.R;

public class ServiceMenuDialog extends Dialog {
    String pfeil_hoch = "⇧";
    String pfeil_runter = "⇩";
    /**
     * 1-based index of the next field to fill; values above 5 mean all fields are full.
     */
    private int field_counter;
    private final Dialog dialog;
    private final EditText dialog_et1, dialog_et2, dialog_et3, dialog_et4, dialog_et5;
    private final ImageButton dialog_button_up, dialog_button_down, dialog_button_enter, dialog_button_quit;
    private final LinearLayout linearLayout;

    public ServiceMenuDialog(Context context, Runnable onSuccess, Runnable onCancel) {
        super(context);
        // A transparent window background draws only the custom layout, without the default dialog
        // frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        field_counter = 1;
        dialog = this;

        setContentView(R.layout.custom_dialog);

        this.dialog_et1 = findViewById(R.id.custom_dialog_et1);
        this.dialog_et2 = findViewById(R.id.custom_dialog_et2);
        this.dialog_et3 = findViewById(R.id.custom_dialog_et3);
        this.dialog_et4 = findViewById(R.id.custom_dialog_et4);
        this.dialog_et5 = findViewById(R.id.custom_dialog_et5);
        this.dialog_button_up = findViewById(R.id.custom_dialog_btn_up);
        this.dialog_button_down = findViewById(R.id.custom_dialog_btn_down);
        this.dialog_button_enter = findViewById(R.id.custom_dialog_btn_enter);
        this.dialog_button_quit = findViewById(R.id.custom_dialog_btn_quit);
        this.linearLayout = findViewById(R.id.linearLayout);

        // Enter stays disabled until at least one arrow has been pressed.
        dialog_button_enter.setEnabled(false);

        this.dialog_button_quit.setOnClickListener(view -> {
            dialog.dismiss();
            onCancel.run();
        });
        // The service code is: up, down, up, up, down
        this.dialog_button_enter.setOnClickListener(view -> {
            // Any unfilled field holds an empty string and fails the comparison, so fewer than
            // five presses always count as wrong.
            if(dialog_et1.getText().toString().equals(pfeil_hoch) &&
                dialog_et2.getText().toString().equals(pfeil_runter) &&
                dialog_et3.getText().toString().equals(pfeil_hoch) &&
                dialog_et4.getText().toString().equals(pfeil_hoch) &&
                dialog_et5.getText().toString().equals(pfeil_runter)){
                dialog.dismiss();
                onSuccess.run();
            } else{
                startShakeAnimation();
                resetCustomDialog();
            }
        });
        this.dialog_button_up.setOnClickListener(view -> write_code(true));
        this.dialog_button_down.setOnClickListener(view -> write_code(false));

        // The dialog shows itself as soon as it is constructed.
        this.show();
    }

    private void startShakeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_animation);
        linearLayout.startAnimation(animation);
    }

    void resetCustomDialog() {
        dialog_et1.setText("");
        dialog_et2.setText("");
        dialog_et3.setText("");
        dialog_et4.setText("");
        dialog_et5.setText("");
        // Restarting at field 1 means the next arrow overwrites from the beginning.
        field_counter = 1;
        dialog_button_enter.setEnabled(false);
    }

    void write_code(boolean up) {
        // Example: pressing up then down writes ⇧ into field 1 and ⇩ into field 2, leaving the
        // counter at 3. After five presses the counter is 6, and further presses match no case, so
        // the fields stay unchanged while the counter keeps increasing.
        switch (field_counter) {
            case 1 :
                if(up) dialog_et1.setText(pfeil_hoch); else dialog_et1.setText(pfeil_runter);
                break;
            case 2 :
                if(up) dialog_et2.setText(pfeil_hoch); else dialog_et2.setText(pfeil_runter);
                break;
            case 3 :
                if(up) dialog_et3.setText(pfeil_hoch); else dialog_et3.setText(pfeil_runter);
                break;
            case 4 :
                if(up) dialog_et4.setText(pfeil_hoch); else dialog_et4.setText(pfeil_runter);
                break;
            case 5 :
                if(up) dialog_et5.setText(pfeil_hoch); else dialog_et5.setText(pfeil_runter);
                break;
        }
        dialog_button_enter.setEnabled(true);
        field_counter++;
    }
}
