/*
 * Fragment that shows the configured about-app description from SplashScreen.leftPanelModel. It
 * sets the text appearance of the description and version views from SplashScreen.TEXT_SIZE_VALUE
 * and adds menu_main to the host's options menu.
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
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fragment that shows the about-app description.
 */
public class AboutAppFragment extends Fragment {
    private Context mContext;
    private View mRootView;
    private TextView tvVersion;
    private TextView tvAboutApp;
    private ProgressBar mProgress;
    private WebView webView;
    private WebView webAd;
    private String url;
    private String title;
    private int width;
    private int height;

    public AboutAppFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has nowhere to show a view, so it returns null and
        // creates none.
        if (container == null) {
            return null;
        }
        // Inflated without a parent because the FragmentManager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.about_app, null);
        mContext = getActivity();
        tvAboutApp = (TextView) mRootView.findViewById(R.id.tv_about_app);
        // setTextAppearance expects a style resource id, so SplashScreen.TEXT_SIZE_VALUE must hold
        // one.
        tvAboutApp.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);

        tvVersion = (TextView) mRootView.findViewById(R.id.tv_version);
        tvVersion.setTextAppearance(getActivity(), SplashScreen.TEXT_SIZE_VALUE);

        tvAboutApp.setText(SplashScreen.leftPanelModel.setting_info.about_app_description);

        // Without this call the host never calls onCreateOptionsMenu below, and menu_main would
        // not be shown.
        setHasOptionsMenu(true);

        return mRootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


}
