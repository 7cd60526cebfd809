/*
 * Shows an eleven-screen guide inside one activity by replacing the content view, and reads or
 * writes no data beyond the screen number. Each showLayoutN sets layout N and records N in
 * currentView. The View argument is ignored, so onBackPressed can call these methods with null.
 * Back steps from screen N to N - 1, and only screen 1, or a number outside 2 to 11, passes the
 * press to the superclass.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler02_1Activity extends Fehler_Super_Activity {

    /**
     * Screen number, 1 to 11, kept in step with the layout by every showLayout method; it starts
     * at 1 because onCreate shows the first layout.
     */
    private int currentView = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_02_1_1);
    }

    /**
     * Ignores its View, so it serves both as a click target and as the back step from screen 2.
     */
    public void showLayout1(View v) {
        setContentView(R.layout.fehler_02_1_1);
        currentView = 1;
    }

    public void showLayout2(View v) {
        setContentView(R.layout.fehler_02_1_2);
        currentView = 2;
    }

    public void showLayout3(View v) {
        setContentView(R.layout.fehler_02_1_3);
        currentView = 3;
    }

    public void showLayout4(View v) {
        setContentView(R.layout.fehler_02_1_4);
        currentView = 4;
    }

    public void showLayout5(View v) {
        setContentView(R.layout.fehler_02_1_5);
        currentView = 5;
    }

    public void showLayout6(View v) {
        setContentView(R.layout.fehler_02_1_6);
        currentView = 6;
    }

    public void showLayout7(View v) {
        setContentView(R.layout.fehler_02_1_7);
        currentView = 7;
    }

    public void showLayout8(View v) {
        setContentView(R.layout.fehler_02_1_8);
        currentView = 8;
    }

    public void showLayout9(View v) {
        setContentView(R.layout.fehler_02_1_9);
        currentView = 9;
    }

    public void showLayout10(View v) {
        setContentView(R.layout.fehler_02_1_10);
        currentView = 10;
    }

    public void showLayout11(View v) {
        setContentView(R.layout.fehler_02_1_11);
        currentView = 11;
    }

    /**
     * Each case maps screen N to showLayout for N - 1; on screen 7, for example, back shows layout
     * 6 and sets currentView to 6, and a second back then shows 5.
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
            case 6:
                showLayout5(null);
                break;
            case 7:
                showLayout6(null);
                break;
            case 8:
                showLayout7(null);
                break;
            case 9:
                showLayout8(null);
                break;
            case 10:
                showLayout9(null);
                break;
            case 11:
                showLayout10(null);
                break;
            // Screen 1 has no earlier screen, so the press goes on to Fehler_Super_Activity's
            // handler.
            default:
                super.onBackPressed();
                break;
        }
    }
}
