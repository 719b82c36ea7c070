/*
 * Shows the stored text-size setting and lets the user change it through a dialog. On creation it
 * reads the "text_size" preference, turns it into a label and styles both text views with
 * SplashScreen.TEXT_SIZE_VALUE. It registers itself as the dialog's option handler, so a choice
 * made in the dialog comes back through onViewOptionClick. That method saves the new value,
 * updates the shared static size and re-styles both views.
 */
package com.draravio.myscn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravio.myscn.customviews.ImageSelectionOptionDialog;
import com.draravio.myscn.utils.AppPreferences;

public class SettingsFragment extends Fragment implements
		View.OnClickListener, ImageSelectionOptionDialog.OnViewOptionActionHandler {

	private View mRootView;
	private LinearLayout layTextSize;
	private Context mContext;
	private AppPreferences preferences;
	private TextView tvTextSizeHeader;
	private TextView tvTextSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		// When container is null no view is built, none of the fields are set, and null is
		// returned.
		if (container != null) {
			mRootView = inflater.inflate(R.layout.setttings, null);
			mContext = getActivity();
			preferences = new AppPreferences(mContext);
			// The handler goes in through a static setter before any dialog can be opened from
			// onClick, so the dialog's choice reaches this fragment.
			ImageSelectionOptionDialog.setOnViewOptionActionHandler(this);
			
			layTextSize = (LinearLayout)mRootView.findViewById(R.id.lay_text_size);
			layTextSize.setOnClickListener(this);
			
			tvTextSizeHeader = (TextView)mRootView.findViewById(R.id.tv_text_size_header);
			// setTextAppearance applies the style's own text colour, so the custom colour has to
			// be set after it or it would be replaced.
			tvTextSizeHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			tvTextSizeHeader.setTextColor(getResources().getColor(R.color.dark_gray_303));
			
			tvTextSize = (TextView)mRootView.findViewById(R.id.tv_text_size);
			tvTextSize.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
			tvTextSize.setTextColor(getResources().getColor(R.color.gray_6f7));
			// An empty stored value is shown as Medium. Any value other than small, medium or
			// large leaves the text the layout gave.
			if(preferences.getStringPreference("text_size").equalsIgnoreCase("")){
				tvTextSize.setText("Medium");
			} else if(preferences.getStringPreference("text_size").equalsIgnoreCase("small")){
				tvTextSize.setText("Small");
			} else if(preferences.getStringPreference("text_size").equalsIgnoreCase("medium")){
				tvTextSize.setText("Medium");
			} else if(preferences.getStringPreference("text_size").equalsIgnoreCase("large")){
				tvTextSize.setText("Large");
			}
			
			// Without this call onCreateOptionsMenu is never invoked for this fragment.
			setHasOptionsMenu(true);
			
			view = mRootView;
		}

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_text_size:
			ImageSelectionOptionDialog dialog = new ImageSelectionOptionDialog(getActivity(), "Set Application Text Size", "");
			dialog.show();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Actions 1, 2 and 3 mean small, medium and large. For example, action 3 stores "large", shows
	 * "Large" and sets TEXT_SIZE_VALUE to TextAppearance_Large. Any other action stores nothing
	 * but still re-applies the current size below.
	 */
	@Override
	public void onViewOptionClick(int action) {
		// small, medium and large
		if(action == 1){
			preferences.setStringPreference("text_size", "small");
			tvTextSize.setText("Small");
			SplashScreen.TEXT_SIZE_VALUE = android.R.style.TextAppearance_Small;
		} else if(action == 2){
			preferences.setStringPreference("text_size", "medium");
			tvTextSize.setText("Medium");
			SplashScreen.TEXT_SIZE_VALUE = android.R.style.TextAppearance_Medium;
		} else if(action == 3){
			preferences.setStringPreference("text_size", "large");
			tvTextSize.setText("Large");
			SplashScreen.TEXT_SIZE_VALUE = android.R.style.TextAppearance_Large;
		}
		
		// Colours are re-set after each appearance change for the same reason as when the views
		// are created.
		tvTextSize.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
		tvTextSize.setTextColor(getResources().getColor(R.color.gray_6f7));
		
		tvTextSizeHeader.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);
		tvTextSizeHeader.setTextColor(getResources().getColor(R.color.dark_gray_303));
	}
}
