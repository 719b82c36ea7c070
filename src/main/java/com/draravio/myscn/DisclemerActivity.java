package com.draravio.myscn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown once the feed has loaded: a short disclaimer and one button that opens MainActivity.
 */
public class DisclemerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclemer);

		findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DisclemerActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
