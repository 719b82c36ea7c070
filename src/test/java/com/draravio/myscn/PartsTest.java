/*
 * Checks smaller parts in isolation under Robolectric, each against the application context or a
 * bare activity. It checks which asset font the custom text views and TypefaceSpan apply, how
 * ViewPagerAdapter adds, removes and closes its pages, and that AppPreferences returns defaults
 * and then stored values through a new instance. Expected fonts are loaded straight from the
 * assets with the same file naming, so each comparison is against a typeface built the same way.
 */
package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draravio.myscn.adapter.ViewPagerAdapter;
import com.draravio.myscn.customviews.CustomButton;
import com.draravio.myscn.customviews.CustomCheckBox;
import com.draravio.myscn.customviews.CustomEditText;
import com.draravio.myscn.customviews.CustomTextView;
import com.draravio.myscn.utils.AppPreferences;
import com.draravio.myscn.utils.TypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds the asset path from a weight name; "Bold" gives fonts/Proxima Nova Bold.ttf.
	 */
	private Typeface font(String name) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Proxima Nova " + name + ".ttf");
	}

	@Test
	public void customViewsTakeTheFontOfTheirFontAttribute() {
		// The array index is the Font attribute value: 0 is Bold, 1 Light, 2 Regular and 3
		// Semibold.
		String[] fonts = { "Bold", "Light", "Regular", "Semibold" };
		for (int value = 0; value < fonts.length; value++) {
			AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.Font, String.valueOf(value)).build();
			// All four custom view types must agree on the same value-to-font mapping.
			TextView[] views = { new CustomTextView(context, attrs), new CustomButton(context, attrs), new CustomCheckBox(context, attrs), new CustomEditText(context, attrs) };
			for (TextView view : views) {
				assertEquals(view.getClass().getSimpleName() + " " + value, font(fonts[value]), view.getTypeface());
			}
		}
		// With no Font attribute, a custom view falls back to Bold, the same font as value 0.
		assertEquals(font("Bold"), new CustomTextView(context, Robolectric.buildAttributeSet().build()).getTypeface());
	}

	@Test
	public void typefaceSpanSetsTheAssetFont() {
		TextPaint paint = new TextPaint();
		// The draw path and, below, the measure path each set the span's font on the paint they
		// are given.
		new TypefaceSpan(context, "Proxima Nova Regular.ttf").updateDrawState(paint);
		assertEquals(font("Regular"), paint.getTypeface());
		paint = new TextPaint();
		new TypefaceSpan(context, "Proxima Nova Light.ttf").updateMeasureState(paint);
		assertEquals(font("Light"), paint.getTypeface());
	}

	@Test
	public void viewPagerAdapterMakesOnePagePerImageAndCloseFinishes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPagerAdapter adapter = new ViewPagerAdapter(activity, new ArrayList<String>(Arrays.asList("http://newsfeed.example/images/blue.png", "http://newsfeed.example/images/green.png")));
		ViewPager pager = new ViewPager(activity);
		assertEquals(2, adapter.getCount());
		// The adapter adds the page for position 1 to the pager, making it the pager's only child.
		// The returned view itself serves as the key, which is why isViewFromObject(page, page)
		// holds.
		View page = (View) adapter.instantiateItem(pager, 1);
		assertEquals(page, pager.getChildAt(0));
		assertTrue(adapter.isViewFromObject(page, page));
		// destroyItem removes the view again, leaving the pager empty.
		adapter.destroyItem(pager, 1, page);
		assertEquals(0, pager.getChildCount());
		assertFalse(activity.isFinishing());
		// The close button finishes the hosting activity, even after its page has left the pager.
		page.findViewById(R.id.ibtn_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preferencesAreReadBackAfterARestart() {
		AppPreferences preferences = new AppPreferences(context);
		// Unset keys give "" for text, -1 for int, 0 for long and false for boolean.
		assertEquals("", preferences.getStringPreference("text_size"));
		assertEquals(-1, preferences.getIntPreference("count"));
		assertEquals(0, preferences.getLongPreference("time"));
		assertFalse(preferences.getBooleanPreference("seen"));
		preferences.setStringPreference("text_size", "large");
		preferences.setIntPreference("count", 3);
		// 1234567890123 is larger than the int maximum of 2147483647, so reading it back intact
		// shows the value is kept as a long.
		preferences.setLongPreference("time", 1234567890123L);
		preferences.setBooleanPreference("seen", true);

		// A second instance over the same context must read back what the first one wrote.
		AppPreferences restarted = new AppPreferences(context);
		assertEquals("large", restarted.getStringPreference("text_size"));
		assertEquals(3, restarted.getIntPreference("count"));
		assertEquals(1234567890123L, restarted.getLongPreference("time"));
		assertTrue(restarted.getBooleanPreference("seen"));
	}
}
