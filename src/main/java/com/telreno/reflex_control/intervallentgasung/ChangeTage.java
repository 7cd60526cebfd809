/*
 * Shows a seven-bit weekday mask as seven toggle buttons and rebuilds the mask from them. The
 * constructor splits the incoming int into one flag per day, paints each button from its flag and
 * gives it a click listener that flips that flag and repaints. The flags are the live state. The
 * public tage field keeps the constructor's value until getInt overwrites it with a mask built
 * from the current flags.
 */
package com.telreno.reflex_control.intervallentgasung;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telreno.reflex_control.R;

public class ChangeTage {
    public int tage;
    boolean boolMontag, boolDienstag, boolMittwoch, boolDonnerstag, boolFreitag, boolSamstag, boolSonntag;
    Button btnMo, btnDi, btnMi, btnDo, btnFr, btnSa, btnSo;

    /**
     * The given view must contain all seven day buttons, because each one is painted and given a
     * listener right away.
     */
    public ChangeTage(View view, int tage){
        this.tage = tage;
        btnMo = (Button) view.findViewById(R.id.btnChangeMo);
        btnDi = (Button) view.findViewById(R.id.btnChangeDi);
        btnMi = (Button) view.findViewById(R.id.btnChangeMi);
        btnDo = (Button) view.findViewById(R.id.btnChangeDo);
        btnFr = (Button) view.findViewById(R.id.btnChangeFr);
        btnSa = (Button) view.findViewById(R.id.btnChangeSa);
        btnSo = (Button) view.findViewById(R.id.btnChangeSo);



        //Bit 0 = Sonntag, Bit 1 = Montag ... Bit 6 = Samstag
        boolSonntag = ((this.tage & 1) == 1);
        // Each day masks its own bit and shifts it down to 0 or 1. For example, tage = 35 (32 + 2
        // + 1) sets Sonntag, Montag and Freitag and clears the other days.
        boolMontag = ((this.tage & 2) >> 1) == 1;
        boolDienstag = ((this.tage & 4) >> 2) == 1;
        boolMittwoch = ((this.tage & 8) >> 3) == 1;
        boolDonnerstag =((this.tage & 16) >> 4) == 1;
        boolFreitag = ((this.tage & 32) >> 5) == 1;
        boolSamstag = (this.tage & 64) >> 6 == 1;

        check(btnMo,  boolMontag);
        check(btnDi, boolDienstag);
        check(btnMi, boolMittwoch);
        check(btnDo, boolDonnerstag);
        check(btnFr, boolFreitag);
        check(btnSa, boolSamstag);
        check(btnSo, boolSonntag);


        // Each listener flips only its own day and repaints only that button, so the other days
        // keep their state and the tage field stays unchanged.
        btnMo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolMontag = !boolMontag;
                check(btnMo, boolMontag);
            }
        });
        btnDi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolDienstag = !boolDienstag;
                check(btnDi, boolDienstag);
            }
        });
        btnMi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolMittwoch = !boolMittwoch;
                check(btnMi, boolMittwoch);
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolDonnerstag = !boolDonnerstag;
                check(btnDo, boolDonnerstag);
            }
        });
        btnFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolFreitag = !boolFreitag;
                check(btnFr, boolFreitag);
            }
        });
        btnSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolSamstag = !boolSamstag;
                check(btnSa, boolSamstag);
            }
        });
        btnSo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolSonntag = !boolSonntag;
                check(btnSo, boolSonntag);
            }
        });

    }

    /**
     * Starts from zero and adds the bit of each set day, so any bits above bit 6 in the
     * constructor's value are dropped: 130 (128 + 2) with no clicks comes back as 2.
     */
    public int getInt(){
        tage = 0;
        if(boolMontag)
            tage += 2;
        if(boolDienstag)
            tage += 4;
        if(boolMittwoch)
            tage += 8;
        if(boolDonnerstag)
            tage += 16;
        if(boolFreitag)
            tage += 32;
        if(boolSamstag)
            tage += 64;
        if(boolSonntag)
            tage += 1;
        return tage;
    }

    /**
     * Takes a TextView, which covers the day buttons. A set flag gives the filled background with
     * white text, and a cleared flag gives the outline with black text.
     */
    void check(TextView textView, boolean bul){
        if(bul){
            textView.setBackgroundResource(R.drawable.border_fill);
            textView.setTextColor(Color.WHITE);
        }else{
            textView.setBackgroundResource(R.drawable.border);
            textView.setTextColor(Color.BLACK);
        }
    }
}
