/*
 * Shows an eleven-screen guide inside one activity by replacing the content view each time, and
 * touches no device data. Each showLayoutN sets layout N and stores N in currentView.
 * onBackPressed uses that number to show the previous screen, and it leaves through the superclass
 * only from screen 1 or an unknown number.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler14Activity extends Fehler_Super_Activity {

    /**
     * Package-private screen number 1 to 11; starts at 1 to match the layout onCreate sets.
     */
    int currentView = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_14_1);
    }

    /**
     * The View argument is unused, so the same method serves as a click target and as the back
     * step from screen 2.
     */
    public void showLayout1(View v){
        setContentView(R.layout.fehler_14_1);
        currentView = 1;
    }

    public void showLayout2(View v){
        setContentView(R.layout.fehler_14_2);
        currentView = 2;
    }

    public void showLayout3(View v){
        setContentView(R.layout.fehler_14_3);
        currentView = 3;
    }

    public void showLayout4(View v){
        setContentView(R.layout.fehler_14_4);
        currentView = 4;
    }

    public void showLayout5(View v){
        setContentView(R.layout.fehler_14_5);
        currentView = 5;
    }

    public void showLayout6(View v){
        setContentView(R.layout.fehler_14_6);
        currentView = 6;
    }

    public void showLayout7(View v){
        setContentView(R.layout.fehler_14_7);
        currentView = 7;
    }

    public void showLayout8(View v){
        setContentView(R.layout.fehler_14_8);
        currentView = 8;
    }

    public void showLayout9(View v){
        setContentView(R.layout.fehler_14_9);
        currentView = 9;
    }

    public void showLayout10(View v){
        setContentView(R.layout.fehler_14_10);
        currentView = 10;
    }

    public void showLayout11(View v){
        setContentView(R.layout.fehler_14_11);
        currentView = 11;
    }

    /**
     * Screen N goes back to N - 1; from screen 11, ten back presses reach screen 1, and the next
     * one reaches the superclass.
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
            default:
                super.onBackPressed();
                break;
        }
    }
}
