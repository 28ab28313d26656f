/*
 * A Button whose text is drawn in the microgrammad.otf asset font; all three constructors call
 * init after super, so inflated and code-built buttons look alike.
 */
package com.privonia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonMicrogramma extends Button {


    public ButtonMicrogramma(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ButtonMicrogramma(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonMicrogramma(Context context) {
        super(context);
        init();
    }


    /**
     * Builds a new Typeface for each instance; if the asset file is missing, createFromAsset
     * throws during construction.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "microgrammad.otf");
        setTypeface(tf);
    }
}
