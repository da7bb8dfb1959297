package com.drasavia.fishfinderC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Test helper: stores settings, opens the chart and draws its frames. */
public class Chart {

	public static void store(String prefs, String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Draws one frame of the activity's chart and returns its texts in the order drawn. */
	public static List<String> frame(Activity activity) {
		final List<String> texts = new ArrayList<String>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		((ViewGroup) activity.findViewById(R.id.chartLayout)).getChildAt(0).draw(canvas);
		return texts;
	}

	/** The depth and temperature readouts of one frame (no fish are drawn on it). */
	public static List<String> readouts(Activity activity) {
		List<String> texts = frame(activity);
		return texts.subList(texts.size() - 2, texts.size());
	}

	/** The message of the latest dialog while it is showing, else null. */
	public static CharSequence dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage() : null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A port on this machine that nothing listens on. */
	public static int closedPort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}
}
