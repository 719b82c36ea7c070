/*
 * Runs the main screen: a drawer of expandable categories built from the feed in SplashScreen's
 * static models, a news list fragment in the content area, and a web-view ad strip. onCreate
 * builds the drawer lists and styles the action bar from the feed's setting_info. It then shows
 * either the general category or the selection saved before the activity was recreated. Drawer
 * taps come back through onDrawerItemClick. That method either opens a sub-category in
 * WebViewActivity or clears the back stack and shows a new NewsListFragment. The category,
 * sub-category, general and web-view fields record the current selection so onSaveInstanceState
 * can store it and onCreate can rebuild the same list.
 */
package com.draravio.myscn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravio.myscn.adapter.NewAdapter;
import com.draravio.myscn.model.CategoryType;
import com.draravio.myscn.utils.NetworkInformer;
import com.draravio.myscn.utils.TypefaceSpan;
import com.draravio.myscn.utils.Util;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements NewAdapter.OnActionHandler {
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private String mActivityTitle;
	private ExpandableListView mDrawerList;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Static, so it is shared by every instance of this activity. It is true while the general
	 * category is shown, and then onSaveInstanceState stores the general category's key as the
	 * sub-category.
	 */
	public static boolean isHome = false;
	private TextView mTitleTextView;
	private WebView webAd;
	private int width, height;
	/**
	 * Index, in the feed's category list, of the category flagged is_general_category, set by
	 * setGroupData. It stays 0 if no category is flagged, and if several are flagged the last one
	 * wins.
	 */
	private int generalCategoryId;
	private boolean isGeneral = false;
	private boolean isWebViewBool = false;
	private String category = "";
	private String subCategoryStr = "";
	/**
	 * One CategoryType per feed category, in feed order; childItem holds, at the same index, an
	 * ArrayList<String> of that category's sub-category keys.
	 */
	ArrayList<CategoryType> groupItem = new ArrayList<CategoryType>();
	ArrayList<Object> childItem = new ArrayList<Object>();
	String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored after the process died, the feed is gone: start over from the splash screen.
		if (SplashScreen.leftPanelModel == null) {
			startActivity(new Intent(this, SplashScreen.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;

		mDrawerList = (ExpandableListView) findViewById(R.id.navList);
		// The drawer width is a percentage of the screen width, so the setting must parse as an
		// integer. For example, 1080 px at "80" gives 1080 * 80 / 100 = 864 px.
		mDrawerList.getLayoutParams().width = (width * Integer.parseInt(SplashScreen.leftPanelModel.setting_info.left_panel_width_in_percentage)) / 100;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mActivityTitle = getTitle().toString();

		webAd = (WebView) findViewById(R.id.web_ad);

		addDrawerItems();
		setupDrawer();

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

		mDrawerList.setDivider(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_header_ruler_colour)));
		mDrawerList.setDividerHeight(1);
		mDrawerList.setChildDivider(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_subHeader_ruler_colour)));
		mDrawerList.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_subHeader_ruler_colour));

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
		mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_titel);
		mTitleTextView.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_text_colour));
		ImageButton ibtnMenu = (ImageButton) mCustomView.findViewById(R.id.ibtn_menu);
		ImageView headerImage = (ImageView) mCustomView.findViewById(R.id.header_image);
		Glide.with(this).load(SplashScreen.leftPanelModel.setting_info.navigation_bar_logo_url.replace("www.", "http://")).into(headerImage);
		Drawable d = getResources().getDrawable(R.drawable.ic_navigation_menu);
		d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour), PorterDuff.Mode.SRC_ATOP);

		ibtnMenu.setImageDrawable(d);
		// The menu button, the title and the logo each toggle the drawer the same way: close it if
		// open, otherwise open it.
		ibtnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

		mTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

		headerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		setActionBarBackground();
		setGroupData();
		setChildGroupData();

		// A fresh start shows the general category, titled with its key. The restored case
		// rebuilds the saved selection with the same bundle keys that NewsListFragment receives
		// from onDrawerItemClick.
		if (savedInstanceState == null) {
			MainActivity.isHome = true;
			Bundle bundle = new Bundle();
			isGeneral = true;
			bundle.putBoolean("is_general", true);
			Fragment fragment = new NewsListFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, SplashScreen.leftPanelModel.Category.get(generalCategoryId).key, true);
		} else {
			category = savedInstanceState.getString("category");
			subCategoryStr = savedInstanceState.getString("sub_category");
			isWebViewBool = savedInstanceState.getBoolean("is_webview");
			isGeneral = savedInstanceState.getBoolean("is_general");
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_general", isGeneral);
			bundle.putString("category", category);
			bundle.putString("sub_category", subCategoryStr);
			bundle.putBoolean("is_webview", isWebViewBool);
			Fragment fragment = new NewsListFragment();
			fragment.setArguments(bundle);
			// Queues removal of the back-stack entries restored with the activity, so the new list
			// is the only entry and onBackPressed's count of 1 still means the last screen.
			popBackStack();
			// onSaveInstanceState stores the general key as sub_category when isHome is set, so
			// the general case takes its title from subCategoryStr. Otherwise it uses the category
			// name.
			changeFragment(fragment, isGeneral ? subCategoryStr : category, true);
		}

		loadAd();

		// A tap on the ad (its up event) opens the click URL once. Returning false leaves the event
		// for the WebView to handle as well.
		webAd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					Util.openWebLink(MainActivity.this, SplashScreen.leftPanelModel.setting_info.advertisement_click_URL);
				return false;
			}
		});

		// If the package lookup throws, version keeps its previous value and the exception is only
		// printed.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		String currentVersion = SplashScreen.leftPanelModel.setting_info.android_app_version;
		// The check is a case-insensitive string match, so any difference, older or newer, shows
		// the update dialog. For example, "1.2" against "1.3" prompts the user, but "1.2" against
		// "1.2" does not.
		if (!version.equalsIgnoreCase(currentVersion)) {

			showVersionUpdateDialog(this, "Update", "New version is available at play store. Please update to latest version to better serve you.");
		}

	}

	public void setActionBarBackground() {

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_background_colour)));
	}

	public void loadAd() {
		// Setting a plain WebViewClient keeps pages and redirects loading inside this WebView
		// instead of handing them to a browser.
		webAd.getSettings().setJavaScriptEnabled(true);
		webAd.setWebViewClient(new WebViewClient());
		webAd.loadUrl(SplashScreen.leftPanelModel.setting_info.advertisement_URL);
	}

	public void hideAd() {
		webAd.setVisibility(View.GONE);
	}

	public void visibleAd() {
		webAd.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
		// Each restart builds a new adapter and a new drawer toggle. The new toggle replaces the
		// drawer listener set earlier.
		addDrawerItems();
		setupDrawer();
		super.onRestart();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// On the home screen the general category's key is saved, which is guarded so an empty
		// category list does not throw. Elsewhere the last drawer selection is saved.
		if (isHome) {
			if (SplashScreen.leftPanelModel.Category.size() > 0)
				savedInstanceState.putString("sub_category", SplashScreen.leftPanelModel.Category.get(generalCategoryId).key);
		} else {
			savedInstanceState.putString("sub_category", subCategoryStr);
		}
		savedInstanceState.putString("category", category);
		savedInstanceState.putBoolean("is_webview", isWebViewBool);
		savedInstanceState.putBoolean("is_general", isGeneral);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Reapplied on each resume using the screen height captured in onCreate. For example, 1920
		// px at "10" gives a 192 px ad.
		setAdHeight();
		super.onResume();
	}

	public void setAdHeight() {
		// The percentage setting must parse as an integer, just like the drawer width.
		webAd.getLayoutParams().height = (height * Integer
				.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)) / 100;
		webAd.requestLayout();
	}

	public void addDrawerItems() {

		// The adapter gets the live groupItem and childItem lists. The handler is registered
		// through a static setter on NewAdapter, so it is set for the class rather than for this
		// adapter instance.
		mDrawerList.setAdapter(new NewAdapter(this, groupItem, childItem));
		NewAdapter.setOnActionHandler(this);
	}

	private void setupDrawer() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(mActivityTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};
		// The toggle's own indicator is off. The custom menu button opens the drawer instead, and
		// the toggle is kept only as the drawer listener for its open and close callbacks.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after onCreate has restored state, so the toggle matches whether the drawer is
		// open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void setGroupData() {
		// Cleared first, so calling this again rebuilds the list rather than appending to it. For
		// example, categories A (not general) and B (general) give groupItem [A, B] and
		// generalCategoryId 1.
		groupItem.clear();
		CategoryType category = null;
		for (int i = 0; i < SplashScreen.leftPanelModel.Category.size(); i++) {
			category = new CategoryType();

			category.setCategoryName(SplashScreen.leftPanelModel.Category.get(i).key);
			if (SplashScreen.leftPanelModel.Category.get(i).is_general_category) {
				generalCategoryId = i;
				category.setCategoryType(true);
			} else {
				category.setCategoryType(false);
			}
			groupItem.add(category);
		}
		Log.e("id : ", "" + generalCategoryId);
	}

	public void setChildGroupData() {

		// Each category adds exactly one child list, even an empty one, so index i here always
		// lines up with groupItem index i.
		childItem.clear();
		for (int i = 0; i < SplashScreen.leftPanelModel.Category.size(); i++) {

			ArrayList<String> child = new ArrayList<String>();
			for (int j = 0; j < SplashScreen.leftPanelModel.Category.get(i).data.size(); j++) {
				child.add(SplashScreen.leftPanelModel.Category.get(i).data.get(j));

			}
			childItem.add(child);
		}
	}

	public void popBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack only queues a pop, so the entry count does not drop inside the loop. One
		// pop is queued per entry present when the loop starts.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}

	public void changeFragment(Fragment targetFragment, String header, boolean isAddToBackStack) {

		invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		// Replaces whatever is in main_content under the tag "mContent". The commit runs later,
		// but the header text is set at once.
		ft.replace(R.id.main_content, targetFragment, "mContent");

		if (isAddToBackStack) {
			ft.addToBackStack(null);
		}

		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		ft.commit();
		mTitleTextView.setText(header);
	}

	public void setActionBarTitle(String header) {
		SpannableString s = new SpannableString(header);
		s.setSpan(new TypefaceSpan(this, "Proxima Nova Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Stored so the drawer-close callback restores this title. The visible title is set from
		// HTML with a red font colour.
		mActivityTitle = header;
		getSupportActionBar().setTitle(Html.fromHtml("<font color=#ff0000>" + header + "</font>"));
	}

	@Override
	public void onDrawerItemClick(int groupPosition, int childPosition) {
		Bundle bundle = new Bundle();
		String subCategory = "";
		isWebViewBool = false;
		String url = "";
		// A tap anywhere in the general group, child or header, resets NewAdapter's static
		// highlight to the first header and child and shows the general list. In that case
		// childPosition is not used.
		if (groupPosition == generalCategoryId) {
			MainActivity.isHome = true;
			isGeneral = true;
			subCategory = groupItem.get(generalCategoryId).getCategoryName();
			bundle.putBoolean("is_general", true);
			NewAdapter.highlightedHeaderPosition = 0;
			NewAdapter.highlightedChildPosition = 0;
		} else {
			MainActivity.isHome = false;
			isGeneral = false;
			bundle.putBoolean("is_general", false);
			category = groupItem.get(groupPosition).getCategoryName();
			bundle.putString("category", groupItem.get(groupPosition).getCategoryName());
			boolean isWebView = false;
			// Finds the tapped sub-category key by matching the group name against the feed's
			// category keys, ignoring case. If several keys match, the last match wins, and if
			// none matches subCategory stays "".
			for (int i = 0; i < SplashScreen.leftPanelModel.Category.size(); i++) {
				if (SplashScreen.leftPanelModel.Category.get(i).key.equalsIgnoreCase(groupItem.get(groupPosition).getCategoryName())) {
					subCategory = SplashScreen.leftPanelModel.Category.get(i).data.get(childPosition);
				}
			}
			// Both lookups match the sub-category on Sub_Category_Key. Each break leaves only the
			// inner loop.
			for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
				if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(groupItem.get(groupPosition).getCategoryName())) {
					for (int j = 0; j < SplashScreen.newsDetailModel.Category.get(i).Category_Data.size(); j++) {
						if (subCategory.equalsIgnoreCase(SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Key)) {
							if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Should_Open_In_WebView) {
								isWebView = true;
								break;
							}
						}
					}
				}
			}

			// Takes the URL from the first entry of the matched sub-category's data, but only when
			// the first search found Should_Open_In_WebView. If isWebView is false, url stays "".
			for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
				if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(category)) {
					for (int j = 0; j < SplashScreen.newsDetailModel.Category.get(i).Category_Data.size(); j++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Key.equalsIgnoreCase(subCategory)) {
							if (isWebView) {
								url = SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data.get(0).detail_description_url;
								break;
							}
						}
					}
				}
			}
			subCategoryStr = subCategory;
			bundle.putString("sub_category", subCategory);
			isWebViewBool = isWebView;
			bundle.putBoolean("is_webview", isWebView);
		}

		// The web-view branch leaves the current list and back stack as they are and only starts
		// WebViewActivity, or shows the feed's no-internet message when offline. The selection
		// fields above are still updated, so a later save records this sub-category.
		if (isWebViewBool) {
			if (NetworkInformer.isNetworkConnected(this)) {
				mDrawerLayout.closeDrawer(mDrawerList);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("from", "");
				intent.putExtra("titel", subCategory);
				intent.putExtra("url", url.replace("www.", "http://"));
				startActivity(intent);
			} else {
				Util.dialog(this, getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
			}

		} else {
			// The old back stack is cleared before the new list is added, so after this click the
			// back stack holds a single entry.
			popBackStack();
			mDrawerLayout.closeDrawer(mDrawerList);
			Fragment fragment = new NewsListFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, groupItem.get(groupPosition).getCategoryName(), true);
		}
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawers();
		} else {
			FragmentManager fm = getSupportFragmentManager();
			// With a single entry, a normal back press would pop the only list and leave
			// main_content empty, so the user is asked to confirm leaving instead.
			if (fm.getBackStackEntryCount() == 1) {
				showLogoutDialog(MainActivity.this, getResources().getString(R.string.app_name), "Are you sure wants to exit?");
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * "Yes" finishes the activity, and "No" only dismisses the dialog.
	 */
	public void showLogoutDialog(Activity activity, String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void showVersionUpdateDialog(Activity activity, String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens this app's store page using its package name, through any app that handles
				// ACTION_VIEW for that URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
