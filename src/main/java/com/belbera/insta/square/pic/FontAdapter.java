/*
 * Shows a preview tile for each font asset path in the FontFamily string array, as a 100x100
 * TextView reading "Abc" in that typeface. fontFamilies is static so other classes can turn a
 * clicked position into the same asset path. Constructing the adapter overwrites it.
 */
package com.belbera.insta.square.pic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbera.insta.square.picapp.R;

public final class FontAdapter extends BaseAdapter {

	public static String[] fontFamilies;
	public Typeface tf;
	public TextView tv;
	Context context;

	public FontAdapter(Context context) {
		this.context = context;
		fontFamilies = context.getResources().getStringArray(R.array.FontFamily);
	}

	public final int getCount() {
		return fontFamilies.length;
	}

	/**
	 * Item and id carry no data, so clicks can only be resolved by position.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			tv = new TextView(context);
		} 
		else {
			tv = (TextView) convertView;
		}
		
		// A Typeface is loaded from assets on every getView call, recycled views included.
		tf = Typeface.createFromAsset(context.getAssets(), fontFamilies[position]);
		tv.setTypeface(tf);
		tv.setText("Abc");
		tv.setPadding(3, 3, 3, 3);
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		tv.setWidth(100);
		tv.setHeight(100);

		return tv;
	}

}
