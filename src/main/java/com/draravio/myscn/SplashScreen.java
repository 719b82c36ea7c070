package com.draravio.myscn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.draravio.myscn.model.GeneralNewsModel;
import com.draravio.myscn.model.LeftPanelModel;
import com.draravio.myscn.model.NewsCategoryListModel;
import com.draravio.myscn.utils.AppPreferences;
import com.draravio.myscn.utils.NetworkInformer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class SplashScreen extends Activity {

	private StringBuilder jsonSTR;
	private StringBuilder jsonDetailSTR;
	public static boolean isRunning = false;
	public static int TEXT_SIZE_VALUE;

	public static LeftPanelModel leftPanelModel;
	public static NewsCategoryListModel newsDetailModel;
	public static GeneralNewsModel generalNewsModel;
	public static String detailPath;
	public static String leftFilePath;
	public static String generalNewsPath;
	private AppPreferences mPreferences;
	private ObjectMapper mapper = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		mPreferences = new AppPreferences(this);
		if(mPreferences.getStringPreference("text_size").equalsIgnoreCase("")){
			mPreferences.setStringPreference("text_size", "medium");
			TEXT_SIZE_VALUE = android.R.style.TextAppearance_Medium;
		} else if(mPreferences.getStringPreference("text_size").equalsIgnoreCase("small")){
			TEXT_SIZE_VALUE = android.R.style.TextAppearance_Small;
		} else if(mPreferences.getStringPreference("text_size").equalsIgnoreCase("medium")){
			TEXT_SIZE_VALUE = android.R.style.TextAppearance_Medium;
		} else if(mPreferences.getStringPreference("text_size").equalsIgnoreCase("large")){
			TEXT_SIZE_VALUE = android.R.style.TextAppearance_Large;
		}
		
		mapper = new ObjectMapper();
		mapper.setVisibilityChecker(mapper.getVisibilityChecker());

		// delete cache data
		SplashScreen.deleteCache(this);

		jsonSTR = new StringBuilder();
		jsonDetailSTR = new StringBuilder();
		leftPanelModel = new LeftPanelModel();
		leftFilePath = this.getFilesDir() + "/left_panel.json";
		detailPath = this.getFilesDir() + "/detail.json";
		generalNewsPath = this.getFilesDir() + "/general.json";

		// logic for connection with network using thread
		if (NetworkInformer.isNetworkConnected(this)) {
			new FetchCategoryTask().execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("No Internet Connection Available.")
					.setCancelable(false)
					.setTitle(getResources().getString(R.string.app_name))
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		isRunning = true;
	}

	public static void createFile(Context mContext, String fileName,
			InputStream data) {
		try {
			File file = new File(mContext.getFilesDir(), fileName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			OutputStream outputStream = new FileOutputStream(file);

			byte[] bytes = new byte[1024];
			int length;
			while ((length = data.read(bytes)) != -1) {
				outputStream.write(bytes, 0, length);
			}
			outputStream.close();
			data.close();
		} catch (Exception e) {
			Log.e("Create_MY_IMAGES_DIR", "" + e);
		}
	}

	// Asynch task for fetch the category of the news
	private class FetchCategoryTask extends
			AsyncTask<String, Integer, JSONObject> {

		// can use UI thread here
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// automatically done on worker thread (separate from UI thread)
		protected JSONObject doInBackground(final String... args) {
			JSONObject result = null;
			try {
				// create URL Object
				URL url = new URL(
						"http://newsfeed.example/clients/newsapp/leftpanel-a2.json");

				// establish connection with serverS
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();

				leftPanelModel = mapper.readValue(in, LeftPanelModel.class);

				// create the file in data/data/package_name/files/
				createFile(SplashScreen.this, "left_panel.json",
						url.openStream());

				Log.e("Json : ", jsonSTR.toString());
			} catch (MalformedURLException e) {
				// do nothing for now
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(final JSONObject responseJson) {
			try {
				new FetchDetailTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	// Asynch task for fetch the detail of the news
	private class FetchDetailTask extends
			AsyncTask<String, Integer, JSONObject> {

		// can use UI thread here
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// automatically done on worker thread (separate from UI thread)
		protected JSONObject doInBackground(final String... args) {
			JSONObject result = null;
			try {
				// create URL Object
				URL url = new URL(
						"http://newsfeed.example/clients/newsapp/rightpanel-a2.json");

				// establish connection with server
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();

				// create the file in data/data/package_name/files/
				createFile(SplashScreen.this, "detail.json",
						url.openStream());

				newsDetailModel = mapper.readValue(in,
						NewsCategoryListModel.class);

			} catch (MalformedURLException e) {
				// do nothing for now
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(JSONObject responseJson) {
			try {
				new FetchGeneralCategoryTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	// Asynch task for fetch general news category of the news
	private class FetchGeneralCategoryTask extends
			AsyncTask<String, Integer, JSONObject> {

		// can use UI thread here
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// automatically done on worker thread (separate from UI thread)
		protected JSONObject doInBackground(final String... args) {
			JSONObject result = null;
			try {
				// create URL Object
				URL url = new URL(
						"http://newsfeed.example/clients/newsapp/generalnews-a2.json");

				// establish connection with server
				URLConnection urlConnection = url.openConnection();
				urlConnection.setUseCaches(false);
				InputStream in = urlConnection.getInputStream();

				// create the file in data/data/package_name/files/
				createFile(SplashScreen.this, "general.json",
						url.openStream());

				generalNewsModel = mapper.readValue(in,
						GeneralNewsModel.class);

			} catch (MalformedURLException e) {
				// do nothing for now
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(JSONObject responseJson) {
			try {

				if (isRunning) {

					if (leftPanelModel.setting_info != null) {

						Intent intentHomeScreen = new Intent(SplashScreen.this,
								DisclemerActivity.class);
						startActivity(intentHomeScreen);
						finish();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SplashScreen.this);
						builder.setMessage(
								"Unable to connect to server, please try again.")
								.setCancelable(false)
								.setTitle(
										getResources().getString(
												R.string.app_name))
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
												finish();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(responseJson);
		}
	}

	@Override
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	// invoked the system to delete the files from cache directory
	public static void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
			// ignore failures while clearing the cache
		}
	}

	// will delete the files in the cache directory of the device
	public static boolean deleteDir(File dir) {
		// check that the dir is valid and an existing folder
		if (dir != null && dir.isDirectory()) {
			// get all children .
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					// stop if a child could not be deleted
					return false;
				}
			}
			// dir - empty now, delete the root
			return dir.delete();
		}

		// not a directory: delete it if it is a file
		if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

}
