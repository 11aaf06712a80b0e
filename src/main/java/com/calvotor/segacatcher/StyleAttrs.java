package com.calvotor.segacatcher;

/**
 * StyledTextView の属性（values/attrs.xml の declare-styleable StyledTextView）
 */
public final class StyleAttrs {
    public static final int[] ATTRS = R.styleable.StyledTextView;
    public static final int FONT_ATTR = R.styleable.StyledTextView_fontPath;
}
