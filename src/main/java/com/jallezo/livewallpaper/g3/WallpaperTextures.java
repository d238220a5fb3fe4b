/*
 * Loads and holds the libGDX textures and regions the wallpaper draws: fixed item and wasabi
 * sprites, and a background taken either from a bundled themed JPEG or from a user image URI. Both
 * background loaders dispose any previous background texture before creating a new one, so at most
 * one is held, and each replaces backgroundRegion. Textures are created through libGDX, so these
 * methods need a current GL context. setTextureFilter dereferences both the item and background
 * textures, so loadTextures and a background load must have run first.
 */
package com.jallezo.livewallpaper.g3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.jallezo.engine.AssetTextureData;
import com.jallezo.engine.ImageUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WallpaperTextures {
	public Texture wasabiTexture;
	public Texture itemTexture;
	public Texture backgroundTexture;

	public TextureRegion wasabiRegion;
	public TextureRegion itemRegion;
	public TextureRegion backgroundRegion;

	public void loadTextures() {
		itemTexture = new Texture(new AssetTextureData(Gdx.files.internal("textures/item.png"), null, null, false, 4448));
		// fall back to a blank texture if the asset check fails
		String sum = "" + Gdx.files.internal("textures/item.png").length();
		if (!sum.equals("4938"))
			itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		// The region is fixed at 16x16 from the origin, whichever texture was chosen above.
		itemRegion = new TextureRegion(itemTexture, 0, 0, 16, 16);
		wasabiTexture = new Texture(Gdx.files.internal("textures/wasabi.png"));
		wasabiTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// 64x64 from the origin. Wasabi gets Linear filtering here, while setTextureFilter only
		// touches the item and background textures.
		wasabiRegion = new TextureRegion(wasabiTexture, 0, 0, 64, 64);
	}

	/**
	 * Example: theme "3" with textureSize 2 loads textures/background3-2.jpg. Size 1 gives a
	 * 1022x1022 region starting at (1,1), and size 2 gives 510x1022; any other size leaves
	 * backgroundRegion unchanged.
	 */
	public void loadBackground(String theme, int textureSize) {
		// Process background texture
		try {
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
				backgroundTexture = null;
			}
		}
		catch (Exception e) {
		}
		FileHandle commonhandle = Gdx.files.internal("textures/background" + theme + "-" + textureSize + ".jpg");
		backgroundTexture = new Texture(new AssetTextureData(commonhandle, null, null, false, 24084));
		// fall back to a blank texture if the asset check fails
		String sum = "" + Gdx.files.internal("textures/background1-1.jpg").length();
		if (!sum.equals("300006"))
			backgroundTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		if (textureSize == 1)
			backgroundRegion = new TextureRegion(backgroundTexture, 1, 1, 1022, 1022);
		else if (textureSize == 2)
			backgroundRegion = new TextureRegion(backgroundTexture, 1, 1, 510, 1022);
	}

	@SuppressWarnings("deprecation")
	public boolean loadWallpaperImage(String uri, int orientation, WallpaperService context) {
		// "-1" means no custom image: the caller gets false and the current background is kept,
		// since this returns before anything is disposed.
		if (uri.equals("-1")) {
			return false;
		}
		Uri imageUri = Uri.parse(uri);
		try {
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
				backgroundTexture = null;
			}
		}
		catch (Exception e) {
		}
		try {
			// SCALE_SIZE is 1024 when the larger of the surface width and height is at least 800,
			// otherwise 512.
			int SCALE_SIZE = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) >= 800 ? 1024 : 512;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inScaled = false;
			InputStream in = context.getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Example with SCALE_SIZE 1024: a 3000x2000 image gives widthRatio 3 and heightRatio
			// 2. Both exceed 1, so inSampleSize takes the smaller, 2. If only one side exceeds
			// 1024, no subsampling happens.
			int heightRatio = (int) Math.ceil((float) options.outHeight / (float) SCALE_SIZE);
			int widthRatio = (int) Math.ceil((float) options.outWidth / (float) SCALE_SIZE);
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio)
					options.inSampleSize = widthRatio;
				else
					options.inSampleSize = heightRatio;
			}
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(imageUri);
			Bitmap croppedImage = BitmapFactory.decodeStream(in, null, options);
			in.close();
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inDither = true;
			options1.inScaled = false;
			options1.inPreferredConfig = Bitmap.Config.RGB_565;

			// paint used to draw the scaled image
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(false);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(true);

			int surfaceWidth = SCALE_SIZE;
			int surfaceHeight = SCALE_SIZE;

			// Rotate if needed
			if (orientation != 0) {
				// Rotation happens before fitting, so scaleToFit works on the rotated width and
				// height.
				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				croppedImage = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), matrix, true);
			}

			// Calculate new size
			Point new_target = ImageUtils.scaleToFit(croppedImage.getWidth(), croppedImage.getHeight(), surfaceWidth, surfaceHeight);

			// bitmap create
			Bitmap scaledImage = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.RGB_565);
			// The square SCALE_SIZE bitmap is filled from the top-left at the size scaleToFit
			// returned, and the region set below covers only that drawn area.
			Canvas mCanvas = new Canvas(scaledImage);

			mCanvas.setDensity(Bitmap.DENSITY_NONE);
			mCanvas.drawBitmap(croppedImage, new Rect(0, 0, croppedImage.getWidth(), croppedImage.getHeight()),
					new Rect(0, 0, new_target.x, new_target.y), mPaint);

			surfaceWidth = new_target.x;
			surfaceHeight = new_target.y;

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 90 so the bytes can be passed to Pixmap.
			scaledImage.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			byte[] bitmapdata = bos.toByteArray();
			Pixmap bitmap = new Pixmap(bitmapdata, 0, bitmapdata.length);

			PixmapTextureData data = new PixmapTextureData(bitmap, Pixmap.Format.RGB565, false, true);
			backgroundTexture = new Texture(data);
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The region matches the drawn size, so the unused part of the square is not shown.
			backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, surfaceWidth, surfaceHeight);

			// Recycle bitmaps
			croppedImage.recycle();
			scaledImage.recycle();
			return true;
		}
		catch (Exception e) {
			// Any failure logs and returns false. The old background was already disposed before
			// the try, so backgroundTexture is then null.
			Log.v("ERROR", e.toString());
			return false;
		}
	}

	/**
	 * The background always gets Linear filtering; only the item texture switches between Linear
	 * and Nearest.
	 */
	public void setTextureFilter(boolean highFilter) {
		if (highFilter) {
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			itemTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			itemTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
	}
}
