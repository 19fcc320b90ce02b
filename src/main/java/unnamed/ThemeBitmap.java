/*
 * Describes one theme image from a properties section and turns it into a Drawable.
 * parseProperties fills the fields, and setResolutionPaths must be called before getDrawable2 so
 * that loads can find files. getDrawable2 then builds either a nine-patch from a chunk generated
 * from the divs and density-scaled padding, or a plain bitmap drawable with optional tiling.
 * Bitmaps are read from the resolution-specific path first and the default path second, and
 * non-nine-patch images may be rescaled to the screen. The chunk and the scaled padding are
 * computed once and reused on later calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

final class ThemeBitmap {
	private int type;
	private String name;
	private Rect padding;
	private int[] xDivs, yDivs;
	private int xTileMode, yTileMode;
	private byte[] chunk;
	private boolean needScale;
	private float scaleRatio;
	private boolean needCache;

	private boolean paddingApplied = false;

	private int resolutionX;
	private int defaultResolutionX;
	private String resolutionPath;
	private String defaultPath;

	private ThemeBitmap() {
	}

	public static ThemeBitmap fromProperties(Properties prop) {
		ThemeBitmap imgInfo = null;
		if (prop != null) {
			imgInfo = new ThemeBitmap();
			imgInfo.parseProperties(prop);
		}
		return imgInfo;
	}

	public void parseProperties(Properties prop) {
		type = ThemeUtils.parseInt(prop.getProperty("TYPE"));
		name = prop.getProperty("NAME");
		needScale = ThemeUtils.parseBoolean(prop.getProperty("NEED_SCALE"));
		scaleRatio = ThemeUtils.parseFloat(prop.getProperty("SCALE_RATIO"));
		needCache = ThemeUtils.parseBoolean(prop.getProperty("NEED_CACHE"));
		xTileMode = ThemeUtils.parseInt(prop.getProperty("X_TILE_MODE"));
		yTileMode = ThemeUtils.parseInt(prop.getProperty("Y_TILE_MODE"));

		// PADDING must hold exactly four comma-separated integers, taken as left, top, right and
		// bottom. Any other count gives an empty Rect, so padding is never null.
		int[] paddingArray = ThemeUtils.splitToIntArray(
				prop.getProperty("PADDING"), ",");
		if (paddingArray != null && paddingArray.length == 4) {
			padding = new Rect(paddingArray[0], paddingArray[1],
					paddingArray[2], paddingArray[3]);
		} else {
			padding = new Rect();
		}

		xDivs = ThemeUtils.splitToIntArray(prop.getProperty("X_DIVS"), ",");
		yDivs = ThemeUtils.splitToIntArray(prop.getProperty("Y_DIVS"), ",");
	}

	public void setResolutionPaths(String defaultPath, String resPath,
			int defResX, int resX) {
		this.resolutionX = resX;
		this.defaultResolutionX = defResX;
		this.resolutionPath = resPath;
		this.defaultPath = defaultPath;
	}

	public boolean needsCache() {
		return needCache;
	}

	public boolean isNinePatch() {
		return type == 1;
	}

	/**
	 * Cells form a grid of (x-divs + 1) by (y-divs + 1), e.g. 2 x-divs and 2 y-divs give 3 × 3 = 9
	 * cells. If either array is null the count is 1.
	 */
	public int getCellCount() {
		int count = 1;
		if (xDivs != null && yDivs != null) {
			int xCols = xDivs.length + 1;
			int yCols = yDivs.length + 1;
			count = xCols * yCols;
		}
		return count;
	}

	/**
	 * Scales the stored padding in place by screen density on the first call only; the flag stops
	 * later calls from multiplying again. E.g. a left of 10 at density 1.5 becomes 15, and the int
	 * cast truncates fractions.
	 */
	private Rect getPaddingByDensity(Context context) {
		if (!paddingApplied) {
			Log.d("skin_ThemeBitmap", "img is: " + name
					+ " getPadding transformByDensity begin"
					+ ", mPadding is " + padding.left + "," + padding.top + ","
					+ padding.right + "," + padding.bottom);
			float density = ThemeUtils.getDensity(context);
			padding.left = (int) (padding.left * density);
			padding.top = (int) (padding.top * density);
			padding.right = (int) (padding.right * density);
			padding.bottom = (int) (padding.bottom * density);
			paddingApplied = true;
			Log.d("skin_ThemeBitmap", "getPadding transformByDensity end, mPadding is "
					+ padding.left
					+ ","
					+ padding.top
					+ ","
					+ padding.right
					+ ","
					+ padding.bottom);
		}

		return padding;
	}

	/**
	 * Builds the chunk once for a type-1 image and caches it. The first 4 bytes hold 1, the x-div
	 * count, the y-div count and the cell count, each as a single byte. The next 28 bytes stay
	 * zero, followed by one 4-byte integer per x-div, y-div and cell. E.g. 2 x-divs, 2 y-divs and
	 * 9 cells give 32 + 13 × 4 = 84 bytes.
	 */
	public byte[] getNinePatchChunk2() {

		if (chunk == null && isNinePatch()) {
			final int divX = xDivs.length;
			final int divY = yDivs.length;
			final int color = getCellCount();

			chunk = new byte[1 * 4 + 7 * 4 + (divX + divY + color) * 4];

			chunk[0] = 1;
			chunk[1] = (byte) divX;
			chunk[2] = (byte) divY;
			chunk[3] = (byte) color;

			for (int i = 0; i < divX; i++) {
				byte[] data = ThemeUtils.intToBytes(xDivs[i]);
				for (int j = 0; j < 4; j++) {
					try {
						// Each integer's four bytes are written in the reverse of the order
						// intToBytes returns them.
						chunk[32 + i * 4 + j] = data[3 - j];
					} catch (Exception e) {
						Log.e("skin_ThemeBitmap", "getNinePatchChunk()", e);
					}
				}
			}

			for (int i = 0; i < divY; i++) {
				byte[] data = ThemeUtils.intToBytes(yDivs[i]);
				for (int j = 0; j < 4; j++) {
					try {
						chunk[32 + (i + divX) * 4 + j] = data[3 - j];
					} catch (Exception e) {
						Log.e("skin_ThemeBitmap", "getNinePatchChunk()", e);
					}
				}
			}

			// Every cell entry is written as the integer 1.
			for (int i = 0; i < color; i++) {
				byte[] data = ThemeUtils.intToBytes(1);
				for (int j = 0; j < 4; j++) {
					try {
						chunk[32 + (i + divX + divY) * 4 + j] = data[3 - j];
					} catch (Exception e) {
						Log.e("skin_ThemeBitmap", "getNinePatchChunk()", e);
					}
				}
			}
		}
		return chunk;
	}

	/**
	 * Maps 1 to REPEAT and 2 to MIRROR; any other value gives null.
	 */
	private static Shader.TileMode toTileMode(int value) {
		Shader.TileMode mode = null;
		switch (value) {
		case 1:
			mode = Shader.TileMode.REPEAT;
			break;
		case 2:
			mode = Shader.TileMode.MIRROR;
			break;
		default:
			break;
		}
		return mode;
	}

	public Drawable getDrawable2(Context context, boolean landscape,
			ResourceSource resType) {
		Drawable drawable = null;
		Log.d("skin_ThemeBitmap", "getDrawable() name=" + name);

		// A nine-patch needs an accepted chunk and a readable bitmap; if either is missing, the
		// result is null.
		if (isNinePatch()) {
			drawable = loadNinePatchDrawable(context, name,
					getNinePatchChunk2(), getPaddingByDensity(context),
					landscape, resType);
		} else {
			drawable = loadBitmapDrawable(context, name, landscape, resType);
			if (drawable != null) {
				// Tiling is set only for a positive mode. The cast holds because
				// loadBitmapDrawable returns a BitmapDrawable.
				if (xTileMode > 0) {
					((BitmapDrawable) drawable).setTileModeX(toTileMode(xTileMode));
				}
				if (yTileMode > 0) {
					((BitmapDrawable) drawable).setTileModeY(toTileMode(yTileMode));
				}
			}
		}

		return drawable;
	}

	private BitmapDrawable loadBitmapDrawable(Context context,
			String imageName, boolean landscape, ResourceSource resType) {
		BitmapDrawable drawable = null;
		try {
			Bitmap bitmap = loadBitmap(context, imageName, landscape, resType, false);
			if (bitmap != null) {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		} catch (Exception e) {
			Log.e("skin_ThemeBitmap", "getBitmapDrawable()", e);
		}
		return drawable;
	}

	private NinePatchDrawable loadNinePatchDrawable(Context context,
			String name, byte[] chunk, Rect padding, boolean landscape,
			ResourceSource resType) {
		NinePatchDrawable drawable = null;
		// The chunk is checked before any file is read, so a rejected chunk skips loading
		// entirely.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			Bitmap b = loadBitmap(context, name, landscape, resType, true);
			if (b != null) {
				try {
					drawable = new NinePatchDrawable(context.getResources(), b, chunk,
							padding, name);
				} catch (Exception e) {
					Log.e("skin_ThemeBitmap", "getNinePatchDrawable()", e);
				}
			}
		}

		return drawable;
	}

	/**
	 * Tries resolutionPath plus the name, then defaultPath plus the name. It records the width
	 * that belongs to whichever path succeeded, so getScale compares against the matching theme
	 * width.
	 */
	private Bitmap loadBitmap(Context context, String imageName,
			boolean landscape, ResourceSource resType, boolean is9Patch) {
		int resX = resolutionX;
		String imgPath = resolutionPath + imageName;
		Bitmap b = decodeBitmap(context, imgPath, resType);
		if (b == null) {
			resX = defaultResolutionX;
			imgPath = defaultPath + imageName;
			b = decodeBitmap(context, imgPath, resType);
		}
		if (b != null) {
			// e.g. hdpi density=240, mdpi density=160, etc.
			int density = (int) (ThemeUtils.getDensity(context) * DisplayMetrics.DENSITY_DEFAULT);

			// Tags the bitmap with the screen's density. A computed density of zero leaves the
			// bitmap's own density unchanged.
			if (density != 0 && b.getDensity() != density) {
				b.setDensity(density);
			}

			// Nine-patch bitmaps are never rescaled. A SCALE_RATIO of 0 means the ratio is
			// computed from the screen size.
			if (!is9Patch && needScale) {
				float scale = (0.0f == scaleRatio) ? getScale(context, resX)
						: scaleRatio;
				b = scaleBitmap(b, scale);
			}
		}
		return b;
	}

	/**
	 * Returns null when the path cannot be opened or decoded; open errors are ignored.
	 */
	private static Bitmap decodeBitmap(Context context, String imgPath,
			ResourceSource resType) {
		InputStream in = null;
		if (resType == ResourceSource.RES_TYPE_ASSETS) {
			try {
				in = context.getAssets().open(imgPath);
			} catch (Exception e) {
			}
		} else {
			try {
				in = new FileInputStream(imgPath);
			} catch (Exception e) {
			}
		}
		Bitmap b = null;
		if (in != null) {
			b = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return b;
	}

	/**
	 * Maps the known theme widths to an assumed theme height, with 480 for widths not listed, and
	 * returns the smaller of the width and height ratios so the image fits both ways. E.g. theme
	 * width 480 (height 800) on a 720 × 1280 screen gives ratios 1.5 and 1.6, so the result is
	 * 1.5. A zero screen dimension returns 1.
	 */
	private static float getScale(Context context, int themeResX) {
		float s = 1.0f;

		int themeResY = 480;
		if (320 == themeResX) {
			themeResY = 480;
		} else if (480 == themeResX) {
			themeResY = 800;
		} else if (540 == themeResX) {
			themeResY = 960;
		} else if (640 == themeResX) {
			themeResY = 960;
		} else if (720 == themeResX) {
			themeResY = 1280;
		}

		int resX = ThemeUtils.getScreenWidth(context);
		int resY = ThemeUtils.getScreenHeight(context);
		if (resX != 0 && resY != 0) {
			float sx = (float) resX / themeResX;
			float sy = (float) resY / themeResY;
			s = (sx < sy) ? sx : sy;
		}

		return s;
	}

	/**
	 * Ratios above 0.9 and below 1.1, as well as zero or negative ratios, return the bitmap
	 * untouched. Otherwise the size is rounded, e.g. 100 × 60 at 1.5 becomes 150 × 90. The source
	 * is recycled when a new bitmap is made, so callers must not keep the old reference.
	 */
	private static Bitmap scaleBitmap(Bitmap b, float s) {
		Bitmap scaledBitmap = null;
		if ((s > 0.0 && s <= 0.9) || s >= 1.1) {
			int w = (int) (b.getWidth() * s + 0.5);
			int h = (int) (b.getHeight() * s + 0.5);
			if (w > 0 && h > 0) {
				scaledBitmap = Bitmap.createScaledBitmap(b, w, h, true);
				if (scaledBitmap != b) {
					b.recycle();
					b = null;
				}
			}
		}

		// Returns the scaled bitmap when one exists or when the source was recycled, and otherwise
		// the untouched source.
		return (b == null || scaledBitmap != null) ? scaledBitmap : b;
	}
}
