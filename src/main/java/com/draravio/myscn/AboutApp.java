/*
 * Shows the app's about screen inside a custom action bar whose colours and logo come from the
 * settings held in SplashScreen.leftPanelModel. onCreate sets the layout, builds the action bar,
 * then puts an AboutAppFragment into main_content. That order matters because changeFragment
 * writes the header into mTitleTextView, which only initActionBar creates. The title text, the
 * back image button and the home item each close the activity, and the last two also play a
 * reverse slide animation.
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

public class AboutApp extends ActionBarActivity {

    private ActionBar mActionBar;
    static public String url;
    static public String title;
    private TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_home);


        // Must run before changeFragment, which calls mTitleTextView.setText and would throw a
        // NullPointerException if the view did not exist yet.
        initActionBar();
        Fragment fragment = new AboutAppFragment();
        // Passing false keeps this first transaction off the back stack, so Back closes the
        // activity instead of popping back to an empty container.
        changeFragment(fragment, "About App", false);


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
        // Defaults to true so the handled home case reports the item as consumed; every other id
        // takes the superclass result.
        boolean b = true;

        switch (item.getItemId()) {

            case android.R.id.home: //   go back button functionality on action bar...
                finish();
                // Called right after finish so the closing transition uses the reverse animations
                // instead of the default.
                overridePendingTransition(R.anim.revers_activity_right_to_left, R.anim.revers_activity_left_to_right);
                break;

            default:
                b = super.onOptionsItemSelected(item);

        }

        return b;

    }

    @SuppressWarnings("deprecation")
    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured colour must be in a form such as "#RRGGBB".
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_background_colour)));


        LayoutInflater mInflater = LayoutInflater.from(this);

        // Inflated without a parent because setCustomView below attaches it to the action bar.
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);

        mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_titel);
        // Unlike the image button, a title tap finishes with the default exit animation.
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageButton ibtnMenu = (ImageButton) mCustomView.findViewById(R.id.ibtn_menu);
        mTitleTextView.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_text_colour));
        // Tint the back icon with the configured navigation bar icon colour
        Drawable d = getResources().getDrawable(R.drawable.back);
        // SRC_ATOP keeps the icon's shape and alpha but replaces its pixels with the configured
        // colour.
        d.setColorFilter(Color.parseColor(SplashScreen.leftPanelModel.setting_info.navigation_bar_icon_colour), PorterDuff.Mode.SRC_ATOP);
        ibtnMenu.setImageDrawable(d);


        ibtnMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.revers_activity_right_to_left, R.anim.revers_activity_left_to_right);

            }
        });
        ImageView headerImage = (ImageView) mCustomView.findViewById(R.id.header_image);

        Glide.with(this).load(SplashScreen.leftPanelModel.setting_info.navigation_bar_logo_url.replace("www.","http://")).into(headerImage);
        // Hides the built-in title so that only the custom view shows in the bar.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);


    }

    /**
     * Replaces whatever is in main_content with targetFragment under the tag "mContent", can
     * record the change on the back stack, and shows header in the custom title.
     */
    public void changeFragment(Fragment targetFragment, String header, boolean isAddToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();


        FragmentTransaction transaction = fragmentManager
                .beginTransaction();

        transaction.replace(R.id.main_content, targetFragment, "mContent");

        if (isAddToBackStack)
            transaction.addToBackStack(null);
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);


        // commit only schedules the transaction, so the title on the next line changes before the
        // fragment is attached. It also throws IllegalStateException if the activity has already
        // saved its state.
        transaction.commit();
        mTitleTextView.setText(header);

    }

    private void setActionBarTitle(String header) {
        SpannableString s = new SpannableString(header);
        s.setSpan(new TypefaceSpan(this, "Proxima Nova Regular.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // header is placed into the markup as it is, so any tags it contains are parsed as well.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#ff0000>" + header + "</font>"));

    }
}
