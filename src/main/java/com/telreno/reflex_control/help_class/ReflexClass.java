/*
 * Shared styling helpers for the app's views: translucent colours, button styling for enabled and
 * disabled states, and toolbar setup. The toolbar gets a logo, black title text and a title chosen
 * by DeviceData.DEMO_VERSION.
 */
package com.telreno.reflex_control.help_class;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;

public class ReflexClass {

    /**
     * These are ARGB ints whose alpha byte 0x80 gives about half opacity.
     */
    public static int reflex_green = 0x8093BE49;
    public static int reflex_red = 0x80F27D78;
    public static int reflex_yellow = 0x80F2F782;
    public static int reflex_grey = 0x80DDDEDB;

    public static void designButton(Button button){
        button.setBackgroundResource(R.drawable.border_fill);
        button.setTextColor(Color.WHITE);
    }

    /**
     * A disabled button gets the grey border drawable and black text, instead of the filled
     * drawable with white text.
     */
    public static void designButton(Button button, boolean bool_button_is_enable){
        if(bool_button_is_enable){
            button.setBackgroundResource(R.drawable.border_fill);
            button.setTextColor(Color.WHITE);
        } else{
            button.setBackgroundResource(R.drawable.border_grey);
            button.setTextColor(Color.BLACK);
        }


    }

    public static void createReflexToolbar(Toolbar toolbar){
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);

        toolbar.setTitleTextColor(Color.BLACK);
        if(DeviceData.DEMO_VERSION){
            toolbar.setTitle("");
        }else{
            toolbar.setTitle("");
        }
    }

}
