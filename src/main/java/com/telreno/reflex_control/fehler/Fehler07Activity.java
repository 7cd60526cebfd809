/*
 * Shows a four-screen guide in one activity by swapping layouts. currentView tracks the screen, so
 * back steps from N to N - 1 and screen 1 hands the press to the superclass.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler07Activity extends Fehler_Super_Activity {

    /**
     * Package-private screen number 1 to 4, set by each showLayout method alongside its layout.
     */
    int currentView=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_07_1);
    }

    public void showLayout1(View v){
        setContentView(R.layout.fehler_07_1);
        currentView =1;
    }

    public void showLayout2(View v){
        setContentView(R.layout.fehler_07_2);
        currentView = 2;
    }

    public void showLayout3(View v){
        setContentView(R.layout.fehler_07_3);
        currentView = 3;
    }

    public void showLayout4(View v) {
        setContentView(R.layout.fehler_07_4);
        currentView = 4;
    }

    /**
     * Back on screen 4 gives screen 3, and so on down to 1, where the default branch applies.
     */
    public void onBackPressed(){
        switch (currentView){
            case 2:
                showLayout1(null);
                break;
            case 3:
                showLayout2(null);
                break;
            case 4:
                showLayout3(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }
}
