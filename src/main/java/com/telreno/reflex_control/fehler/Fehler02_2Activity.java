/*
 * Shows a five-screen guide in one activity by swapping layouts. currentView tracks the shown
 * screen, so back moves from screen N to N - 1 and screen 1 passes the press to the superclass.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler02_2Activity extends Fehler_Super_Activity {

    /**
     * Screen number 1 to 5; it must change together with every setContentView so that back
     * navigation stays in step.
     */
    private int currentView = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_02_2_1);
    }

    public void showLayout1(View v) {
        setContentView(R.layout.fehler_02_2_1);
        currentView = 1;
    }

    public void showLayout2(View v) {
        setContentView(R.layout.fehler_02_2_2);
        currentView = 2;
    }

    public void showLayout3(View v) {
        setContentView(R.layout.fehler_02_2_3);
        currentView = 3;
    }

    public void showLayout4(View v) {
        setContentView(R.layout.fehler_02_2_4);
        currentView = 4;
    }

    public void showLayout5(View v) {
        setContentView(R.layout.fehler_02_2_5);
        currentView = 5;
    }

    /**
     * On screen 3, for example, back calls showLayout2, which sets both the layout and currentView
     * to 2.
     */
    public void onBackPressed() {
        switch (currentView) {
            case 2:
                showLayout1(null);
                break;
            case 3:
                showLayout2(null);
                break;
            case 4:
                showLayout3(null);
                break;
            case 5:
                showLayout4(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }
}
