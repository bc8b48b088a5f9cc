/*
 * Creates a new Typeface from the bundled asset font on each call.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.graphics.Typeface;

public class MyTypeface {
	
	public static Typeface getMyTypeface(Context context){
		return Typeface.createFromAsset(context.getAssets(), "font/liquid_crystal_font_num.ttf");
	}
	

}
