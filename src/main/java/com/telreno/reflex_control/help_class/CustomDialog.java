package com.telreno.reflex_control.help_class;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telreno.reflex_control.R;

/**
 * Shows five fields that are filled by the up and down arrow buttons. Enter compares them with a
 * fixed sequence of pfeil_hoch and pfeil_runter and reports the result through
 * CustomOnClickListener.
 */
public class CustomDialog extends Dialog {

    /** Diese Klasse erstellt mir ein spezielles Dialog ***/

    private EditText dialog_et1, dialog_et2, dialog_et3, dialog_et4, dialog_et5;
    private Dialog dialog;
    private ImageButton dialog_button_up, dialog_button_enter, dialog_button_quit, dialog_button_down;
    private CustomOnClickListener customOnClickListener;

    String pfeil_hoch = "\u21E7";
    String pfeil_runter = "\u21E9";
    int field_counter = 1;



    public CustomDialog(Context context) {
        super(context);


        // The transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        customOnClickListener = null;

        field_counter = 1;

        dialog = this;
        // The content view must be set before the findViewById calls below, otherwise they find
        // nothing.
        dialog.setContentView(R.layout.custom_dialog);

        dialog_et1 = (EditText)dialog.findViewById(R.id.custom_dialog_et1);
        dialog_et2 = (EditText)dialog.findViewById(R.id.custom_dialog_et2);
        dialog_et3 = (EditText)dialog.findViewById(R.id.custom_dialog_et3);
        dialog_et4 = (EditText)dialog.findViewById(R.id.custom_dialog_et4);
        dialog_et5 = (EditText)dialog.findViewById(R.id.custom_dialog_et5);

        dialog_button_up = (ImageButton)dialog.findViewById(R.id.custom_dialog_btn_up);
        dialog_button_down = (ImageButton)dialog.findViewById(R.id.custom_dialog_btn_down);
        dialog_button_enter = (ImageButton)dialog.findViewById(R.id.custom_dialog_btn_enter);
        dialog_button_quit = (ImageButton)dialog.findViewById(R.id.custom_dialog_btn_quit);

        // Enter stays disabled until the first arrow is written, and again after reset_all.
        dialog_button_enter.setEnabled(false);

        /** Mit diesen Kram das Passwort abbrechen ***/
        dialog_button_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /** Dies ist das dismissen des Dialogs ***/
                dialog.dismiss();

                customOnClickListener.password_is_incorrect();

            }
        });

        /** Mit diesem Kram das Passwort bestätigen ***/
        dialog_button_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All five fields must equal their arrow exactly. A field that is still empty
                // never matches, so fewer than five arrows always fails and triggers the shake.
                String hoch = pfeil_hoch;
                String unten = pfeil_runter;

                /** Wenn das Passwort korrekt ist ***/
                if (dialog_et1.getText().toString().equals(hoch)
                        && dialog_et2.getText().toString().equals(unten)
                        && dialog_et3.getText().toString().equals(hoch)
                        && dialog_et4.getText().toString().equals(hoch)
                        && dialog_et5.getText().toString().equals(unten)){


                    dialog.dismiss();

                    customOnClickListener.password_is_correct();

                } else { //Wenn das Passwort falsch ist...

                    /** zeig die Fehler mittels der Routine show_error()
                     * die unten beschrieben ist ***/
                    show_error();
                }
            }
        });

        /** Pfeil nach oben ***/
        dialog_button_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /** schreibe einen Pfeil nach oben ***/
                write_code(true);

            }
        });

        /** Pfeil nach unten ***/
        dialog_button_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /** schreibe einen Pfeil nach unten ***/
                write_code(false);


            }
        });

        // The dialog is shown here already. Callers must set dialog_callback right after
        // constructing it, because enter and quit both call customOnClickListener directly.
        dialog.show();
    }

    /** returns in the reactivated Activity the dialog reaction ***/
    public interface CustomOnClickListener {

        void password_is_correct();
        void password_is_incorrect();
    }


    /** Diese Funktion setzt den Callback für die Reaktion des Dialogs ***/
    public void dialog_callback(CustomOnClickListener callback){
       customOnClickListener = callback;

    }


    /** Diese Routine zeigt die Fehler ***/
    void show_error(){

        /** Es soll der Dialog wackeln ***/
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // new Handler() binds to the looper of the calling thread. show_error runs from the enter
        // click, so the steps run on the main thread, 50 ms apart. All steps change the same
        // params object, so each offset builds on the previous one.
        Handler handler = new Handler();

        /** Der Dialog wird seitlich hin und her bewegt ***/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                /** nach rechts verschieben ***/
                params.x += 20;

                /** setze die Paramter ***/
                dialog.getWindow().setAttributes(params);
            }
        }, 50);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                /** nach links verschieben ***/
                params.x -= 40;
                dialog.getWindow().setAttributes(params);
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                /** nach rechts verschieben ***/
                params.x += 40;
                dialog.getWindow().setAttributes(params);
            }
        }, 150);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                /** nach links verschieben ***/
                params.x -= 40;
                dialog.getWindow().setAttributes(params);
            }
        }, 200);

        /** zurück zur ursprünglichen Position **/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The offsets sum to zero (+20 −40 +40 −40 +20), so the window ends where it
                // started. The fields are cleared only after this last step, 250 ms after the
                // wrong entry.
                params.x += 20;
                /** setze die Paramter ***/
                dialog.getWindow().setAttributes(params);
                reset_all();


            }
        }, 250);

    }

    /** Diese Routine setzt alles zurück auf ursprünglich ***/
    void reset_all(){

        dialog_et1.setText("");
        dialog_et2.setText("");
        dialog_et3.setText("");
        dialog_et4.setText("");
        dialog_et5.setText("");

        // The next arrow goes into the first field again.
        field_counter = 1;

        dialog_button_enter.setEnabled(false);

    }

    /** Diese Routine schreibt die Hoch oder Runter Pfeile in die Eingabefelder auf dem Dialog
     * Wenn bool up = true ist, ist der Pfeil nach oben,
     * andersherum für unten. ***/
    void write_code(boolean up){

        /** Unten in dieser Zeile bestimmt der Wert
         * field_counter wohin der Pfeil hinkommt.
         * Dieser Wert ist vom Typ "int" ***/
        switch(field_counter){

            // After the fifth arrow field_counter passes 5 and no case matches. Further presses
            // then write nothing, but enter is still enabled and the counter keeps rising until
            // reset_all.
            case 1:

                if (up == true) {

                    dialog_et1.setText(pfeil_hoch);
                } else {
                    dialog_et1.setText(pfeil_runter);
                }

                break;

            case 2:

                if (up == true) {

                    dialog_et2.setText(pfeil_hoch);
                } else {
                    dialog_et2.setText(pfeil_runter);
                }

                break;

            case 3:
                if (up == true) {

                    dialog_et3.setText(pfeil_hoch);
                } else {
                    dialog_et3.setText(pfeil_runter);
                }
                break;

            case 4:

                if (up == true) {

                    dialog_et4.setText(pfeil_hoch);
                } else {
                    dialog_et4.setText(pfeil_runter);
                }

                break;
            case 5:
                if (up == true) {

                    dialog_et5.setText(pfeil_hoch);
                } else {
                    dialog_et5.setText(pfeil_runter);
                }
                break;
        }

        /** aktiviere de Button "OK" => der Button enter wird aktiviert ***/
        dialog_button_enter.setEnabled(true);

        /** erhöhe den Field_counter um eins ***/
        field_counter++;
    }
}
