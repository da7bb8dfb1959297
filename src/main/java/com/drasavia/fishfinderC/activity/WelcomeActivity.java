/*
 * Routes app startup: on the first launch, known from the "firstLogin" flag in the "Fishdata"
 * preferences, it sets the flag to "false" and opens GuideActivity. On every later launch it opens
 * EachStart, and it finishes itself either way.
 */
package com.drasavia.fishfinderC.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drasavia.fishfinderC.R;

public class WelcomeActivity extends Activity {
    Context context = this;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String login_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.welcome);
        sp = context.getSharedPreferences("Fishdata", Context.MODE_PRIVATE);
        editor = sp.edit();
        // A missing key counts as a first launch because the default is "true".
        login_text = sp.getString("firstLogin", "true");
        if (login_text.equals("true")) {
           editor.putString("firstLogin", "false");
            editor.commit();
            startActivity(new Intent(this, GuideActivity.class));
            finish();

        }

        else {


            startActivity(new Intent(this, EachStart.class));
            finish();

        }


    }
}
