/*
 * Shows a five-screen guide in one activity by swapping layouts, with currentView recording the
 * shown screen. Back moves from screen N to N - 1, and screen 1 passes the press to
 * Fehler_Super_Activity.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;

import com.telreno.reflex_control.R;

public class Fehler08Activity extends Fehler_Super_Activity {

    /**
     * Package-private screen number 1 to 5; onCreate shows layout 1, which matches the initial
     * value.
     */
    int currentView=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_08_1);
    }

    /**
     * The View is ignored, so back handling can call this with null.
     */
    public void showLayout1(View v){
        setContentView(R.layout.fehler_08_1);
        currentView =1;
    }

    public void showLayout2(View v){
        setContentView(R.layout.fehler_08_2);
        currentView = 2;
    }

    public void showLayout3(View v){
        setContentView(R.layout.fehler_08_3);
        currentView = 3;
    }

    public void showLayout4(View v){
        setContentView(R.layout.fehler_08_4);
        currentView = 4;
    }

    public void showLayout5(View v){
        setContentView(R.layout.fehler_08_5);
        currentView = 5;
    }

    /**
     * Back on screen 5 shows layout 4; any value outside 2 to 5 goes to the superclass.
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
            default:
                super.onBackPressed();
                break;
        }
    }
}
