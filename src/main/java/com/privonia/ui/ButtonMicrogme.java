/*
 * A Button whose text is drawn in the M025094D.ttf asset font, loaded by a shared init that every
 * constructor calls after super.
 */
package com.privonia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonMicrogme extends Button {


    public ButtonMicrogme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ButtonMicrogme(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonMicrogme(Context context) {
        super(context);
        init();
    }


    /**
     * This runs after super, so it replaces any typeface given by XML attributes; createFromAsset
     * throws if the asset is missing.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "M025094D.ttf");
        setTypeface(tf);
    }
}
