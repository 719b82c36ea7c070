/*
 * Hosts a WebViewFragment under a custom action bar whose colours and logo come from
 * SplashScreen.leftPanelModel.setting_info. That model must already be loaded with a non-null
 * setting_info before this activity starts. onCreate copies the intent extras "titel", "url" and
 * "from" into fields and into the fragment's arguments. It then swaps the fragment in with
 * changeFragment, which also writes the header into the action bar's title view.
 */
package com.draravio.myscn;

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

public class WebViewActivity extends ActionBarActivity  {
	
	private String from = "";
	
	public static String title;
	public static String url;
	
	private TextView mTitleTextView;
	
	private ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_home);
		
		// This must run before changeFragment, because changeFragment writes into mTitleTextView,
		// which is only created here.
		initActionBar();
		
		// getStringExtra returns null for a missing extra. The public static fields are
		// overwritten each time this activity is created.
		title = getIntent().getStringExtra("titel");
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("from");

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("titel", title);
		bundle.putString("from", from);
		
		Fragment fragment = new WebViewFragment();
		fragment.setArguments(bundle);
		// False keeps the first fragment off the back stack, so Back leaves the activity instead
		// of showing an empty container.
		changeFragment(fragment, title, false);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home: {
			finish();
			// Calling overridePendingTransition right after finish replaces the default exit
			// animation with the reversed slide.
			overridePendingTransition(R.anim.revers_activity_right_to_left,R.anim.revers_activity_left_to_right);
			break;
		}
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}

		return result;
	}
	
	private void initActionBar(){
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		
		Drawable d = getResources().getDrawable(R.drawable.back);
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		// SRC_ATOP tints the back arrow while keeping its shape.
		d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour), PorterDuff.Mode.SRC_ATOP);
		mActionBar.setHomeAsUpIndicator(d);
		
		// set action bar background colour
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_background_colour)));
		
		// define custom view to add into action bar
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
		
		// bind view
		ImageButton mImageButton=(ImageButton)mCustomView.findViewById(R.id.ibtn_menu);
		mImageButton.setVisibility(View.GONE);
		mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_titel);
		// Tapping the title also closes the activity, but without the custom transition used for
		// the home button.
		mTitleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleTextView.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_text_colour));
		ImageView headerImage = (ImageView)mCustomView.findViewById(R.id.header_image);
		Glide.with(this).load(SplashScreen.leftPanelModel.setting_info.navigation_bar_logo_url.replace("www.", "http://")).into(headerImage);
		
		// set image icon and text
		mActionBar.setDisplayShowTitleEnabled(false);
		// The default title is hidden just above, so this custom view is the only header shown.
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}
	
	/**
	 * Replaces whatever is in main_content with the target under the tag "mContent". It adds the
	 * transaction to the back stack only when asked.
	 */
	public void changeFragment(Fragment targetFragment,
			String header, boolean isAddToBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.main_content, targetFragment, "mContent");
		if (isAddToBackStack) {
			ft.addToBackStack(null);
		}
		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit is scheduled rather than run at once, so the title below can change before the
		// new fragment appears.
		ft.commit();
		
		// set only title of action bar
		mTitleTextView.setText(header);
	}
	
	/**
	 * Like changeFragment, this needs initActionBar to have run first, because it writes to
	 * mTitleTextView.
	 */
	private void setActionBarTitle(String header) {
		SpannableString s = new SpannableString(header);
		s.setSpan(new TypefaceSpan(this, "Proxima Nova Regular.ttf"), 0,
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTitleTextView.setText(header);
	}

}
