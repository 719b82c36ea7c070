/*
 * Button that reads a Font index and a BackColor from its XML attributes at construction, then
 * applies one of four typefaces bundled as assets. The typeface is chosen by the index in init.
 */
package com.draravio.myscn.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.draravio.myscn.R;

public class CustomButton extends Button {

	GradientDrawable shape;
	/**
	 * Read from the BackColor attribute; it stays 0 when the attribute is absent.
	 */
	private int backColor = 0;
	
	private int fontStyle;

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray font = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font, 0, 0);
		TypedArray backcolor = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BackColor, 0, 0);
		// Both typed arrays are recycled in finally, so they are released even if reading an
		// attribute throws.
		try {
		    fontStyle = font.getInteger(R.styleable.Font_Font, 0);		    
		    backColor = backcolor.getColor(R.styleable.BackColor_BackColor, 0);
		} finally {
		    font.recycle();
		    backcolor.recycle();
		}
		init();
	}

	public void init() {

		Typeface tf = null;

		// Index 0 is also the default when the Font attribute is missing; any value outside 0 to 3
		// leaves tf null when setTypeface runs.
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

		// Each view loads its font file from assets again; nothing is cached here.
		setTypeface(tf);
	}
}
