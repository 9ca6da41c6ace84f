/*
 * Feeds a Gallery with 90x90 image views, one per item of the array its mode selects. The
 * constructor fills exactly one of colors or images, and getCount and getView both branch on which
 * one is set.
 */
package com.belbera.insta.square.pic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belbera.insta.square.picapp.R;

/**
 * The editor's gallery for one tool mode. It lists exactly the items that
 * MasterActivity.onItemClick indexes for that mode, in the same order: an image resource array, or
 * for the two colour modes the colour strings.
 */
public final class ResourceAdapter extends BaseAdapter {

	private Context context;
	private int[] images;
	private String[] colors;

	public ResourceAdapter(Context context, int mode) {
		this.context = context;
		// Any mode not tested here, such as BLUR or FILTER, falls through to the background
		// images.
		if (mode == ToolMode.BG_COLOR) {
			colors = context.getResources().getStringArray(R.array.colorFamily);
		} else if (mode == ToolMode.BORDER_COLOR) {
			colors = context.getResources().getStringArray(R.array.bordercolorFamily);
		} else if (mode == ToolMode.STICKER) {
			images = ToolMode.STICKER_RES;
		} else if (mode == ToolMode.TEXT_STICKER) {
			images = ToolMode.TEXT_STICKER_RES;
		} else if (mode == ToolMode.SHAPE) {
			images = ToolMode.SHAPE_RES;
		} else {
			images = ToolMode.BACKGROUND_RES;
		}
	}

	public final int getCount() {
		// Relies on the constructor having set exactly one of the two arrays.
		return colors != null ? colors.length : images.length;
	}

	public final Object getItem(int position) {
		// The item is just its position; callers map it to a resource themselves.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a new view.
		ImageView imageView = new ImageView(context);
		if (colors != null) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			imageView.setBackgroundColor(Color.parseColor(colors[position]));
		} else {
			imageView.setImageResource(images[position]);
		}
		// Gallery.LayoutParams sizes are in pixels, not density-independent units.
		imageView.setLayoutParams(new Gallery.LayoutParams(90, 90));
		return imageView;
	}
}
