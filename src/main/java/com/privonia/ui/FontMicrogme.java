/*
 * A TextView drawn in the M025094D.ttf asset font, the same font ButtonMicrogme uses; each
 * constructor calls init after super.
 */
package com.privonia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontMicrogme extends TextView {


    public FontMicrogme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FontMicrogme(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontMicrogme(Context context) {
        super(context);
        init();
    }


    /**
     * Overrides any typeface set in XML; the path is relative to the app's assets folder, and a
     * missing file throws.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "M025094D.ttf");
        setTypeface(tf);
    }
}
