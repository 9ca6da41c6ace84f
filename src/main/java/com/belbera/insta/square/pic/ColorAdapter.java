/*
 * Supplies a grid of color swatches. Each cell is a grid_imageview layout whose ImageView
 * background is the drawable at the same index in ToolMode.colorResources. The colors string array
 * is loaded so a caller can turn a clicked position into a parseable color string.
 */
package com.belbera.insta.square.pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbera.insta.square.picapp.R;

public final class ColorAdapter extends BaseAdapter {

	public String[] colors;
	private LayoutInflater inflater;
	Context context;

	public ColorAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		colors = context.getResources().getStringArray(R.array.colorFamily);
	}

	/**
	 * The count comes from ToolMode.colorResources, not from colors, so both arrays are read with
	 * the same positions.
	 */
	public final int getCount() {
		return ToolMode.colorResources.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {

		ImageView iv;

		if (null == convertView) {

			convertView = inflater.inflate(R.layout.grid_imageview, null);
			iv = (ImageView) convertView.findViewById(R.id.im);
			// The fixed 90x90 pixel size is set only on freshly inflated cells; recycled cells
			// keep it.
			iv.setLayoutParams(new RelativeLayout.LayoutParams(90, 90));
		} else {
			iv = (ImageView) convertView.findViewById(R.id.im);
		}

		iv.setBackgroundResource(ToolMode.colorResources[position]);

		return convertView;
	}

}
