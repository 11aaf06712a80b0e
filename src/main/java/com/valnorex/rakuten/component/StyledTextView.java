/*
 * A text view that reads a font asset path from its XML attributes and applies the matching
 * typeface, cached by the shared Methods helper.
 */
package com.valnorex.rakuten.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvotor.segacatcher.StyleAttrs;
import com.calvotor.segacatcher.global.Globals;

/**
 * attach typeface to textview
 */
public class StyledTextView extends AppCompatTextView {
    private Globals globals;

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        globals = Globals.getInstance(context);
        applyTypefaceAttributes(context, attrs);
    }

    private void applyTypefaceAttributes(Context context, AttributeSet attrs) {
        // If the font attribute is missing, font is null, and getTypeface returns null for it.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleAttrs.ATTRS);
        String font = ta.getString(StyleAttrs.FONT_ATTR);
        try {
            Typeface tf = globals.methods.getTypeface(font);
            setTypeface(tf);
            // recycle runs only after the typeface is applied; if loading throws, the trace is
            // printed and recycle is skipped.
            ta.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
