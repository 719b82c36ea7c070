/*
 * Shows one news screen inside MainActivity: the article list of one category and sub category, a
 * general news list across categories, or a single page in a web view, chosen from the fragment
 * arguments that initUI reads. The data comes from models that SplashScreen holds in static
 * fields. loadData runs on every onResume: it finds the matching articles, turns the first into a
 * large header row, and hands the rest to NewsListAdapter or GeneralListAdapter. It also starts
 * RetrieveWeatherTask to fill the header's weather strip. The refresh action runs
 * FetchCategoryTask, FetchDetailTask and FetchGeneralCategoryTask in turn, each replacing one
 * SplashScreen model, and the last one rebuilds the list along with the activity's drawer and ad.
 */
package com.draravio.myscn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravio.myscn.adapter.NewAdapter;
import com.draravio.myscn.model.FinalDataModel;
import com.draravio.myscn.model.GeneralNewsDataDetailModel;
import com.draravio.myscn.model.GeneralNewsModel;
import com.draravio.myscn.model.GenerateNewsDataModel;
import com.draravio.myscn.model.LeftPanelModel;
import com.draravio.myscn.model.NewsCategoryListModel;
import com.draravio.myscn.utils.AppPreferences;
import com.draravio.myscn.utils.NetworkInformer;
import com.draravio.myscn.utils.Util;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Requires a host that is both an ActionBarActivity and a MainActivity, because onCreateView casts
 * getActivity() to the first and loadData and the click handlers cast it to the second. Colours,
 * texts, ratios and the ad height all come from SplashScreen.leftPanelModel.setting_info, and text
 * sizes come from the text_size preference.
 */
public class NewsListFragment extends Fragment {

	/**
	 * Inflated news_list layout; initUI looks up every child view in it, so onCreateView must have
	 * run with a container first.
	 */
	private View mRootView;
	private ListView listNews;
	/**
	 * The header row currently attached to listNews. loadData sets it each time it builds a
	 * header, and both onResume and the refresh chain remove it before calling loadData, so at
	 * most one header is attached.
	 */
	private View view;
	/**
	 * Jackson mapper that the three fetch tasks use to parse the feeds into SplashScreen's models;
	 * it is created in onCreateView.
	 */
	private ObjectMapper mapper = null;
	/**
	 * Articles of the selected sub category, minus the first one, which loadData moves into
	 * headerObj. NewsListAdapter reads its rows from this list, and the click handlers index into
	 * it.
	 */
	private ArrayList<FinalDataModel> newsList;
	/**
	 * Filled and trimmed alongside newsList in loadData, so it holds the same articles.
	 */
	private ArrayList<FinalDataModel> baseList;
	private ProgressBar mProgress;
	private WebView webView;
	private LayoutInflater mInflater;
	private Context mContext;
	private RelativeLayout layMain;
	private TextView tvNoData;
	/**
	 * Created in initUI only in list mode (neither general nor web view); loadData attaches it
	 * after the header.
	 */
	private NewsListAdapter mAdapter;
	/**
	 * Keys from the arguments, compared case-insensitively with the detail model's Category_Key
	 * and Sub_Category_Key; both stay empty on the general screen.
	 */
	private String category = "";
	private String subCategory = "";
	/**
	 * True selects the general news list; in that case the category keys and isWebView are not
	 * read from the arguments.
	 */
	private boolean isGeneralCategory = false;
	/**
	 * General news entries minus the first, which becomes headerGeneralObj; GeneralListAdapter's
	 * rows and row clicks index into this list.
	 */
	public ArrayList<GenerateNewsDataModel> commonNews = new ArrayList<GenerateNewsDataModel>();
	private GeneralListAdapter mCommonAdapter;
	/**
	 * Display size in pixels, read in initUI. Width sizes the header image and the thumbnails, and
	 * height scales the bottom padding kept free for the ad.
	 */
	private int height;
	private int width;
	/**
	 * First article of the sub category; it is shown in the header and opened when the header is
	 * tapped.
	 */
	private FinalDataModel headerObj;
	/**
	 * First general news entry; it is shown in the general header and opened when that header is
	 * tapped.
	 */
	private GeneralNewsDataDetailModel headerGeneralObj;
	private ArrayList<String> Gallery = new ArrayList<String>();
	private ActionBar actionBar;
	/**
	 * Set when refresh is chosen. FetchGeneralCategoryTask clears its spinner action view at the
	 * end of the chain, and only the refresh action starts that chain.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * When true, the sub category is shown as one page in webView, and the web_view menu replaces
	 * the search menu.
	 */
	private boolean isWebView = false;
	/**
	 * Page shown in web view mode and the text shared by the share action. The category jumps from
	 * both list headers also write to it.
	 */
	private String url = "";
	private TextView tvWeatherHeader;
	private ImageView imgWeatherHeader;
	private AppPreferences mPreferences;
	/**
	 * Static, so it is shared by every instance. loadData sets it from the matched sub category's
	 * Should_display_Ad; when nothing matches, it keeps the value left by an earlier match.
	 */
	public static boolean isAdAvailable=false;
	ArrayList<String> weather = new ArrayList<String>();
	/**
	 * Weather icon decoded on RetrieveWeatherTask's background thread and set on the header in
	 * that task's onPostExecute.
	 */
	Bitmap icon = null;

	/**
	 * RetrieveWeatherTask's background step writes the formatted reading into temperature, and its
	 * onPostExecute reads it back.
	 */
	String temperature, humidity, wind, condition, date, link;

	/**
	 * Sets up the root view, preferences, action bar and JSON mapper only when a container is
	 * given; with no container it returns null and none of them are set. The activity's support
	 * action bar is put in standard navigation mode with its title hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (null != container) {
			mInflater = LayoutInflater.from(getActivity());
			mRootView = inflater.inflate(R.layout.news_list, null);
			mContext = getActivity();
			mPreferences = new AppPreferences(getActivity());
			actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(false);
			mapper = new ObjectMapper();
			mapper.setVisibilityChecker(mapper.getVisibilityChecker());
			view = mRootView;
		}
		return view;
	}

	/**
	 * initUI runs here, after onCreateView has inflated mRootView and before onResume's first
	 * loadData. setHasOptionsMenu makes onCreateOptionsMenu run for this fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		setHasOptionsMenu(true);
	}

	/**
	 * Rebuilds the screen on every resume. The old header is detached and the list's children are
	 * cleared first, so loadData can add a fresh header. When offline, a dialog shows the
	 * configured message, but the list is still built from the stored models.
	 */
	public void onResume() {
		if (view != null) {
			listNews.removeHeaderView(view);
		}
		listNews.removeAllViewsInLayout();
		loadData();
		if (!NetworkInformer.isNetworkConnected(getActivity())) {
			Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
		}
		super.onResume();
	}

