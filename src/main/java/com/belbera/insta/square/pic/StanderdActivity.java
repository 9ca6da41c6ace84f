/*
 * Lets the user compose a text sticker on a square canvas. Typing text and choosing weight,
 * underline, shadow, font, color or size updates previewText live. OK renders the preview to a
 * bitmap for MasterActivity and finishes. The edit, style and grid panels share the textLayout
 * area: each panel button hides the others and the main button row, and each panel's cancel button
 * brings the row back. One GridView serves both fonts and colors, and colorMode and fontMode tell
 * onItemClick which adapter is showing.
 */
package com.belbera.insta.square.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbera.insta.square.picapp.R;

/**
 * Every button reports to onClick and every grid tap to onItemClick.
 */
public class StanderdActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	RelativeLayout mainLayout, textLayout;
	private GridView colorGrid;
	private ColorAdapter colorAdapter;
	private FontAdapter fontAdapter;
	private TextView previewText;
	private Typeface tf;
	private EditText textInput;
	/**
	 * Exactly one is true once either grid panel has opened; while both are false, grid taps go to
	 * the background branch of onItemClick.
	 */
	boolean colorMode = false, fontMode = false;
	public static String signaturePrefix = "signature_";
	private int colorIndex, fontIndex;
	private SeekBar textSizeSeekBar;

	BannerAdHelper bannerAd;
	private Display display;
	private Point point;
	/**
	 * Last non-empty confirmed text. The normal button and turning underline off restore
	 * previewText from it, which drops any span.
	 */
	private String savedText;
	/**
	 * Toggle states mirrored by the underline and shadow button images.
	 */
	private boolean shadowEnabled=false, underlineEnabled=false;
	/**
	 * Screen size in pixels. Only width is read: it sizes the square canvas and the scaled gallery
	 * image.
	 */
	private int width, height;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		// Must follow setContentView, because BannerAdHelper looks up the bannerAd container.
		bannerAd = new BannerAdHelper(this);

		mainLayout = (RelativeLayout) findViewById(R.id.mlayout);
		textLayout = (RelativeLayout) findViewById(R.id.textlyt);
		textInput = (EditText) findViewById(R.id.editfield);
		previewText = (TextView) findViewById(R.id.signaturePreview);
		// Starting size of 20 sp, kept until the seek bar moves.
		previewText.setTextSize(20);

		findViewById(R.id.editBtn).setOnClickListener(this);
		findViewById(R.id.textStyleBtn).setOnClickListener(this);
		findViewById(R.id.fontStyleBtn).setOnClickListener(this);
		findViewById(R.id.colorBtn).setOnClickListener(this);
		findViewById(R.id.normalBtn).setOnClickListener(this);
		findViewById(R.id.boldBtn).setOnClickListener(this);
		findViewById(R.id.italicBtn).setOnClickListener(this);
		findViewById(R.id.bolditalicBtn).setOnClickListener(this);
		findViewById(R.id.underLineBtn).setOnClickListener(this);
		findViewById(R.id.shadowBtn).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.OkTextBtn).setOnClickListener(this);
		findViewById(R.id.cancelTextBtn).setOnClickListener(this);
		findViewById(R.id.cancel1Btn).setOnClickListener(this);
		findViewById(R.id.cancel2Btn).setOnClickListener(this);
		findViewById(R.id.cancel3Btn).setOnClickListener(this);
		colorGrid = (GridView) findViewById(R.id.colorGrid);
		colorGrid.setOnItemClickListener(this);
		// Both adapters are built once and swapped into colorGrid as panels open.
		fontAdapter = new FontAdapter(this);
		colorAdapter = new ColorAdapter(this);

		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		point = new Point();
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(point);
			width = point.x;
			height = point.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		// Using width on both axes makes mainLayout a centered square as wide as the screen, e.g.
		// 1080x1080 on a 1080x1920 display.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainLayout.setLayoutParams(params);
		

		textSizeSeekBar = (SeekBar) findViewById(R.id.textSizeSeekbar);
		// textSizeListener is a field initializer, so it is already assigned when onCreate runs.
		textSizeSeekBar.setOnSeekBarChangeListener(textSizeListener);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancelTextBtn:
			finish();
			break;

		case R.id.OkTextBtn:
				// The bitmap takes previewText's laid-out size. Bitmap.createBitmap throws if the
				// width or height is 0.
				// Render the preview into a bitmap and hand it to the editor
				Bitmap bmp = Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bmp);
				// The background is painted before the text so the sticker keeps previewText's
				// backdrop; with no background, the area behind the text stays transparent.
				Drawable background = previewText.getBackground();
			    if (background != null) background.draw(c);
			    previewText.draw(c);
				// The sticker reaches the editor through MasterActivity.getInstance rather than a
				// result Intent.
				MasterActivity.getInstance().addSticker(bmp);
				textLayout.setVisibility(View.GONE);
				// Only the first visible panel, checked in this order, is hidden, and the activity
				// finishes right after.
				if(findViewById(R.id.enterTextLyt).getVisibility()==View.VISIBLE)
					findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
				else if(findViewById(R.id.textStylelyt).getVisibility()==View.VISIBLE)
					findViewById(R.id.textStylelyt).setVisibility(View.GONE);
				else if(findViewById(R.id.colorlyt).getVisibility()==View.VISIBLE)
					findViewById(R.id.colorlyt).setVisibility(View.GONE);
				findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
				finish();
			break;

		// Panel openers first hide all three panels so only one shows at a time, then replace the
		// button row with the panel.
		case R.id.editBtn:
			hideTextPanels();
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.enterTextLyt).setVisibility(View.VISIBLE);
			break;
		case R.id.textStyleBtn:
			hideTextPanels();
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.textStylelyt).setVisibility(View.VISIBLE);
			break;
		// Font and color share colorGrid. The mode flags are set before the adapter so onItemClick
		// reads taps against the right list.
		case R.id.fontStyleBtn:
			hideTextPanels();
			colorMode = false;
			fontMode = true;
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			colorGrid.setNumColumns(5);
			colorGrid.setAdapter(fontAdapter);
			break;
		case R.id.colorBtn:
			hideTextPanels();
			colorMode = true;
			fontMode = false;
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			colorGrid.setNumColumns(5);
			colorGrid.setAdapter(colorAdapter);
			break;

		case R.id.cancel1Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;

		case R.id.okBtn:
			// Empty input keeps the previous preview text and savedText.
			if (textInput.getText().length() != 0) {
				savedText=textInput.getText().toString();
				previewText.setText(textInput.getText().toString());
			}
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;

		case R.id.cancel3Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.colorlyt).setVisibility(View.GONE);
			break;

		case R.id.cancel2Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			break;

		// Normal clears every style: the typeface goes back to tf, the underline is removed by
		// resetting text from savedText, and the shadow goes away. All toggle images are reset
		// too.
		case R.id.normalBtn:
			resetStyleButtons();
			findViewById(R.id.normalBtn).setBackgroundResource(
					R.drawable.btn_normal_hover);
			findViewById(R.id.underLineBtn).setBackgroundResource(
					R.drawable.btn_underline);
			findViewById(R.id.shadowBtn).setBackgroundResource(
					R.drawable.btn_shadow);
			previewText.setTypeface(tf, Typeface.NORMAL);
			// If no text was ever confirmed, savedText is null and the preview becomes empty.
			previewText.setText(savedText);
			underlineEnabled = false;
			previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			shadowEnabled = false;

			break;

		case R.id.boldBtn:
			// The weight buttons behave like radio buttons: resetStyleButtons clears all four
			// highlights before this one is marked.
			resetStyleButtons();
			findViewById(R.id.boldBtn).setBackgroundResource(
					R.drawable.btn_bold_hover);
			// tf is the last font picked from the grid. Before any pick it is null, and the
			// default family is used with this style.
			previewText.setTypeface(tf, Typeface.BOLD);
			break;

		case R.id.italicBtn:
			resetStyleButtons();
			findViewById(R.id.italicBtn).setBackgroundResource(
					R.drawable.btn_italics_hover);
			previewText.setTypeface(tf, Typeface.ITALIC);
			break;

		case R.id.bolditalicBtn:
			resetStyleButtons();
			findViewById(R.id.bolditalicBtn).setBackgroundResource(
					R.drawable.btn_bolditalics_hover);
			previewText.setTypeface(tf, Typeface.BOLD_ITALIC);
			break;

		// Turning underline on spans all current text. Turning it off replaces the text with
		// savedText, which carries no span.
		case R.id.underLineBtn:
			if (!underlineEnabled) {
				SpannableString content = new SpannableString(previewText.getText());
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				previewText.setText(content);
				underlineEnabled = true;
				findViewById(R.id.underLineBtn).setBackgroundResource(
						R.drawable.btn_underline_hover);
			} else {
				previewText.setText(savedText);
				underlineEnabled = false;
				findViewById(R.id.underLineBtn).setBackgroundResource(
						R.drawable.btn_underline);
			}
			break;

		case R.id.shadowBtn:
			if (!shadowEnabled) {
				// Shadow radius 5, offset 4 px right and down, in black; radius 0 removes it.
				previewText.setShadowLayer(5, 4, 4, Color.BLACK);
				shadowEnabled = true;
				findViewById(R.id.shadowBtn).setBackgroundResource(
						R.drawable.btn_shadow_hover);
			} else {
				previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
				shadowEnabled = false;
				findViewById(R.id.shadowBtn).setBackgroundResource(
						R.drawable.btn_shadow);
			}
			break;
		}

	}

	/**
	 * Resets only the four weight buttons; the underline and shadow images are handled separately.
	 */
	private void resetStyleButtons() {
		findViewById(R.id.normalBtn).setBackgroundResource(
				R.drawable.btn_normal);
		findViewById(R.id.boldBtn).setBackgroundResource(R.drawable.btn_bold);
		findViewById(R.id.italicBtn).setBackgroundResource(
				R.drawable.btn_italics);
		findViewById(R.id.bolditalicBtn).setBackgroundResource(
				R.drawable.btn_bolditalics);

	}

	/**
	 * Hides the three panels but leaves textLayout and the button row for the caller to set.
	 */
	private void hideTextPanels() {
		findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
		findViewById(R.id.textStylelyt).setVisibility(View.GONE);
		findViewById(R.id.colorlyt).setVisibility(View.GONE);

	}
	/**
	 * A position indexes the same array the active adapter drew from: colorAdapter.colors for
	 * colors, FontAdapter.fontFamilies for fonts.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (colorMode) {
			colorIndex = position;
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
			// color.
			previewText.setTextColor(Color.parseColor(colorAdapter.colors[colorIndex]));
		} else if (fontMode) {
			fontIndex = position;
			// Loads the same asset the tile showed. tf is kept so the weight buttons reapply this
			// font.
			tf = Typeface.createFromAsset(getAssets(),
					FontAdapter.fontFamilies[fontIndex]);
			previewText.setTypeface(tf);
			
		}

		else {
			// Position 1 opens the gallery with request code 1, which onActivityResult handles.
			// Every other position, including 0, indexes ToolMode.BACKGROUND_RES.
			if (position == 1) {
				Intent pickImage = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickImage, 1);
			} else {
				mainLayout.setBackgroundResource(ToolMode.BACKGROUND_RES[position]);
			}
		}
	}

	/**
	 * Replaces the canvas background with the picked gallery image.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the background unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1:
				// Any exception in this block is caught and ignored, so a failed pick also leaves
				// the background as it was.
				try {
					Uri selectedImage = data.getData();
					Log.i("check", "uri:" + selectedImage);
					// Resolves the content Uri to a file path through the MediaStore DATA column,
					// then decodes that file.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int idx = cursor.getColumnIndex(filePathColumn[0]);
					String imageLocation = cursor.getString(idx);
					cursor.close();
					Bitmap bmpFile = BitmapFactory.decodeFile(imageLocation);
					// The image is stretched without filtering, not cropped: a 1200x800 photo on a
					// 1080-wide screen becomes 1080x1080.
					Bitmap scaledBmp = Bitmap.createScaledBitmap(bmpFile, width,
							width, false);
					Log.i("check", "bitmap " + scaledBmp);
					BitmapDrawable background = new BitmapDrawable(
							getResources(), scaledBmp);
					mainLayout.setBackgroundDrawable(background);
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the banner, paired with the pause in onPause.
		if(bannerAd!=null)
			if(bannerAd.bannerView!=null)
		        bannerAd.bannerView.resume();
	}

	protected void onPause() {
		// Pauses the banner before the activity pauses; bannerAd is set in onCreate.
		if(bannerAd.bannerView!=null)
			bannerAd.bannerView.pause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Destroys the banner AdView before the activity is torn down.
		if(bannerAd.bannerView!=null)
			bannerAd.bannerView.destroy();
		super.onDestroy();
	}
	/**
	 * Divides progress by 10 to get the size in sp, e.g. 250 gives 25 sp and 0 gives 0.
	 */
	SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			previewText.setTextSize(progress/10f);
			
		}
	};
}
