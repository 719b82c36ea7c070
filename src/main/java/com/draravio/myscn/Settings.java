/*
 * Shows SettingsFragment under an action bar styled from the feed's setting_info, with the feed's
 * logo and a tinted back arrow as the up indicator. initActionBar must run before changeFragment,
 * because changeFragment writes into the title view that initActionBar creates. The placeholder
 * title text set there is replaced by "Settings" straight away. Both the up button and a tap on
 * the title close the activity.
 */
package com.draravio.myscn;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravio.myscn.utils.TypefaceSpan;
import com.bumptech.glide.Glide;

public class Settings extends ActionBarActivity {
	private String url;
	private String title;
	private ActionBar mActionBar;
	private TextView mTitleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored after the process died, the feed is gone: start over from the splash screen.
		if (SplashScreen.leftPanelModel == null) {
			startActivity(new Intent(this, SplashScreen.class));
			finish();
			return;
		}

		setContentView(R.layout.school_home);
		initActionBar();	
		Fragment fragment = new SettingsFragment();
		// The fragment is not added to the back stack, so with an empty stack a back press
		// finishes the activity instead of popping the only fragment and leaving main_content
		// empty.
		changeFragment(fragment, "Settings", false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		// Up finishes the activity, and the reverse animation pair must be set right after finish
		// to apply to this exit.
		case android.R.id.home:
			finish();
			overridePendingTransition(
					R.anim.revers_activity_right_to_left,
					R.anim.revers_activity_left_to_right);
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	private void initActionBar() {		
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		// This plain back drawable is replaced below by a copy tinted with the feed's icon colour.
		mActionBar.setHomeAsUpIndicator(R.drawable.back);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_background_colour)));
		
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
		mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_titel);
		
		mTitleTextView.setText("My Own Title");
		ImageButton ibtnMenu = (ImageButton) mCustomView.findViewById(R.id.ibtn_menu);
		// Hidden, because this screen has no drawer for the menu button to open.
		ibtnMenu.setVisibility(View.GONE);
		mTitleTextView.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_text_colour));
		ImageView headerImage=(ImageView)mCustomView.findViewById(R.id.header_image);
		Glide.with(this).load(SplashScreen.leftPanelModel.setting_info.navigation_bar_logo_url.replace("www.", "http://")).into(headerImage);		
		
		Drawable d=getResources().getDrawable(R.drawable.back);
		d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour),PorterDuff.Mode.SRC_ATOP);
		mActionBar.setHomeAsUpIndicator(d);
		mTitleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the screen like up, but without the reverse animation.
				finish();
			}
		});

		// Set the custom action bar layout
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);		
		
	}

	public void changeFragment(Fragment targetFragment, String header, boolean isAddToBackStack) {

	    FragmentManager manager = getSupportFragmentManager();
	    FragmentTransaction ft = manager.beginTransaction();

	    // Same replace-by-tag pattern as the main screen. Here the header goes straight into the
	    // custom title view, which must already exist.
	    ft.replace(R.id.main_content, targetFragment, "mContent");
		
		if(isAddToBackStack) {
			ft.addToBackStack(null);
		}
	    
	    ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

	    ft.commit();
	    mTitleTextView.setText(header);
	}
	
	private void setActionBarTitle(String header) {
		SpannableString s = new SpannableString(header);
	    s.setSpan(new TypefaceSpan(this, "Proxima Nova Regular.ttf"), 0, s.length(),
	             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    mTitleTextView.setText(Html.fromHtml("<font color=#ff0000>"+header+"</font>"));
	    
	}	
}
