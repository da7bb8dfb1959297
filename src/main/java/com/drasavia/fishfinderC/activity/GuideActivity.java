package com.drasavia.fishfinderC.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasavia.fishfinderC.R;

/**
 * The first launch's guide: a short text and a button on to EachStart.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.guideButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(GuideActivity.this, EachStart.class));
				finish();
			}
		});
	}
}
