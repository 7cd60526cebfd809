/*
 * Static helpers that give buttons and toolbars the app's shared look and switch buttons between
 * usable and greyed-out states.
 */
package com.telreno.control_smart.helpClasses;

import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;

public class ReflexClass {

	/**
	 * Colors are ARGB ints with alpha 0x80, about half transparent.
	 */
	public static int reflex_green = 0x8093BE49;
	public static int reflex_grey = 0x80DDDEDB;
	public static int reflex_yellow = 0x80F2F782;
	public static int reflex_red = 0x80F27D78;

	public static void designButton(Button button){
		button.setBackgroundResource(R.drawable.border_fill);
		button.setTextColor(Color.WHITE);
	}

	/**
	 * Enabled gets the filled border with white text, and disabled gets the grey border with black
	 * text. This only styles the button; it does not change whether it can be clicked.
	 */
	public static void designButton(Button button, boolean enabled){
		if(enabled){
			button.setBackgroundResource(R.drawable.border_fill);
			button.setTextColor(Color.WHITE);
		} else {
			button.setBackgroundResource(R.drawable.border_grey);
			button.setTextColor(Color.BLACK);

		}

	}

	public static void createReflexToolbar(Toolbar toolbar){
		toolbar.setNavigationIcon(R.drawable.ic_30_logo);
		toolbar.setTitleTextColor(Color.BLACK);
		if(DeviceData.DEMO_VERSION){
			toolbar.setTitle("");


		} else {

			toolbar.setTitle("");

		}
	}



	//Den Button anklickbar/nicht anklickbar machen

	public static void disableButton(Button button){
		// Blocks clicks and halves the opacity; enableButton restores both.
		button.setEnabled(false);
		button.setAlpha(0.5f);
	}
	public static void enableButton(Button button){
		button.setEnabled(true);
		button.setAlpha(1);
	}

}