	/**
	 * Inflates the search menu in the list modes and the web_view menu in web view mode, then
	 * titles each item from setting_info texts. Those texts pass through Html.fromHtml, so they
	 * may carry markup. An item that opens a link is visible only when its link is non-null and
	 * not empty; the about app, settings, rate and share items keep the visibility the menu
	 * resource gives them.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!isWebView) {
			inflater.inflate(R.menu.search, menu);
			MenuItem menuItem = menu.findItem(R.id.action_about_us);
			menuItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.about_us_text));
			if (SplashScreen.leftPanelModel.setting_info.about_us != null && !SplashScreen.leftPanelModel.setting_info.about_us.equalsIgnoreCase("")) {
				menuItem.setVisible(true);
			} else {
				menuItem.setVisible(false);
			}
			MenuItem menuContactItem = menu.findItem(R.id.action_contact_us);
			menuContactItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.contact_us_text));
			if (SplashScreen.leftPanelModel.setting_info.contact_us != null && !SplashScreen.leftPanelModel.setting_info.contact_us.equalsIgnoreCase("")) {
				menuContactItem.setVisible(true);
			} else {
				menuContactItem.setVisible(false);
			}
			MenuItem menuAboutAppItem = menu.findItem(R.id.action_about_app);
			menuAboutAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.about_app_text));

			MenuItem menuTermItem = menu.findItem(R.id.action_terms);
			menuTermItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.terms_of_service_text));
			if (SplashScreen.leftPanelModel.setting_info.terms_of_service != null && !SplashScreen.leftPanelModel.setting_info.terms_of_service.equalsIgnoreCase("")) {
				menuTermItem.setVisible(true);
			} else {
				menuTermItem.setVisible(false);
			}

			MenuItem menuSubscribeItem = menu.findItem(R.id.action_subscribe);
			menuSubscribeItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.subscribe_url_text));
			if (SplashScreen.leftPanelModel.setting_info.subscribe_url != null && !SplashScreen.leftPanelModel.setting_info.subscribe_url.equalsIgnoreCase("")) {
				menuSubscribeItem.setVisible(true);
			} else {
				menuSubscribeItem.setVisible(false);
			}

			MenuItem menuSettingsItem = menu.findItem(R.id.action_settings);
			menuSettingsItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.settings_text));

			MenuItem menuRateAppItem = menu.findItem(R.id.action_rate_app);
			menuRateAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.rate_application_text));

			MenuItem menuShareAppItem = menu.findItem(R.id.action_share_app);
			menuShareAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.share_application_text));

			MenuItem menuProvision1Item = menu.findItem(R.id.action_provision1);
			menuProvision1Item.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.provision_one_text));
			if (SplashScreen.leftPanelModel.setting_info.provision_one_url != null && !SplashScreen.leftPanelModel.setting_info.provision_one_url.equalsIgnoreCase("")) {
				menuProvision1Item.setVisible(true);
			} else {
				menuProvision1Item.setVisible(false);
			}

			MenuItem menuProvision2Item = menu.findItem(R.id.action_provision2);
			menuProvision2Item.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.provision_two_text));
			if (SplashScreen.leftPanelModel.setting_info.provision_two_url != null && !SplashScreen.leftPanelModel.setting_info.provision_two_url.equalsIgnoreCase("")) {
				menuProvision2Item.setVisible(true);
			} else {
				menuProvision2Item.setVisible(false);
			}

			MenuItem menuTermsItem = menu.findItem(R.id.action_terms);
			if (SplashScreen.leftPanelModel.setting_info.terms_of_service != null && !SplashScreen.leftPanelModel.setting_info.terms_of_service.equalsIgnoreCase("")) {
				menuTermsItem.setVisible(true);
			} else {
				menuTermsItem.setVisible(false);
			}

			// The overflow and refresh icons are tinted with navigation_bar_icon_colour; SRC_ATOP
			// keeps each icon's shape and replaces its colour. Color.parseColor throws
			// IllegalArgumentException if the setting is not a colour string it accepts.
			MenuItem menuMore = menu.findItem(R.id.action_more);
			Drawable d = getResources().getDrawable(R.drawable.ic_navigation_more_vert);
			d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour), PorterDuff.Mode.SRC_ATOP);
			menuMore.setIcon(d);
			MenuItem menuRefreshItem = menu.findItem(R.id.action_refresh);
			d = getResources().getDrawable(R.drawable.ic_action_autorenew);
			d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour), PorterDuff.Mode.SRC_ATOP);
			menuRefreshItem.setIcon(d);
		} else {
			// In web view mode no icons are tinted; the items get the same titles and the same
			// link-based visibility as in the search menu.
			inflater.inflate(R.menu.web_view, menu);
			MenuItem menuItem = menu.findItem(R.id.action_about_us);
			menuItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.about_us_text));
			if (SplashScreen.leftPanelModel.setting_info.about_us != null && !SplashScreen.leftPanelModel.setting_info.about_us.equalsIgnoreCase("")) {
				menuItem.setVisible(true);
			} else {
				menuItem.setVisible(false);
			}
			MenuItem menuContactItem = menu.findItem(R.id.action_contact_us);
			menuContactItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.contact_us_text));
			if (SplashScreen.leftPanelModel.setting_info.contact_us != null && !SplashScreen.leftPanelModel.setting_info.contact_us.equalsIgnoreCase("")) {
				menuContactItem.setVisible(true);
			} else {
				menuContactItem.setVisible(false);
			}
			MenuItem menuTermsItem = menu.findItem(R.id.action_terms);
			menuTermsItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.terms_of_service_text));
			if (SplashScreen.leftPanelModel.setting_info.terms_of_service != null && !SplashScreen.leftPanelModel.setting_info.terms_of_service.equalsIgnoreCase("")) {
				menuTermsItem.setVisible(true);
			} else {
				menuTermsItem.setVisible(false);
			}

			MenuItem menuAboutAppItem = menu.findItem(R.id.action_about_app);
			menuAboutAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.about_app_text));

			MenuItem menuSubscribeItem = menu.findItem(R.id.action_subscribe);
			menuSubscribeItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.subscribe_url_text));
			if (SplashScreen.leftPanelModel.setting_info.subscribe_url != null && !SplashScreen.leftPanelModel.setting_info.subscribe_url.equalsIgnoreCase("")) {
				menuSubscribeItem.setVisible(true);
			} else {
				menuSubscribeItem.setVisible(false);
			}

			MenuItem menuSettingsItem = menu.findItem(R.id.action_settings);
			menuSettingsItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.settings_text));

			MenuItem menuRateAppItem = menu.findItem(R.id.action_rate_app);
			menuRateAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.rate_application_text));

			MenuItem menuShareAppItem = menu.findItem(R.id.action_share_app);
			menuShareAppItem.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.share_application_text));

			MenuItem menuProvision1Item = menu.findItem(R.id.action_provision1);
			menuProvision1Item.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.provision_one_text));
			if (SplashScreen.leftPanelModel.setting_info.provision_one_url != null && !SplashScreen.leftPanelModel.setting_info.provision_one_url.equalsIgnoreCase("")) {
				menuProvision1Item.setVisible(true);
			} else {
				menuProvision1Item.setVisible(false);
			}

			MenuItem menuProvision2Item = menu.findItem(R.id.action_provision2);
			menuProvision2Item.setTitle(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.provision_two_text));
			if (SplashScreen.leftPanelModel.setting_info.provision_two_url != null && !SplashScreen.leftPanelModel.setting_info.provision_two_url.equalsIgnoreCase("")) {
				menuProvision2Item.setVisible(true);
			} else {
				menuProvision2Item.setVisible(false);
			}

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// Refresh does nothing when offline. Otherwise the item's view becomes a spinner tinted
		// with the icon colour, and it stays until FetchGeneralCategoryTask, the last of the three
		// chained fetches, removes it.
		case R.id.action_refresh:
			refreshMenuItem = item;
			if (NetworkInformer.isNetworkConnected(getActivity())) {
				refreshMenuItem.setActionView(R.layout.action_progressbar);

				ProgressBar progressBar = (ProgressBar) refreshMenuItem.getActionView().findViewById(R.id.progressBar);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour),
						android.graphics.PorterDuff.Mode.SRC_IN);
				// Starts the chain: FetchCategoryTask's onPostExecute starts FetchDetailTask,
				// whose onPostExecute starts FetchGeneralCategoryTask.
				new FetchCategoryTask().execute("");

			}
			break;
		case R.id.action_about_us:
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("titel", SplashScreen.leftPanelModel.setting_info.about_us_text);
			// Intent extras are keyed, so the later "from" value of "more" replaces this empty
			// one, and this item ends up sending "more" like the other menu pages.
			intent.putExtra("from", "");
			intent.putExtra("url", SplashScreen.leftPanelModel.setting_info.about_us);
			intent.putExtra("from", "more");
			startActivity(intent);
			break;
		case R.id.action_contact_us:
			Intent contactIntent = new Intent(getActivity(), WebViewActivity.class);
			// Contact and terms pass fixed English titles rather than the setting_info texts used
			// for their menu titles.
			contactIntent.putExtra("titel", "Contact Us");
			contactIntent.putExtra("from", "more");
			contactIntent.putExtra("url", SplashScreen.leftPanelModel.setting_info.contact_us);
			startActivity(contactIntent);
			break;
		case R.id.action_subscribe:
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("titel", SplashScreen.leftPanelModel.setting_info.subscribe_url_text);
			intent.putExtra("from", "more");
			intent.putExtra("url", SplashScreen.leftPanelModel.setting_info.subscribe_url);
			startActivity(intent);
			break;
		case R.id.action_about_app:
			Intent info = new Intent(getActivity(), AboutApp.class);
			startActivity(info);
			break;
		case R.id.action_share_app:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text is the configured message followed by both store links, separated by
			// blank lines.
			sendIntent.putExtra(Intent.EXTRA_TEXT, SplashScreen.leftPanelModel.setting_info.application_share_text + "\n\n"
					+ SplashScreen.leftPanelModel.setting_info.application_share_url_android + "\n\n" + SplashScreen.leftPanelModel.setting_info.application_share_url_ios);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		case R.id.action_rate_app:
			// Tries the market scheme first. If no app handles it, the ActivityNotFoundException
			// branch opens the web store page for the same package name.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NO_HISTORY means the store activity is not kept once the user leaves
			// it.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
			}
			break;

		case R.id.action_terms:
			Intent term = new Intent(getActivity(), WebViewActivity.class);
			term.putExtra("titel", "Terms of services");
			term.putExtra("from", "more");
			term.putExtra("url", SplashScreen.leftPanelModel.setting_info.terms_of_service);
			startActivity(term);
			break;

		case R.id.action_settings:
			Intent settings = new Intent(getActivity(), Settings.class);
			startActivity(settings);
			break;

		case R.id.action_provision1:
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("titel", SplashScreen.leftPanelModel.setting_info.provision_one_text);
			intent.putExtra("from", "more");
			intent.putExtra("url", SplashScreen.leftPanelModel.setting_info.provision_one_url);
			startActivity(intent);
			break;

		case R.id.action_provision2:
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("titel", SplashScreen.leftPanelModel.setting_info.provision_two_text);
			intent.putExtra("from", "more");
			intent.putExtra("url", SplashScreen.leftPanelModel.setting_info.provision_two_url);
			startActivity(intent);
			break;
		case R.id.action_share:
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// Shares the field url, which loadData sets in web view mode, prefixed with "From" and
			// the app name; createChooser always asks which app to use.
			shareIntent.putExtra(Intent.EXTRA_TEXT, "From " + getResources().getString(R.string.app_name) + "\n\n" + url);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			shareIntent.setType("text/plain");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "send"));
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the mode from the arguments, caches the display size, prepares the no-data text and
	 * the web view, and shows either the list or the web view. Without arguments every mode flag
	 * stays false and the keys stay empty, which selects the category list with nothing to match.
	 */
	private void initUI() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// On the general screen only is_general is read, so category, subCategory and
			// isWebView keep their defaults.
			isGeneralCategory = bundle.getBoolean("is_general");
			if (!isGeneralCategory) {
				category = bundle.getString("category");
				subCategory = bundle.getString("sub_category");
				isWebView = bundle.getBoolean("is_webview");
			}

		}
		mProgress = (ProgressBar) mRootView.findViewById(R.id.progress);
		// This is the size of the whole display, not of this fragment; header and thumbnail sizes
		// and the ad padding are computed from it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		tvNoData = (TextView) mRootView.findViewById(R.id.tv_no_data);
		tvNoData.setText(Html.fromHtml(SplashScreen.leftPanelModel.setting_info.no_article_message));
		// Hidden until loadData finds that no rows remain after the header.
		tvNoData.setVisibility(View.GONE);
		webView = (WebView) mRootView.findViewById(R.id.web_view);
		// JavaScript, overview layout, zoom, plugins and file access are switched on for pages
		// shown in web view mode.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		// MyWebViewClient keeps followed links inside this view and shows mProgress while a page
		// loads.
		webView.setWebViewClient(new MyWebViewClient());

		listNews = (ListView) mRootView.findViewById(R.id.list_news);
		layMain = (RelativeLayout) mRootView.findViewById(R.id.main_layout);
		newsList = new ArrayList<FinalDataModel>();
		baseList = new ArrayList<FinalDataModel>();
		// The lists are cleared here and again in loadData. In web view mode no adapter is
		// created, because the list stays hidden.
		if (isGeneralCategory) {
			listNews.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			commonNews.clear();
			newsList.clear();
			baseList.clear();
		} else {
			if (isWebView) {
				listNews.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);

			} else {
				listNews.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				mAdapter = new NewsListAdapter(getActivity());
				newsList.clear();
				baseList.clear();
			}
		}

	}

	/**
	 * Builds the screen from SplashScreen's stored models. For a category it collects the matching
	 * sub category's articles or page url; for the general screen it copies general_news. The
	 * first entry becomes the header row, with image, title, date and a weather strip that
	 * RetrieveWeatherTask fills later, and the rest feed the adapter. Because that entry is
	 * removed before the adapter is set, adapter position p sits at list position p + 1.
	 */
	private void loadData() {
		MainActivity main = (MainActivity) getActivity();
		if (!isGeneralCategory) {
			// Cleared on each call, because loadData runs on every resume and after every refresh,
			// and the loop below only appends.
			newsList.clear();
			baseList.clear();
			// Walks every category and sub category without stopping at the first match, so in
			// list mode two entries with the same keys have all their articles added.
			for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
				if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(category)) {
					for (int j = 0; j < SplashScreen.newsDetailModel.Category.get(i).Category_Data.size(); j++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Key.equalsIgnoreCase(subCategory)) {
							isAdAvailable= SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Should_display_Ad;
							if (isWebView) {
								// In web view mode only the first article's detail url is used,
								// which needs at least one entry in Sub_Category_Data; break
								// leaves the sub category loop.
								url = SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data.get(0).detail_description_url;
								break;
							} else {
								newsList.addAll(SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data);
								baseList.addAll(SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data);
							}
						}
					}
				}
			}

			// With no ad the bottom padding is zero. With an ad it is the configured percentage of
			// screen height, computed as percent * height / 100 in integers: 10 percent of 1920 px
			// gives 192 px.
			if(!isAdAvailable){
				main.hideAd();
				layMain.setPadding(0, 0, 0, 0);
			}else{
				main.visibleAd();
				layMain.setPadding(0, 0, 0, Integer.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)
						* height/100);
				
			}

			// In web view mode the page loads in webView and no list header is built.
			if (isWebView) {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(url);
			} else {
				// The header, the weather request and the adapter are set up only when at least
				// one article was found.
				if (newsList.size() > 0) {
					if (NetworkInformer.isNetworkConnected(getActivity())) {
						new RetrieveWeatherTask().execute("");

					}
					LayoutInflater inflater = getLayoutInflater(getArguments());
					view = inflater.inflate(R.layout.news_list_header, null);
					LinearLayout layDetailBg = (LinearLayout) view.findViewById(R.id.detail_bg);
					layDetailBg.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_background_colour));
					ImageView imageView = (ImageView) view.findViewById(R.id.img_header);
					// main_image_width_height_ratio has the form "a:b", and the header image
					// height is width * a / b in integers. With width 1080 and "9:16" that gives
					// 9720 / 16 = 607 px. A value without a colon throws at ratio[1].
					String[] ratio = SplashScreen.leftPanelModel.setting_info.main_image_width_height_ratio.split(":");
					imageView.getLayoutParams().height = width * Integer.parseInt(ratio[0]) / Integer.parseInt(ratio[1]);
					imageView.requestLayout();
					TextView tvTitle = (TextView) view.findViewById(R.id.tv_titel);
					
					
					TextView tvCategory = (TextView) view.findViewById(R.id.tv_sub_header);
					tvWeatherHeader = (TextView) view.findViewById(R.id.tv_weather_header);
					imgWeatherHeader = (ImageView) view.findViewById(R.id.img_weather);
					LinearLayout layWeather = (LinearLayout) view.findViewById(R.id.lay_weather);

					layWeather.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});

					// Heading sizes follow the text_size preference. An empty value or "small"
					// applies SplashScreen.TEXT_SIZE_VALUE as the text appearance, "medium" and
					// "large" set 16 and 19 sp, and any other value leaves the layout's size.
					if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
						tvCategory.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
						tvWeatherHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
						tvCategory.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
						tvWeatherHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
						tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
						tvWeatherHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
						tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
						tvWeatherHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
					}
					// The sub category key itself becomes the heading text, rendered as HTML.
					tvCategory.setText(Html.fromHtml(subCategory));
					tvCategory.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.weather_sub_category_colour));
					layWeather.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.weather_section_background_colour));
					tvTitle.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
					tvTitle.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_text_colour));
					TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
					TextView tvSubCatType = (TextView) view.findViewById(R.id.tv_subcat_type);
					// Date and section label sizes step through 10, 13 and 16 sp for the same
					// preference values.
					if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
						tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
						tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
						tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
						tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
						tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
						tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
					} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
						tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
						tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					}
					tvDate.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_date_colour));
					imageView.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.image_background_colour));
					if (!newsList.get(0).image_url.equalsIgnoreCase(""))
						Glide.with(mContext).load(newsList.get(0).image_url.replace("www.", "http://")).into(imageView);
					if (!newsList.get(0).title.equalsIgnoreCase(""))
						tvTitle.setText(Html.fromHtml(newsList.get(0).title));
					if (!newsList.get(0).pubDate.equalsIgnoreCase(""))
						tvDate.setText(Html.fromHtml(newsList.get(0).pubDate));
					// The header is added before setAdapter below, where it takes list position 0.
					listNews.addHeaderView(view);
					// Opens headerObj, which is assigned just below; the listener runs only on a
					// later tap, after that assignment.
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("titel", headerObj.title);
							intent.putExtra("from", "");
							intent.putExtra("url", headerObj.detail_description_url.replace("www.", "http://"));
							startActivity(intent);
						}
					});

					// The first article leaves both lists. With 5 articles the header shows the
					// first and the adapter lists 4. With exactly 1, the header still shows and
					// the no-data text appears, because the size check below runs after this
					// removal.
					headerObj = newsList.get(0);
					newsList.remove(0);
					baseList.remove(0);
					listNews.setAdapter(mAdapter);
				}
				if (newsList.size() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
				} else {
					tvNoData.setVisibility(View.GONE);
				}
				// The header occupies position 0 and is ignored here, so a tap at position 3 opens
				// newsList.get(2). Offline taps only show the no-internet dialog.
				listNews.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (NetworkInformer.isNetworkConnected(getActivity())) {
							if (position != 0) {
								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								position -= 1;
								intent.putExtra("from", "");
								intent.putExtra("titel", newsList.get(position).title);
								intent.putExtra("url", newsList.get(position).detail_description_url.replace("www.", "http://"));
								startActivity(intent);
							}
						} else {
							Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
						}

					}
				});
			}
		} else {
			// The general screen always shows the ad and pads for it, whatever isAdAvailable
			// holds.
			main.visibleAd();
			layMain.setPadding(0, 0, 0, Integer.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)
					* height/100);
			if (NetworkInformer.isNetworkConnected(getActivity())) {
				new RetrieveWeatherTask().execute("");

			}
			// commonNews is refilled on each call. Removing its first entry later does not shorten
			// SplashScreen.generalNewsModel.general_news, because addAll copies the references
			// into this separate list.
			commonNews.clear();
			commonNews.addAll(SplashScreen.generalNewsModel.general_news);
			LayoutInflater inflater = getLayoutInflater(getArguments());
			view = inflater.inflate(R.layout.news_list_header, null);
			LinearLayout layDetailBg = (LinearLayout) view.findViewById(R.id.detail_bg);
			layDetailBg.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_background_colour));
			ImageView imageView = (ImageView) view.findViewById(R.id.img_header);
			String[] ratio = SplashScreen.leftPanelModel.setting_info.main_image_width_height_ratio.split(":");
			imageView.getLayoutParams().height = width * Integer.parseInt(ratio[0]) / Integer.parseInt(ratio[1]);
			imageView.requestLayout();
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_titel);
			tvTitle.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			tvTitle.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_text_colour));
			TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
			TextView tvSubCatType = (TextView) view.findViewById(R.id.tv_subcat_type);
			TextView tvCategory = (TextView) view.findViewById(R.id.tv_sub_header);
			tvWeatherHeader = (TextView) view.findViewById(R.id.tv_weather_header);
			imgWeatherHeader = (ImageView) view.findViewById(R.id.img_weather);
			LinearLayout layWeather = (LinearLayout) view.findViewById(R.id.lay_weather);

			layWeather.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
				tvCategory.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
				tvWeatherHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
				tvCategory.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
				tvWeatherHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
				tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				tvWeatherHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
				tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
				tvWeatherHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
			}
			// The general header has no sub category heading, so that text is cleared.
			tvCategory.setText(Html.fromHtml(""));
			tvCategory.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			layWeather.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.weather_section_background_colour));
			if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
				tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
				tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
				tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
				tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
				tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				tvSubCatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
			tvDate.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.first_article_date_colour));
			imageView.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.image_background_colour));
			// With no general news there is no first article: no header, only the no-data message.
			if (commonNews.size() > 0) {
				if (!commonNews.get(0).data.image_url.equalsIgnoreCase(""))
					Glide.with(mContext).load(commonNews.get(0).data.image_url.replace("www.", "http://")).into(imageView);
				tvTitle.setText(Html.fromHtml(commonNews.get(0).data.title));
				// The date and the " | " section label are coloured with inline font tags, which
				// Html.fromHtml turns into styled spans.
				String date = "<font color=" + SplashScreen.leftPanelModel.setting_info.first_article_date_colour + ">" + commonNews.get(0).data.pubDate + "</font>";
				tvSubCatType.setText(Html.fromHtml("<font color=" + SplashScreen.leftPanelModel.setting_info.first_article_ruler_colour + "> | " + "</font>"
						+ "<font color=" + SplashScreen.leftPanelModel.setting_info.first_article_section_font_colour + ">" + commonNews.get(0).data.category_name + "</font>"));

				tvDate.setText(Html.fromHtml(date));
			}
			// Tapping the section label jumps to the category of the article shown in this header,
			// which it reads as general_news.get(0) from the stored model.
			tvSubCatType.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isWebView = false;
					Bundle bundle = new Bundle();
					int catPos = 0, subPos = 0;
					String cat = "";
					String sub = "";
					// Finds the left panel category whose sub category names contain the article's
					// category_name. There is no break, so the last match wins; if nothing
					// matches, cat and sub stay empty and both positions stay 0.
					for (int i = 0; i < SplashScreen.leftPanelModel.Category.size(); i++) {
						for (int j = 0; j < SplashScreen.leftPanelModel.Category.get(i).data.size(); j++) {
							if (SplashScreen.leftPanelModel.Category.get(i).data.get(j).equalsIgnoreCase(SplashScreen.generalNewsModel.general_news.get(0).data.category_name)) {
								sub = SplashScreen.leftPanelModel.Category.get(i).data.get(j);
								catPos = i;
								subPos = j;
								cat = SplashScreen.leftPanelModel.Category.get(i).key;
							}
						}
					}
					// Reads Should_Open_In_WebView at index subPos, a position taken from the left
					// panel, so the detail feed must list each category's sub categories in the
					// same order as the left panel.
					for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(cat)) {
							if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(subPos).Should_Open_In_WebView) {
								isWebView = true;
								break;
							}
						}
					}

					// For a web view sub category, stores the url of its first article in the
					// field url, which the share action also reads.
					for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(cat)) {
							for (int j = 0; j < SplashScreen.newsDetailModel.Category.get(i).Category_Data.size(); j++) {
								if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Key.equalsIgnoreCase(sub)) {
									if (isWebView) {
										url = SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data.get(0).detail_description_url;
									}
									break;
								}
							}
						}
					}
					// Uses the same keys that initUI reads, so the new fragment opens on the
					// chosen sub category.
					bundle.putBoolean("is_general", false);
					bundle.putString("sub_category", sub);
					bundle.putBoolean("is_webview", isWebView);
					bundle.putString("category", cat);

					// Static highlight positions, so the drawer marks the chosen entry when it is
					// rebuilt below.
					NewAdapter.highlightedHeaderPosition = catPos;
					NewAdapter.highlightedChildPosition = subPos;
					// A web view sub category opens in WebViewActivity, but only when online.
					// Otherwise the back stack is popped and a new NewsListFragment carrying the
					// bundle is passed to changeFragment with the category key.
					if (isWebView) {
						if (NetworkInformer.isNetworkConnected(getActivity())) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("from", "");
							intent.putExtra("titel", sub);
							intent.putExtra("url", url.replace("www.", "http://"));
							startActivity(intent);
						} else {
							Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
						}

					} else {
						MainActivity main = (MainActivity) getActivity();
						main.popBackStack();
						Fragment fragment = new NewsListFragment();
						fragment.setArguments(bundle);
						main.changeFragment(fragment, cat, true);
					}

					// After either branch the activity rebuilds its drawer data, ad and action
					// bar: the same steps the refresh chain ends with.
					MainActivity main = (MainActivity) getActivity();
					main.setGroupData();
					main.setChildGroupData();
					main.addDrawerItems();
					main.loadAd();
					main.setAdHeight();
					layMain.setPadding(0, 0, 0, Integer
							.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)
							* height/100);
					actionBar.invalidateOptionsMenu();
					main.setActionBarBackground();
				}
			});

			// The header is attached and the first entry removed only when there is news.
			// headerGeneralObj is set here for the header click handler below.
			if (commonNews.size() > 0) {
				listNews.addHeaderView(view);
				headerGeneralObj = commonNews.get(0).data;
				commonNews.remove(0);
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("titel", headerGeneralObj.title);
					intent.putExtra("from", "");
					intent.putExtra("url", headerGeneralObj.detail_description_url.replace("www.", "http://"));
					startActivity(intent);
				}
			});
			mCommonAdapter = new GeneralListAdapter(getActivity());

			if (commonNews.size() == 0) {
				tvNoData.setVisibility(View.VISIBLE);
			} else {
				tvNoData.setVisibility(View.GONE);
			}
			listNews.setAdapter(mCommonAdapter);
			// Uses the same offset as the category list: the header at position 0 is ignored, and
			// position 1 opens commonNews.get(0).
			listNews.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (NetworkInformer.isNetworkConnected(getActivity())) {
						if (position != 0) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("titel", commonNews.get(position - 1).data.title);
							intent.putExtra("from", "");
							intent.putExtra("url", commonNews.get(position - 1).data.detail_description_url.replace("www.", "http://"));
							startActivity(intent);
						}
					} else {
						Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
					}

				}
			});
		}

	}

	/**
	 * Adds nothing to the default handling; the list is rebuilt only through onResume and the
	 * refresh chain.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Rows for the category list, read directly from the fragment's newsList, one row per article
	 * left after the header.
	 */
	public class NewsListAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;

		public NewsListAdapter(Context context) {
			m_inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates news_item and applies its one-time styling only when no recycled view is passed
		 * in. Text, image and the thumbnail click handler are rebound on every call, because a
		 * recycled row may have shown another article.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.news_item, null);
				holder = new ViewHolder();

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_teacher_name);
				holder.tvTitle.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);

				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_qualifications);

				holder.tvSubcatType = (TextView) convertView.findViewById(R.id.tv_subcat_type);
				if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				}
				holder.imgNews = (ImageView) convertView.findViewById(R.id.img_profile);
				holder.mainItem = (LinearLayout) convertView.findViewById(R.id.main_item);
				// The thumbnail is 20 percent of the display width, with height a * w / b from the
				// ratio setting. A width of 1080 gives 216 px wide and, for "9:16", 9 * 216 / 16 =
				// 121 px tall.
				int widthLocal = (int) (width * 0.2);
				holder.imgNews.getLayoutParams().width = widthLocal;
				String[] ratio = SplashScreen.leftPanelModel.setting_info.main_image_width_height_ratio.split(":");
				holder.imgNews.getLayoutParams().height = Integer.parseInt(ratio[0]) * widthLocal / Integer.parseInt(ratio[1]);
				holder.imgNews.requestLayout();
				holder.imgNews.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.image_background_colour));
				holder.mainItem.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_background_colour));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(Html.fromHtml(newsList.get(position).title));
			holder.tvDate.setText(Html.fromHtml(newsList.get(position).pubDate));
			holder.tvTitle.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_text_colour));
			holder.tvDate.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_date_font_colour));
			if (!newsList.get(position).image_url.equalsIgnoreCase(""))
				Glide.with(mContext).load(newsList.get(position).image_url.replace("www.", "http://")).into(holder.imgNews);
			// Tapping the thumbnail also opens the article, through its own listener, after
			// checking the connection. position is final, so each listener keeps the row it was
			// bound for.
			holder.imgNews.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkInformer.isNetworkConnected(getActivity())) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("from", "");
						intent.putExtra("titel", newsList.get(position).title);
						intent.putExtra("url", newsList.get(position).detail_description_url.replace("www.", "http://"));
						startActivity(intent);
					} else {
						Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
					}

				}
			});
			return convertView;
		}

		/**
		 * Views of one row, cached in the row's tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView imgNews;
			TextView tvTitle;
			TextView tvDate;
			TextView tvSubcatType;
			LinearLayout mainItem;

		}
	}

	/**
	 * Rows for the general list, read from commonNews. Each row carries its category label and
	 * that label's jump to the category screen.
	 */
	public class GeneralListAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;

		public GeneralListAdapter(Context context) {
			m_inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return commonNews.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Follows the same recycle pattern as NewsListAdapter: sizing and background colours are
		 * set once per inflated row, and content and listeners are set on every call.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.news_item, null);
				holder = new ViewHolder();

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_teacher_name);
				holder.tvTitle.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_qualifications);
				holder.tvSubcatType = (TextView) convertView.findViewById(R.id.tv_subcat_type);
				if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
				} else if (mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")) {
					holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					holder.tvSubcatType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				}
				holder.imgNews = (ImageView) convertView.findViewById(R.id.img_profile);
				holder.mainItem = (LinearLayout) convertView.findViewById(R.id.main_item);
				holder.mainItem.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_background_colour));
				int widthLocal = (int) (width * 0.2);
				holder.imgNews.getLayoutParams().width = widthLocal;
				String[] ratio = SplashScreen.leftPanelModel.setting_info.main_image_width_height_ratio.split(":");
				holder.imgNews.getLayoutParams().height = Integer.parseInt(ratio[0]) * widthLocal / Integer.parseInt(ratio[1]);
				holder.imgNews.requestLayout();
				holder.imgNews.setBackgroundColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.image_background_colour));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(Html.fromHtml(commonNews.get(position).data.title));
			// The label draws a ruler " | " followed by the category name, each coloured by its
			// own inline font tag.
			holder.tvSubcatType.setText(Html.fromHtml("<font color=" + SplashScreen.leftPanelModel.setting_info.article_ruler_colour + "> | " + "</font>"
					+ "<font color=" + SplashScreen.leftPanelModel.setting_info.article_section_font_colour + ">" + commonNews.get(position).data.category_name + "</font>"));
			String date = "<font color=" + SplashScreen.leftPanelModel.setting_info.article_date_font_colour + ">" + commonNews.get(position).data.pubDate + "</font>";
			holder.tvDate.setText(Html.fromHtml(date));
			holder.tvTitle.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_text_colour));
			holder.tvDate.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.article_date_font_colour));
			// Performs the same jump as the general header's label, but for this row's
			// category_name instead of the first general entry.
			holder.tvSubcatType.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isWebView = false;
					Bundle bundle = new Bundle();
					int catPos = 0, subPos = 0;
					String cat = "";
					String sub = "";
					for (int i = 0; i < SplashScreen.leftPanelModel.Category.size(); i++) {
						for (int j = 0; j < SplashScreen.leftPanelModel.Category.get(i).data.size(); j++) {
							if (SplashScreen.leftPanelModel.Category.get(i).data.get(j).equalsIgnoreCase(commonNews.get(position).data.category_name)) {
								sub = SplashScreen.leftPanelModel.Category.get(i).data.get(j);
								catPos = i;
								subPos = j;
								cat = SplashScreen.leftPanelModel.Category.get(i).key;
							}
						}
					}
					// Carries the same ordering precondition between the left panel and the detail
					// feed as the header's jump.
					for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(cat)) {
							if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(subPos).Should_Open_In_WebView) {
								isWebView = true;
								break;
							}
						}
					}

					for (int i = 0; i < SplashScreen.newsDetailModel.Category.size(); i++) {
						if (SplashScreen.newsDetailModel.Category.get(i).Category_Key.equalsIgnoreCase(cat)) {
							for (int j = 0; j < SplashScreen.newsDetailModel.Category.get(i).Category_Data.size(); j++) {
								if (SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Key.equalsIgnoreCase(sub)) {
									if (isWebView) {
										url = SplashScreen.newsDetailModel.Category.get(i).Category_Data.get(j).Sub_Category_Data.get(0).detail_description_url;
									}
									break;
								}
							}
						}
					}
					bundle.putBoolean("is_general", false);
					bundle.putString("sub_category", sub);
					bundle.putBoolean("is_webview", isWebView);
					bundle.putString("category", cat);

					NewAdapter.highlightedHeaderPosition = catPos;
					NewAdapter.highlightedChildPosition = subPos;
					if (isWebView) {
						if (NetworkInformer.isNetworkConnected(getActivity())) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("from", "");
							intent.putExtra("titel", sub);
							intent.putExtra("url", url.replace("www.", "http://"));
							startActivity(intent);
						} else {
							Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
						}

					} else {
						MainActivity main = (MainActivity) getActivity();
						main.popBackStack();
						Fragment fragment = new NewsListFragment();
						fragment.setArguments(bundle);
						main.changeFragment(fragment, cat, true);
					}

					MainActivity main = (MainActivity) getActivity();
					main.setGroupData();
					main.setChildGroupData();
					main.addDrawerItems();
					main.loadAd();
					main.setAdHeight();
					layMain.setPadding(0, 0, 0, Integer
							.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)
							* height/100);
					actionBar.invalidateOptionsMenu();
					main.setActionBarBackground();
				}
			});
			if (!commonNews.get(position).data.image_url.equalsIgnoreCase(""))
				Glide.with(mContext).load(commonNews.get(position).data.image_url.replace("www.", "http://")).into(holder.imgNews);
			holder.imgNews.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkInformer.isNetworkConnected(getActivity())) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("from", "");
						intent.putExtra("titel", commonNews.get(position).data.title);
						intent.putExtra("url", commonNews.get(position).data.detail_description_url.replace("www.", "http://"));
						startActivity(intent);
					} else {
						Util.dialog(getActivity(), getResources().getString(R.string.app_name), SplashScreen.leftPanelModel.setting_info.no_internet_message);
					}

				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView imgNews;
			TextView tvTitle;
			TextView tvDate;
			TextView tvSubcatType;
			LinearLayout mainItem;

		}
	}

	/**
	 * First step of the refresh chain. It downloads the left panel feed with caching off, parses
	 * it into SplashScreen.leftPanelModel, and stores a copy as left_panel.json. Failures are
	 * caught, so onPostExecute starts the next step either way; the result is always null.
	 */
	private class FetchCategoryTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject result = null;
			try {
				URL url = new URL("http://newsfeed.example/clients/newsapp/leftpanel-a2.json");
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();
				// The model is parsed from the first connection; the stored copy is written from a
				// second request that openStream opens.
				SplashScreen.leftPanelModel = mapper.readValue(in, LeftPanelModel.class);
				SplashScreen.createFile(getActivity(), "left_panel.json", url.openStream());
			} catch (MalformedURLException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject responseJson) {
			try {
				new FetchDetailTask().execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	/**
	 * Second step: the same pattern for the detail feed, into SplashScreen.newsDetailModel and
	 * detail.json. Here the copy is written before the first stream is parsed.
	 */
	private class FetchDetailTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject result = null;
			try {
				URL url = new URL("http://newsfeed.example/clients/newsapp/rightpanel-a2.json");
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();
				SplashScreen.createFile(getActivity(), "detail.json", url.openStream());
				SplashScreen.newsDetailModel = mapper.readValue(in, NewsCategoryListModel.class);
			} catch (MalformedURLException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject responseJson) {
			try {
				new FetchGeneralCategoryTask().execute("");

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	/**
	 * Last step: loads the general feed into SplashScreen.generalNewsModel and general.json, then
	 * rebuilds this screen and the activity around it on the UI thread.
	 */
	private class FetchGeneralCategoryTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject result = null;
			try {
				URL url = new URL("http://newsfeed.example/clients/newsapp/generalnews-a2.json");
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();
				SplashScreen.createFile(getActivity(), "general.json", url.openStream());
				SplashScreen.generalNewsModel = mapper.readValue(in, GeneralNewsModel.class);
			} catch (MalformedURLException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject responseJson) {
			// Detaches the old header before loadData, as onResume does, then refreshes the
			// drawer, ad, padding and action bar and removes the refresh spinner. Any exception
			// here is only printed.
			try {
				if (view != null) {
					listNews.removeHeaderView(view);
				}
				listNews.removeAllViewsInLayout();
				loadData();
				MainActivity main = (MainActivity) getActivity();
				main.setGroupData();
				main.setChildGroupData();
				main.addDrawerItems();
				main.loadAd();
				main.setAdHeight();
				layMain.setPadding(0, 0, 0, Integer
						.parseInt(SplashScreen.leftPanelModel.setting_info.height_advertisement_view_in_percentage)
						* height/100);
				actionBar.invalidateOptionsMenu();
				main.setActionBarBackground();
				refreshMenuItem.collapseActionView();
				refreshMenuItem.setActionView(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	/**
	 * Queries a public weather service for setting_info.weather_woeid, formats the temperature and
	 * downloads the condition icon in the background, then writes both into the weather strip. It
	 * reads tvWeatherHeader and imgWeatherHeader only at the end, so it fills whichever header
	 * loadData built last.
	 */
	private class RetrieveWeatherTask extends AsyncTask<String, Integer, JSONObject> {
		// A failed request's error, shown on the UI thread in onPostExecute.
		private String error;

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject resultObj = null;
			String qResult = "";
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			// The woeid is inserted into a URL-encoded query, and the json format parameter makes
			// the reply parseable with JSONObject below.
			HttpGet httpGet = new HttpGet("https://query.yahooapis.com/v1/public/yql"
					+ "?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20woeid%3D%22"
					+ SplashScreen.leftPanelModel.setting_info.weather_woeid + "%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys");
			try {
				HttpResponse response = httpClient.execute(httpGet, localContext);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					Reader in = new InputStreamReader(inputStream);
					BufferedReader bufferedreader = new BufferedReader(in);
					StringBuilder stringBuilder = new StringBuilder();
					String stringReadLine = null;
					// Reads the whole body line by line into qResult. On a protocol or IO failure
					// qResult stays empty and the message is kept in error.
					while ((stringReadLine = bufferedreader.readLine()) != null) {
						stringBuilder.append(stringReadLine + "\n");
					}
					bufferedreader.close();
					qResult = stringBuilder.toString();
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				error = e.toString();
			} catch (IOException e) {
				e.printStackTrace();
				error = e.toString();
			}
			// Releases the client's connections whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();

			String url1 = "";
			try {
				// Walks query.results.channel.item. A missing key or an empty or unparsable body
				// throws; the exception is printed, and url1 stays empty so no icon is fetched.
				resultObj = new JSONObject(qResult);
				JSONObject query = resultObj.getJSONObject("query");
				JSONObject result = query.getJSONObject("results");
				JSONObject channel = result.getJSONObject("channel");
				JSONObject item = channel.getJSONObject("item");
				JSONObject condition = item.getJSONObject("condition");
				String temp = condition.getString("temp");
				String description = item.getString("description");
				// The icon address is cut out of the HTML description. The text before the first
				// ".gif" is split on "http:", and piece 1 is wrapped again in "http:" and ".gif",
				// which rebuilds one such image address. With no "http:" before it, urlSub[1]
				// throws and the catch below skips the icon.
				String[] urlSub = description.split(".gif")[0].split("http:");
				String url = "http:" + urlSub[1] + ".gif";

				// A weather_format of "c" (trimmed, any case) converts Fahrenheit with integer
				// arithmetic that truncates toward zero: 77 gives (77 - 32) * 5 / 9 = 25°C, and 20
				// gives -60 / 9 = -6°C. Any other format keeps the reading as °F.
				if (SplashScreen.leftPanelModel.setting_info.weather_format.trim().equalsIgnoreCase("c")) {
					int temperatureInt = (Integer.parseInt(temp) - 32) * 5 / 9;
					temperature = temperatureInt + "°C";
				} else {
					temperature = temp + "°F";

				}
				url1 = url;

			} catch (Exception e) {
				e.printStackTrace();
			}
			InputStream in = null;
			if (url1 != null && !url1.equalsIgnoreCase("")) {
				try {
					URL url = new URL(url1);
					URLConnection conn = url.openConnection();
					// Only HTTP connections are used; any other kind throws IOException, which the
					// catch below prints.
					if (!(conn instanceof HttpURLConnection))
						throw new IOException("Not an HTTP connection");

					HttpURLConnection httpConn = (HttpURLConnection) conn;
					httpConn.setAllowUserInteraction(false);
					httpConn.setInstanceFollowRedirects(true);
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					int response = httpConn.getResponseCode();
					// The stream is opened only on status 200; on any other status, in stays null.
					if (response == HttpURLConnection.HTTP_OK) {
						System.out.println("*********************");
						in = httpConn.getInputStream();
					}
					icon = BitmapFactory.decodeStream(in);
					if (in != null)
						in.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread. A request error is shown as a long toast, then the city, a ruler
		 * and the temperature are written as coloured HTML, and the icon is set when one was
		 * decoded.
		 */
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if (error != null) {
				Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
			}
			if (SplashScreen.leftPanelModel != null) {
				String date = "<font color=" + SplashScreen.leftPanelModel.setting_info.weather_city_colour + ">"
						+ SplashScreen.leftPanelModel.setting_info.city_name_for_weather + "</font>" + "<font color=" + SplashScreen.leftPanelModel.setting_info.weather_ruler_colour
						+ "> | " + "</font>" + "<font color=" + SplashScreen.leftPanelModel.setting_info.weather_temperature_colour + ">" + temperature + "</font>";

				if (date != null && !date.equalsIgnoreCase("")) {
					tvWeatherHeader.setText(Html.fromHtml(date));
				}
				if (icon != null) {
					if (imgWeatherHeader != null) {
						if (icon != null)
							imgWeatherHeader.setImageBitmap(icon);
					}
				}
			}
		}

	}

	/**
	 * Loads every followed link in this same web view, returning true so the system does not hand
	 * it elsewhere, and shows mProgress from page start until page finish.
	 */
	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			mProgress.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			mProgress.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Alternative web view setup. Links containing "google" open in an outside app through
	 * ACTION_VIEW, other links load in place, and the progress bar shows on each resource load.
	 * Its chrome client answers a page's file input with a chooser offering image pickers and the
	 * camera, and the result comes back through onActivityResult.
	 */
	private void startWebView() {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("google")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				mProgress.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				try {
					mProgress.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {

			// Console output from pages is dropped here.
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {

			}

			// Stores the page's callback, prepares a camera intent that writes to a new
			// IMG_<millis>.jpg under the public Pictures directory, and offers it next to the
			// image pickers in one chooser. The file's Uri is kept because a camera result may
			// come back without an intent.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				try {
					File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
					if (!imageStorageDir.exists()) {
						imageStorageDir.mkdirs();
					}
					File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					// save to the private variable
					mCapturedImageURI = Uri.fromFile(file);

					captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
					// we will handle the returned data in
					// onActivityResult
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");

					Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
					// EXTRA_INITIAL_INTENTS adds the camera as an extra choice beside the apps
					// that answer GET_CONTENT for images.
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

					startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
				} catch (Exception e) {
					// Any failure while preparing the chooser is shown as a toast instead of being
					// thrown.
					Toast.makeText(getActivity(), "Exception:" + e, Toast.LENGTH_LONG).show();
				}
			}

			// The one-argument and three-argument overloads funnel into the two-argument one; the
			// capture argument is ignored.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

				openFileChooser(uploadMsg, acceptType);
			}

			// Forwards to the three-argument overload and returns true, so the message counts as
			// handled.
			public boolean onConsoleMessage(ConsoleMessage cm) {
				onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
				return true;
			}

		});
	}

	/**
	 * Callback of the pending file chooser; onActivityResult answers and clears it, so each
	 * request is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public Uri imageUri;

	/**
	 * Request code that ties the chooser started in openFileChooser to onActivityResult.
	 */
	private final static int FILECHOOSER_RESULTCODE = 2888;
	Intent captureIntent;
	/**
	 * File Uri given to the camera, used as the result when the chooser returns no intent data.
	 */
	private Uri mCapturedImageURI = null;

	/**
	 * Answers the pending file chooser. A cancel or failure gives null; success gives the picked
	 * item's Uri, or the camera file's Uri when the result carries no intent. Results with other
	 * request codes, or arriving with no pending callback, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == this.mUploadMessage) {
				return;
			}

			Uri result = null;

			try {
				if (resultCode != getActivity().RESULT_OK) {
					result = null;
				} else {
					// retrieve from the private variable if the intent is null
					result = intent == null ? mCapturedImageURI : intent.getData();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity().getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
			}

			// The callback receives null on cancel, so the page learns that the choice ended.
			// Clearing it afterwards makes any repeated result return early.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

}
