/*
 * Dialog with a title and four text options built from image_selection_dialog in onCreate. A tap
 * on any option reports a fixed code to the static OnViewOptionActionHandler and then dismisses
 * the dialog. The codes are 1 for small, 2 for medium, 3 for large and 4 for cancel. The handler
 * must be registered before a tap, and it is shared by every dialog instance.
 */
package com.draravio.myscn.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draravio.myscn.R;

public class ImageSelectionOptionDialog extends Dialog {

	private Activity mContext;

	private TextView tvHeader;
	private TextView tvCancel;
	private TextView tvLarge;
	private TextView tvMedium;
	private TextView tvSmall;
	private String mTitle;

	private int selectionCode;
	
	/**
	 * Static, so the last registration applies to every dialog; while it is null, taps only
	 * dismiss.
	 */
	private static OnViewOptionActionHandler mHandler;
	public static void setOnViewOptionActionHandler(OnViewOptionActionHandler listener)
	{
		mHandler = listener;
	}

	private String mediaType = "";

	public ImageSelectionOptionDialog(Activity context,
			String title, String type) {
		super(context);
		this.mContext = context;
		this.mTitle = title;
		this.mediaType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The no-title request has to come before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_selection_dialog);

		// These ids must exist in image_selection_dialog, or the setText and listener calls below
		// fail on a null view.
		this.tvHeader = (TextView) findViewById(R.id.tv_header);
		this.tvSmall = (TextView) findViewById(R.id.tv_small);
		this.tvMedium = (TextView) findViewById(R.id.tv_medium);
		this.tvLarge = (TextView) findViewById(R.id.tv_large);
		this.tvCancel = (TextView) findViewById(R.id.tv_Cancel);
		tvHeader.setText(mTitle);

		tvSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mHandler != null)
				{
					// The handler is called before dismiss, so it runs while the dialog is still
					// showing.
					mHandler.onViewOptionClick(1);
				}
				dismiss();

			}
		});

		tvMedium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHandler != null)
				{
					mHandler.onViewOptionClick(2);
				}
				dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHandler != null)
				{
					mHandler.onViewOptionClick(4);
				}
				dismiss();
			}
		});

		tvLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHandler != null)
				{
					mHandler.onViewOptionClick(3);
				}
				dismiss();
			}
		});

	}

	public interface OnViewOptionActionHandler
	{
		/**
		 * Receives 1, 2 or 3 for the small, medium and large options, and 4 when the user cancels.
		 */
		void onViewOptionClick(int selectionCode);
	}

}
