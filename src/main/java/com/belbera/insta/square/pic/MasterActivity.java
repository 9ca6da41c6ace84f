/*
 * An editing screen for one photo. onCreate decodes two image paths from the intent: a small copy
 * of the photo, fitted inside the screen less 100 px, and a larger copy, blurred once as the
 * canvas background. Each toolbar button sets mode, swaps the shared gallery's adapter and shows
 * or hides bgSeekBar. onItemClick and the seek-bar callbacks then branch on mode to change the
 * background, border, shape mask, stickers or filter. Filters run in EffectTask on sourceBitmap
 * and replace editedBitmap, which border changes redraw. Saving snapshots the canvas layout to a
 * numbered JPEG and opens the share screen.
 */
package com.belbera.insta.square.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belbera.insta.square.pic.effects.AlphaEffect;
import com.belbera.insta.square.pic.effects.BrightnessEffect;
import com.belbera.insta.square.pic.effects.ColorOverlayEffect;
import com.belbera.insta.square.pic.effects.ColorStops;
import com.belbera.insta.square.pic.effects.ContrastEffect;
import com.belbera.insta.square.pic.effects.CurveEffect;
import com.belbera.insta.square.pic.effects.Effect;
import com.belbera.insta.square.pic.effects.EffectResult;
import com.belbera.insta.square.pic.effects.EmbossEffect;
import com.belbera.insta.square.pic.effects.GradientEffect;
import com.belbera.insta.square.pic.effects.GrayscaleEffect;
import com.belbera.insta.square.pic.effects.InvertEffect;
import com.belbera.insta.square.pic.effects.MosaicEffect;
import com.belbera.insta.square.pic.effects.NoiseEffect;
import com.belbera.insta.square.pic.effects.PosterizeEffect;
import com.belbera.insta.square.pic.effects.SepiaEffect;
import com.belbera.insta.square.pic.effects.SharpenEffect;
import com.belbera.insta.square.pic.effects.SoftenEffect;
import com.belbera.insta.square.pic.effects.SolarizeEffect;
import com.belbera.insta.square.pic.effects.ThresholdEffect;
import com.belbera.insta.square.pic.effects.TintEffect;
import com.belbera.insta.square.pic.effects.VignetteEffect;
import com.belbera.insta.square.pic.effects.VintageEffect;
import com.belbera.insta.square.pic.multitouch.images.Sticker;
import com.belbera.insta.square.pic.multitouch.images.StickerItem;
import com.belbera.insta.square.pic.multitouch.photosortr.PhotoSortrView;
import com.belbera.insta.square.picapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, gallery-item and seek-bar listener, so every tool button, the
 * single gallery and bgSeekBar report here and share the mode and progress fields.
 */
