/*
 * Button that applies a fixed look: a bordered fill background, white text and a bundled font.
 */
package com.telreno.control_smart.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.telreno.control_smart.core.R;

public class ReflexButton extends androidx.appcompat.widget.AppCompatButton {

    public ReflexButton(Context context) {
        super(context);
        init();
    }

    public ReflexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReflexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after super, so these values override any background, text color
     * or typeface given in XML attributes.
     */
    private void init() {
        this.setBackgroundResource(R.drawable.border_fill);
        this.setTextColor(Color.WHITE);
        this.setTypeface(ResourcesCompat.getFont(getContext(), R.font.netto_pro));
    }
}
