/*
 * Shows a two-screen guide in one activity. Back on screen 2 returns to screen 1, and any other
 * screen passes the press to the superclass.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler21Activity extends Fehler_Super_Activity {

    /**
     * Screen number, 1 or 2, updated by both showLayout methods.
     */
    int currentView=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_21_1);
    }

    public void showLayout1(View v){
        setContentView(R.layout.fehler_21_1);
        currentView =1;
    }

    public void showLayout2(View v){
        setContentView(R.layout.fehler_21_2);
        currentView = 2;
    }

    /**
     * Only screen 2 steps back within the activity; every other value uses Fehler_Super_Activity's
     * handler.
     */
    public void onBackPressed(){
        switch (currentView){
            case 2:
                showLayout1(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }
}
