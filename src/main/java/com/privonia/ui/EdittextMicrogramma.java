/*
 * An EditText that shows its text in the microgrammad.otf asset font, set by init from every
 * constructor once super has applied the XML attributes.
 */
package com.privonia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EdittextMicrogramma extends EditText {

    public EdittextMicrogramma(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EdittextMicrogramma(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdittextMicrogramma(Context context) {
        super(context);
        init();
    }


    /**
     * Because this follows super, a typeface set in the layout XML is replaced rather than kept.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "microgrammad.otf");
        setTypeface(tf);
    }

}
