/*
 * A text span that draws and measures the text it covers in a font loaded from the app's assets.
 */
package com.draravio.myscn.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the typeface fonts/<name> from the app's assets on the text it spans.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // The name is looked up under fonts/ in the assets, and the font is loaded once here
        // rather than on every draw.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
    }

    /**
     * Setting the font for measuring as well as drawing keeps measured widths in step with what is
     * drawn.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
