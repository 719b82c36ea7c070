/*
 * CheckBox that reads a Font index from its XML attributes and applies the matching typeface
 * bundled as an asset.
 */
package com.draravio.myscn.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.draravio.myscn.R;

public class CustomCheckBox extends CheckBox {

	private int fontStyle;

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font, 0, 0);
		// The typed array is recycled in finally even if reading the attribute fails.
		try {
			fontStyle = a.getInteger(R.styleable.Font_Font, 0);
		} finally {
			a.recycle();
		}
		init();
	}

	public void init() {
		Typeface tf = null;

		// A missing attribute gives 0; values outside 0 to 3 leave tf null when setTypeface runs.
		if (fontStyle == 0) {
			tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Proxima Nova Bold.ttf");
		}
		
		else if (fontStyle == 1)
		{
			tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Proxima Nova Light.ttf");
		}
		
		else if (fontStyle == 2)
		{
			tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Proxima Nova Regular.ttf");
		}
		
		else if (fontStyle == 3)
		{
			tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Proxima Nova Semibold.ttf");
		}
		
		setTypeface(tf);
	}
}