public class MasterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Multi-touch view that draws the stickers; it is handed the whole stickers list again each
	 * time one is added.
	 */
	private PhotoSortrView photoSorter;
	/**
	 * Grows by one entry per sticker or text-sticker pick and is never cleared here.
	 */
	public ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private RelativeLayout canvasLayout;
	private ImageView mainImage;
	private Gallery gallery;
	/**
	 * Decoded from the "ImageUri1" extra at up to screen size and blurred with radius 20 once in
	 * onCreate; the blur button puts this bitmap back, while a seek-bar release decodes the file
	 * again instead of blurring this one further.
	 */
	private Bitmap blurredBackground;
	/**
	 * sourceBitmap is the unfiltered photo, and every filter, shape mask and filter thumbnail
	 * starts from it, so filters never stack; editedBitmap holds the latest filter result,
	 * starting as a mutable ARGB_8888 copy, and is what border changes redraw.
	 */
	private Bitmap sourceBitmap, editedBitmap;
	/**
	 * Colour strings from resources, indexed by gallery position and passed to Color.parseColor.
	 */
	private String[] colorFamily, borderColorFamily;
	private Display display;
	private Point screenSize;
	/**
	 * Filled in onCreate before either decode helper runs, because both fit their result to these
	 * sizes.
	 */
	private int screenWidth, screenHeight;
	/** The current border's colour; onCreate frames the photo in black. */
	int borderColor = Color.BLACK;
	SeekBar bgSeekBar;
	/**
	 * mode holds one of the ToolMode constants and decides what a gallery tap or seek-bar move
	 * means; progress keeps the last seek-bar value for onStopTrackingTouch.
	 */
	int mode, progress;
	/**
	 * The border's width in px on each side of the photo. In border-colour mode it is set from
	 * the seek bar.
	 */
	int borderSize = 10;
	// for filter
	private Effect selectedEffect;
	/**
	 * Rebuilt on each filter-button press; onItemClick reads the chosen effect from it, and FILTER
	 * mode is only entered by that same button, so it is set before any filter tap.
	 */
	private FilterAdapter filterAdapter;
	/**
	 * To save merge image
	 */
	private File savedFile;
	private BannerAdHelper bannerAd;
	private InterstitialAdHelper interstitialAd;
	/**
	 * Set at the start of each save; when true the share screen is opened with the saved path.
	 */
	private boolean saveRequested = false;
	/**
	 * Joined with the running save counter to name the saved JPEG.
	 */
	public static String fileNamePrefix;

	/**
	 * Views are looked up after setContentView, and the screen size is read before the two decodes
	 * because both scale to it. The canvas ends up a centred square as wide as the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bannerAd = new BannerAdHelper(MasterActivity.this);
		interstitialAd = new InterstitialAdHelper(MasterActivity.this);
		// Static reference so other screens can reach this activity through getInstance.
		instance = this;

		bgSeekBar = (SeekBar) findViewById(R.id.bgSeekbar);
		bgSeekBar.setOnSeekBarChangeListener(this);
		colorFamily = getResources().getStringArray(R.array.colorFamily);
		borderColorFamily = getResources().getStringArray(
				R.array.bordercolorFamily);
		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		// Above API 13 the size comes from Display.getSize; older versions use getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
		gallery = (Gallery) findViewById(R.id.commonGallery);
		gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
				ToolMode.BACKGROUND));
		gallery.setOnItemClickListener(MasterActivity.this);
		photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.VISIBLE);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.stickerBtn).setOnClickListener(this);
		findViewById(R.id.filterBtn).setOnClickListener(this);
		findViewById(R.id.textStickerBtn).setOnClickListener(this);
		findViewById(R.id.textBtn).setOnClickListener(this);
		findViewById(R.id.bgColorBtn).setOnClickListener(this);
		findViewById(R.id.backgroundBtn).setOnClickListener(this);
		findViewById(R.id.blurBtn).setOnClickListener(this);
		findViewById(R.id.shapeBtn).setOnClickListener(this);
		findViewById(R.id.borderColorBtn).setOnClickListener(this);
		mainImage = (ImageView) findViewById(R.id.mainImage);
		// sourceBitmap is kept as decoded; the copy is the one that filter results later replace.
		sourceBitmap = decodeSampled(getIntent().getStringExtra("ImageUri"));
		editedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		blurredBackground = decodeLarge(getIntent().getStringExtra("ImageUri1"));
		blurredBackground = BlurUtil.blur(blurredBackground, 20);
        // The first frame is drawn in black at borderSize 10, matching the field defaults.
        mainImage.setImageBitmap(BitmapBorder.addBorder(editedBitmap, borderSize, Color.BLACK));
		canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
		// Square canvas with side screenWidth, centred in its parent; the save snapshot takes the
		// measured size of this layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		canvasLayout.setLayoutParams(layoutParams);

		// Starts in BACKGROUND mode to match the adapter given to the gallery above, so the first
		// gallery tap picks a background.
		mode = ToolMode.BACKGROUND;
	}

	/**
	 * A bounds-only pass reads the file's size without pixels, then the loop halves it until both
	 * sides are at most 480, doubling inSampleSize each time. For 2000x1500 it goes 1000x750 (2),
	 * 500x375 (4), 250x187 (8), so the file is decoded at 1/8 and then fitted inside
	 * screenWidth-100 by screenHeight-100.
	 */
	private Bitmap decodeSampled(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;

		while (true) {
			if (width > 480 || height > 480) {
				width /= 2;
				height /= 2;
				scale *= 2;
			} else {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = scale;
				Bitmap bitmap = BitmapFactory.decodeFile(filepath, decodeOptions);
				bitmap = BitmapScaler.scaleBitmap(bitmap, screenWidth - 100, screenHeight - 100, BitmapScaler.ScaleMode.FIT);
				return bitmap;
			}
		}
	}

	/**
	 * Same halving as decodeSampled with a 1500 limit, and the result is fitted to the full
	 * screen. For 4000x3000 it goes 2000x1500 (2), then 1000x750 (4), so the file is decoded at
	 * 1/4.
	 */
	private Bitmap decodeLarge(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;
		while (true) {
			if (width > 1500 || height > 1500) {
				width /= 2;
				height /= 2;
				scale *= 2;
			} else {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = scale;
				Bitmap bitmap = BitmapFactory.decodeFile(filepath, decodeOptions);
				bitmap = BitmapScaler.scaleBitmap(bitmap, screenWidth, screenHeight, BitmapScaler.ScaleMode.FIT);
				return bitmap;
			}
		}
	}

	/**
	 * Most tool cases follow the same steps: clear all highlights, set mode, show or hide the
	 * gallery and seek bar, load that mode's adapter, then highlight the tapped button. mode and
	 * adapter must change together, because onItemClick reads a position against the array for the
	 * current mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backgroundBtn:
			resetToolButtons();
			mode = ToolMode.BACKGROUND;
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
					ToolMode.BACKGROUND));
			bgSeekBar.setVisibility(View.GONE);
			findViewById(R.id.backgroundBtn).setBackgroundResource(
					R.drawable.btn_background_hover);
			break;
		case R.id.stickerBtn:
			resetToolButtons();
			mode = ToolMode.STICKER;
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
					ToolMode.STICKER));
			bgSeekBar.setVisibility(View.GONE);
			findViewById(R.id.stickerBtn).setBackgroundResource(
					R.drawable.btn_sticker_hover);
			break;
		case R.id.blurBtn:
			resetToolButtons();
			mode = ToolMode.BLUR;
			// No gallery here: the original radius-20 background is restored and the seek bar
			// picks a new radius, which is applied on release in onStopTrackingTouch.
			gallery.setVisibility(View.GONE);
			canvasLayout.setBackgroundDrawable(new BitmapDrawable(
					blurredBackground));
			bgSeekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.blurBtn).setBackgroundResource(R.drawable.btn_blur_hover);
			break;
		case R.id.borderColorBtn:
			resetToolButtons();
			gallery.setVisibility(View.VISIBLE);
			mode = ToolMode.BORDER_COLOR;
			bgSeekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.borderColorBtn).setBackgroundResource(R.drawable.btn_frame_hover);
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this, ToolMode.BORDER_COLOR));
			break;
		case R.id.bgColorBtn:
			resetToolButtons();
			gallery.setVisibility(View.VISIBLE);
			mode = ToolMode.BG_COLOR;
			bgSeekBar.setVisibility(View.VISIBLE);
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
					ToolMode.BG_COLOR));
			findViewById(R.id.bgColorBtn).setBackgroundResource(
					R.drawable.btn_bgcolor_hover);
			break;
		// Unlike the other tools, this leaves button highlights as they were.
		case R.id.shapeBtn:
			gallery.setVisibility(View.VISIBLE);
			bgSeekBar.setVisibility(View.GONE);
			mode = ToolMode.SHAPE;
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
					ToolMode.SHAPE));
			break;
		case R.id.filterBtn:
			resetToolButtons();
			gallery.setVisibility(View.VISIBLE);
			mode = ToolMode.FILTER;
			bgSeekBar.setVisibility(View.GONE);
			findViewById(R.id.filterBtn).setBackgroundResource(R.drawable.btn_filter_hover);
			// Filter previews are cut from an 80x80 centre crop of the unfiltered photo; each
			// gallery cell applies its own effect to this thumbnail.
			Bitmap image = ThumbnailUtils.extractThumbnail(sourceBitmap, 80, 80);
			filterAdapter = new FilterAdapter(MasterActivity.this, image);
			gallery.setAdapter(filterAdapter);
			// Starts the strip on its third entry.
			gallery.setSelection(2);
			gallery.setAnimationDuration(3000);
			break;
		case R.id.textStickerBtn:
			resetToolButtons();
			mode = ToolMode.TEXT_STICKER;
			bgSeekBar.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new ResourceAdapter(MasterActivity.this,
					ToolMode.TEXT_STICKER));
			findViewById(R.id.textStickerBtn).setBackgroundResource(
					R.drawable.btn_text_badge_hover);
			break;
		case R.id.textBtn:
			resetToolButtons();
			gallery.setVisibility(View.GONE);
			// Opens the text screen, hides the gallery and leaves mode as it was.
			startActivity(new Intent(MasterActivity.this, StanderdActivity.class));
			findViewById(R.id.textBtn).setBackgroundResource(
					R.drawable.btn_master_text_hover);
			break;
		case R.id.saveBtn: {
			saveRequested = true;
			fileNamePrefix = "img_mirror_";
			// Enabling the cache and laying the view out at its measured size lets getDrawingCache
			// return the current canvas, including its background and children, as one bitmap.
			canvasLayout.setDrawingCacheEnabled(true);
			final int layoutWidth = canvasLayout.getMeasuredWidth();
			final int layoutHeight = canvasLayout.getMeasuredHeight();
			canvasLayout.layout(0, 0, layoutWidth, layoutHeight);
			Bitmap mBitmap = canvasLayout.getDrawingCache(true);
			FileOutputStream out;
			try {
				// The snapshot is written as JPEG quality 90 to WelcomeActivity.imageFile first,
				// then copied to its final name below.
				out = new FileOutputStream(WelcomeActivity.imageFile);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(MasterActivity.this);
			// "count" in default preferences counts saves; it is incremented and committed before
			// the name is built, so with count 4 the file becomes img_mirror_5.JPEG, and the first
			// save uses 1.
			int value = shared.getInt("count", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("count", value + 1);
			editor.commit();
			String rootpath = Environment.getExternalStorageDirectory()
					.toString();
			File folder = new File(rootpath + "/"
					+ getString(R.string.app_name) + "/DCIM");
			folder.mkdirs();
			// With external storage mounted the numbered file is created empty here and filled by
			// copyFile; otherwise the file goes to internal storage named by the bare prefix, so
			// each such save uses the same name.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				savedFile = new File(rootpath + "/"
						+ getString(R.string.app_name) + "/DCIM/"
						+ fileNamePrefix + (value + 1) + ".JPEG");
				try {
					out = new FileOutputStream(savedFile);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				savedFile = new File(getFilesDir(), fileNamePrefix);
			}
			try {
				copyFile(WelcomeActivity.imageFile, savedFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Re-centres the layout at the snapshot's size and turns the drawing cache off again.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					mBitmap.getWidth(), mBitmap.getHeight());
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			canvasLayout.setLayoutParams(layoutParams);
			canvasLayout.setDrawingCacheEnabled(false);
			Toast.makeText(MasterActivity.this, "Save to : " + rootpath, Toast.LENGTH_SHORT)
					.show();

			// Asks the media scanner to index the new file and sends a media-mounted broadcast;
			// any exception from these calls is ignored, so the flow still reaches the share
			// screen.
			try {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { savedFile.getAbsolutePath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			} catch (Exception e) {
			}

			if (saveRequested) {
				Intent intent = new Intent(MasterActivity.this,
						ShareActivity.class);
				// ShareActivity gets the file's absolute path under the "mImageUri" key.
				intent.putExtra("mImageUri", savedFile.getAbsolutePath());
				startActivity(intent);
			} else {
				Toast.makeText(MasterActivity.this,
						"Please Save Your Work First !", Toast.LENGTH_LONG).show();
			}
			// The interstitial is shown after the share screen has been started.
			interstitialAd.showAd();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Puts the normal background back on the eight tool buttons that have a highlighted state; the
	 * shape and save buttons are not touched.
	 */
	private void resetToolButtons() {
		findViewById(R.id.filterBtn).setBackgroundResource(R.drawable.btn_filter);
		findViewById(R.id.backgroundBtn).setBackgroundResource(R.drawable.btn_background);
		findViewById(R.id.stickerBtn).setBackgroundResource(R.drawable.btn_sticker);
		findViewById(R.id.textStickerBtn).setBackgroundResource(R.drawable.btn_text_badge);
		findViewById(R.id.textBtn).setBackgroundResource(R.drawable.btn_master_text);
		findViewById(R.id.blurBtn).setBackgroundResource(R.drawable.btn_blur);
		findViewById(R.id.bgColorBtn).setBackgroundResource(R.drawable.btn_bgcolor);
		findViewById(R.id.borderColorBtn).setBackgroundResource(R.drawable.btn_frame);
	}

	/**
	 * Returns the most recently created MasterActivity, or null if onCreate has not yet run.
	 */
	public static MasterActivity getInstance() {
		return instance;
	}

	static MasterActivity instance;

	/**
	 * Copies in 1 KB chunks until read returns -1 at end of file. If opening dst throws, out stays
	 * null and only the input is closed.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			if (out != null)
				out.close();
		}
	}

	// handle item_click event listener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the resource array that belongs to the current mode, the same array the
		// gallery's adapter was built from.
		if (mode == ToolMode.BACKGROUND) {
			canvasLayout.setBackgroundResource(ToolMode.BACKGROUND_RES[position]);
		} else if (mode == ToolMode.SHAPE) {
			// The photo is stretched to the mask's exact size, drawn first, then the mask is drawn
			// with DST_IN, which keeps each photo pixel scaled by the mask's alpha: opaque mask
			// areas keep the photo and transparent ones clear it. It starts from sourceBitmap, so
			// the shape shows no filter or border, and a later border or filter redraw replaces
			// it.
			Bitmap bmp = this.sourceBitmap;
			Bitmap overlay = BitmapFactory.decodeResource(getResources(),
					ToolMode.SHAPE_RES[position]);
			bmp = Bitmap.createScaledBitmap(bmp, overlay.getWidth(),
					overlay.getHeight(), false);
			Bitmap res = Bitmap.createBitmap(overlay.getWidth(),
					overlay.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(res);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.drawBitmap(overlay, 0, 0, paint);
			paint.setXfermode(null);
			mainImage.setImageBitmap(res);
		} else if (mode == ToolMode.TEXT_STICKER) {
			addSticker(BitmapFactory.decodeResource(getResources(),
					ToolMode.TEXT_STICKER_RES[position]));
		} else if (mode == ToolMode.STICKER) {
			addSticker(BitmapFactory.decodeResource(getResources(),
					ToolMode.STICKER_RES[position]));
		} else if (mode == ToolMode.BORDER_COLOR) {
			// Entry 0 of the border list is not parsed. It maps to Color.TRANSPARENT.
			if (position == 0) {
				borderColor = Color.TRANSPARENT;
				 mainImage.setImageBitmap(BitmapBorder.addBorder(editedBitmap, borderSize, Color.TRANSPARENT));
			} else {
				// Stored so that seek-bar moves and finished filters redraw with this colour.
				borderColor = Color.parseColor(borderColorFamily[position]);
				mainImage.setImageBitmap(BitmapBorder.addBorder(editedBitmap, borderSize, Color.parseColor(borderColorFamily[position])));
			}
		} else if (mode == ToolMode.BG_COLOR) {
			// Colours the canvas background; in this mode the seek bar then adds padding around
			// the content.
			canvasLayout.setBackgroundColor(Color
					.parseColor(colorFamily[position]));
		} else if (mode == ToolMode.FILTER) {
			// The chosen effect is applied to the full-size sourceBitmap off the UI thread;
			// getItem returns null past the end, and EffectTask then skips apply.
			selectedEffect = (Effect) filterAdapter.getItem(position);
			new EffectTask(selectedEffect, sourceBitmap).execute();
		}

	}

	/**
	 * Appends the bitmap as a new sticker, reloads the whole list into photoSorter and redraws it.
	 */
	final void addSticker(Bitmap cutout) {
		stickers.add(new StickerItem(cutout, getResources()));
		photoSorter.loadImages(MasterActivity.this, stickers);
		photoSorter.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The D-pad centre key goes to photoSorter and is consumed; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorter.onCenterKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * progress is stored for every mode. In BG_COLOR mode it pads all four sides of the canvas by
	 * progress/10 px, e.g. 55 gives 5 px, which exposes the background colour around the content.
	 * In BLUR mode nothing changes until release.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
		if (mode == ToolMode.BG_COLOR) {
			canvasLayout.setPadding((int) (progress / 10.0f),
					(int) (progress / 10.0f), (int) (progress / 10.0f),
					(int) (progress / 10.0f));
		} else if (mode == ToolMode.BORDER_COLOR) {
			// The same progress/10 mapping sets the border size, and the last chosen borderColor
			// is reused.
			borderSize = (int) (this.progress / 10.0f);
			mainImage.setImageBitmap(BitmapBorder.addBorder(editedBitmap, borderSize, borderColor));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release in BLUR mode, the original file is decoded again and blurred with radius
		// progress/10, e.g. 73 gives 7; this runs once per release rather than on each move.
		if (mode == ToolMode.BLUR) {
			canvasLayout.setBackgroundDrawable(new BitmapDrawable(BlurUtil.blur(
					decodeLarge(getIntent().getStringExtra("ImageUri1")),
					(int) (progress / 10.0f))));
		}
	}

	/**
	 * Resumes the banner view when it exists and reloads the interstitial so one is ready for the
	 * next save.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
			if (bannerAd.bannerView != null) {
				bannerAd.bannerView.resume();
			}
		}
		if (interstitialAd != null) {
			interstitialAd.reloadAd();
		}
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause.
		if (bannerAd.bannerView != null) {
			bannerAd.bannerView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The banner view is destroyed before super.onDestroy.
		if (bannerAd.bannerView != null) {
			bannerAd.bannerView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Builds a fixed, ordered list of 38 effects, each paired with the same thumbnail; that order
	 * is what maps a gallery position to an effect in onItemClick.
	 */
	public final class FilterAdapter extends BaseAdapter {
		private Context context;
		private List<FilterItem> items = new ArrayList<FilterItem>();
		/**
		 * Result of the latest getView call; each call overwrites it.
		 */
		EffectResult current = null;

		public FilterAdapter(Context context, Bitmap b) {
			this.context = context;
			Effect effect = new GrayscaleEffect();
			items.add(new FilterItem(b, effect));
			effect = new ThresholdEffect();
			items.add(new FilterItem(b, effect));
			effect = new SoftenEffect();
			items.add(new FilterItem(b, effect));
			effect = new InvertEffect();
			items.add(new FilterItem(b, effect));
			effect = new SoftenEffect();
			items.add(new FilterItem(b, effect));
			effect = new ContrastEffect();
			items.add(new FilterItem(b, effect));
			effect = new AlphaEffect();
			items.add(new FilterItem(b, effect));
			effect = new SolarizeEffect();
			items.add(new FilterItem(b, effect));
			effect = new SepiaEffect();
			items.add(new FilterItem(b, effect));
			effect = new EmbossEffect();
			items.add(new FilterItem(b, effect));
			effect = new SharpenEffect();
			items.add(new FilterItem(b, effect));
			effect = new NoiseEffect();
			items.add(new FilterItem(b, effect));
			effect = new MosaicEffect();
			items.add(new FilterItem(b, effect));
			effect = new PosterizeEffect();
			items.add(new FilterItem(b, effect));
			effect = new VignetteEffect();
			items.add(new FilterItem(b, effect));

			List<Integer> stops = new ArrayList<Integer>();
			// Each gradient goes colour, white, colour.
			stops.add(Color.rgb(0, 215, 255)); // 00D7FF
			stops.add(Color.WHITE);
			stops.add(Color.rgb(0, 215, 255)); // 00D7FF
			ColorStops cs = new ColorStops(stops);
			effect = new GradientEffect(cs);
			items.add(new FilterItem(b, effect));

			stops = new ArrayList<Integer>();
			stops.add(Color.rgb(237, 149, 100)); // ED9564
			stops.add(Color.WHITE);
			stops.add(Color.rgb(237, 149, 100));
			cs = new ColorStops(stops);
			effect = new GradientEffect(cs);
			items.add(new FilterItem(b, effect));

			stops = new ArrayList<Integer>();
			stops.add(Color.rgb(255, 191, 0)); // FFBF00
			stops.add(Color.WHITE);
			stops.add(Color.rgb(255, 191, 0));
			cs = new ColorStops(stops);
			effect = new GradientEffect(cs);
			items.add(new FilterItem(b, effect));

			stops = new ArrayList<Integer>();
			stops.add(Color.rgb(0, 165, 255)); // 00A5FF
			stops.add(Color.WHITE);
			stops.add(Color.rgb(0, 165, 255)); // 00A5FF
			cs = new ColorStops(stops);
			effect = new GradientEffect(cs);
			items.add(new FilterItem(b, effect));

			effect = new VintageEffect();
			items.add(new FilterItem(b, effect));

			// Curve built from one control point; the next entry uses two.
			effect = new CurveEffect(
					new CurveEffect.CurvePoint(-0.300f, 0.300f));
			items.add(new FilterItem(b, effect));

			CurveEffect.CurvePoint p1 = new CurveEffect.CurvePoint(-0.276f,
					0.163f);
			CurveEffect.CurvePoint p2 = new CurveEffect.CurvePoint(-0.202f,
					0.500f);
			effect = new CurveEffect(p1, p2);
			items.add(new FilterItem(b, effect));

			// Brightness steps from 20 up to 300, one gallery entry each.
			effect = new BrightnessEffect(20.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(40.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(60.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(80.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(100.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(150.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(200.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(250.0f);
			items.add(new FilterItem(b, effect));
			effect = new BrightnessEffect(300.0f);
			items.add(new FilterItem(b, effect));
			effect = new ColorOverlayEffect(Color.rgb(33, 168, 254));
			items.add(new FilterItem(b, effect));

			effect = new ColorOverlayEffect(0x00FF00);
			items.add(new FilterItem(b, effect));

			effect = new ColorOverlayEffect(0xFF0000);
			items.add(new FilterItem(b, effect));

			effect = new ColorOverlayEffect(0x00FFFF);
			items.add(new FilterItem(b, effect));

			effect = new TintEffect(0x00FF00);
			items.add(new FilterItem(b, effect));
			effect = new TintEffect(0x00FFFF);
			items.add(new FilterItem(b, effect));
			effect = new TintEffect(0xFF0000);
			items.add(new FilterItem(b, effect));

		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return position < items.size() ? items.get(position).effect : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is not reused: each call runs the effect on the shared thumbnail on the UI
		 * thread, renders it and returns a new 90x90 cell.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			Effect effect = (Effect) getItem(position);
			Bitmap thumbnail = items.get(position).bitmap;
			current = new EffectResult(thumbnail);
			if (effect != null) {
				current = effect.apply(current);
				current.render();

			}
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(current.output);
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(90, 90);
			imageView.setLayoutParams(layoutParams);
			return imageView;
		}

		/**
		 * Pairs a preview bitmap with the effect it shows.
		 */
		private final class FilterItem {
			public Bitmap bitmap;
			public Effect effect;

			public FilterItem(Bitmap b, Effect e) {
				this.bitmap = b;
				this.effect = e;
			}
		}
	}

	/**
	 * doInBackground runs the effect on a worker thread; onPostExecute, on the UI thread, swaps in
	 * the result and redraws it with the current border size and colour.
	 */
	public final class EffectTask extends AsyncTask {
		private Effect effect = null;
		private Bitmap source = null;

		public EffectTask(Effect effect, Bitmap source) {
			this.effect = effect;
			this.source = source;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public final Object doInBackground(Object... args) {
			return process();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// A null result, returned when the effect threw, leaves editedBitmap and the displayed
			// image unchanged.
			Bitmap filtered = (Bitmap) result;
			if (filtered != null) {
				editedBitmap = filtered;
				mainImage.setImageBitmap(BitmapBorder.addBorder(editedBitmap, borderSize, borderColor));
				super.onPostExecute(filtered);
			}
		}

		/**
		 * Wraps the source in an EffectResult, applies and renders the effect if there is one, and
		 * returns the output bitmap; any exception turns into a null return.
		 */
		private Bitmap process() {
			EffectResult result = null;
			try {
				result = new EffectResult(source);
				if (effect != null) {
					result = effect.apply(result);
					result.render();
				}
				return result.output;
			} catch (Exception err) {
				if (result != null && result.output.isRecycled()) {
					result.output.recycle();
					result.output = null;
					System.gc();
				}
				return null;
			} finally {
				if (result != null && result.input.isRecycled()) {
					result.input.recycle();
					result.input = null;
					System.gc();
				}
			}
		}
	}
}
