package com.project.safeyatra;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts, taken from the system typefaces.
 */
public class TypefaceUtil {

	public static Typeface getMyFont(Context context) {
		return Typeface.SANS_SERIF;
	}

	public static Typeface getTitleFont(Context context) {
		return Typeface.DEFAULT_BOLD;
	}
}
