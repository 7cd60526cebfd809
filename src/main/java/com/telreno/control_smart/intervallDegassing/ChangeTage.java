/*
 * Turns a weekday bitmask into seven toggle buttons and back again. The constructor looks up the
 * buttons in the given view, decodes `tage` into one flag per day, draws each button and attaches
 * listeners. Clicks only flip the flags and redraw. `tage` is rebuilt from the flags only when
 * getInt is called.
 */
package com.telreno.control_smart.intervallDegassing;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telreno.control_smart.R;

/**
 * Klasse, um die Tage zu ändern, an denen die Intervallentgasung durchgeführt wird.
 */
public class ChangeTage
{
    /**
     * Bit 0 is Sunday, bit 1 Monday and so on up to bit 6 Saturday. For example, 35 (32 + 2 + 1)
     * selects Friday, Monday and Sunday.
     */
    public int tage;
    Button btnMo, btnDi, btnMi, btnDo, btnFr, btnSa, btnSo;
    boolean boolSonntag, boolMontag, boolDienstag, boolMittwoch, boolDonnerstag, boolFreitag, boolSamstag;


    public ChangeTage(View view, int tage)
    {
        this.tage = tage;
        btnMo = view.findViewById(R.id.btnChangeMo);
        btnDi = view.findViewById(R.id.btnChangeDi);
        btnMi = view.findViewById(R.id.btnChangeMi);
        btnDo = view.findViewById(R.id.btnChangeDo);
        btnFr = view.findViewById(R.id.btnChangeFr);
        btnSa = view.findViewById(R.id.btnChangeSa);
        btnSo = view.findViewById(R.id.btnChangeSo);

        // Each day's bit is masked, shifted down and compared with 1. Bits above bit 6 are
        // ignored.
        boolSonntag = (tage & 0b1) == 1;
        boolMontag = ((tage & 0b10) >> 1 == 1);
        boolDienstag = ((tage& 0b100) >> 2 == 1);
        boolMittwoch = ((tage & 0b1000) >> 3 == 1);
        boolDonnerstag= ((tage & 0b10000) >> 4 == 1);
        boolFreitag = ((tage & 0b100000) >> 5 == 1);
        boolSamstag = ((tage & 0b1000000)  >> 6== 1);

        check(btnMo, boolMontag);
        check(btnDi, boolDienstag);
        check(btnMi, boolMittwoch);
        check(btnDo, boolDonnerstag);
        check(btnFr, boolFreitag);
        check(btnSa, boolSamstag);
        check(btnSo, boolSonntag);

        // Listeners are attached only after the buttons are drawn from the incoming mask.
        initListeners();
    }


    private void initListeners()
    {
        // Each listener flips its day's flag and redraws that button. `tage` is left untouched
        // until getInt.
        btnMo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolMontag = !boolMontag;
                check(btnMo, boolMontag);

            }
        });

        btnDi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolDienstag = !boolDienstag;
                check(btnDi, boolDienstag);
            }
        });

        btnMi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolMittwoch = !boolMittwoch;
                check(btnMi, boolMittwoch);
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolDonnerstag = !boolDonnerstag;
                check(btnDo, boolDonnerstag);
            }
        });

        btnFr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolFreitag = !boolFreitag;
                check(btnFr, boolFreitag);
            }
        });

        btnSa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolSamstag = !boolSamstag;
                check(btnSa, boolSamstag);
            }
        });

        btnSo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolSonntag = !boolSonntag;
                check(btnSo, boolSonntag);
            }
        });
    }

    /**
     * Bildet ein Integer aus den angeklickten Buttons
     * @return Integer mit angeklickten Tagen
     */
    public int getInt()
    {
        // Rebuilt from zero using the constructor's bit layout. For example, Monday and Friday
        // give 2 + 32 = 34. The field is overwritten, so any bits above bit 6 that were passed in
        // are lost.
        tage = 0;
        if (boolMontag)
        {
            tage+=2;
        }
        if (boolDienstag)
        {
            tage+=4;
        }
        if (boolMittwoch)
        {
            tage+=8;
        }
        if (boolDonnerstag)
        {
            tage+=16;
        }
        if (boolFreitag)
        {
            tage+=32;
        }
        if (boolSamstag)
        {
            tage+=64;
        }
        if (boolSonntag)
        {
            tage+=1;
        }

        return tage;
    }

    /**
     * Zeichnet einen Tag-Button je nach Auswahl
     * @param tv      der zu zeichnende Button
     * @param check   {boolean}, ob ein Tag angewählt ist.
     */
    void check(TextView tv, boolean check)
    {
        // Selected days get the filled border with white text, unselected ones the plain border
        // with black text.
        if (check)
        {
            tv.setBackgroundResource(R.drawable.border_fill);
            tv.setTextColor(Color.WHITE);
        }
        else
        {
            tv.setBackgroundResource(R.drawable.border);
            tv.setTextColor(Color.BLACK);
        }
    }
}
