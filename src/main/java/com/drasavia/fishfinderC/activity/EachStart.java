package com.drasavia.fishfinderC.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;

/**
 * Opens on every launch after the first: the user picks the demo or the live (Wi-Fi) chart. The
 * pick is kept in "Fishdata" under MODE, where MainActivity reads it.
 */
public class EachStart extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.each_start);
		findViewById(R.id.demoButton).setOnClickListener(this);
		findViewById(R.id.workButton).setOnClickListener(this);
	}

	public void onClick(View view) {
		String modle = view.getId() == R.id.workButton ? "WORK" : "DEMO";
		getSharedPreferences("Fishdata", MODE_PRIVATE).edit().putString("MODE", modle).commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
