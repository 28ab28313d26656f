/*
 * A TextInputLayout that passes the microgrammad.otf asset font to its own setTypeface from every
 * constructor, so the layout's floating hint label uses that font.
 */
package com.privonia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

public class TextInputLayoutMicrogramma extends TextInputLayout {

    public TextInputLayoutMicrogramma(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextInputLayoutMicrogramma(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextInputLayoutMicrogramma(Context context) {
        super(context);
        init();
    }


    /**
     * During XML inflation this runs in the constructor, before any child EditText is added; a
     * missing asset makes createFromAsset throw.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "microgrammad.otf");
        setTypeface(tf);
    }
}
