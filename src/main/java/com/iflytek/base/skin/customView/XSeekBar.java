/*
 * Skins a SeekBar through an inner ThemedView subclass built by both constructors. readTypedArray
 * stores the color list and thumb name on the ThemeAttributes object, and applyAttributes sets the
 * themed thumb and recolors the progress drawable. Recoloring walks the current progress drawable
 * layer by layer, gives layer i the i-th color, and rebuilds a LayerDrawable that keeps the old
 * layer ids.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.SeekBar;

import unnamed.Orientation;
import unnamed.ThemeAttributes;
import unnamed.ThemedView;

public class XSeekBar extends SeekBar {

	public XSeekBar(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	// Skin helper
	private SeekBarSkin skinHelper;


	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new SeekBarSkin(this, attrs, pluginId);

	}


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);
    }

    // Skin helper class, Attributes helper
    class SeekBarSkin extends ThemedView<SeekBar> {

        SeekBarSkin(SeekBar owner, AttributeSet attrs, String pluginId) {
            super(owner, attrs, pluginId);
        }

        @Override
        protected void readTypedArray(TypedArray ta, ThemeAttributes styleable) {
            super.readTypedArray(ta, styleable);
            // Values go on the ThemeAttributes object rather than on fields, and applyAttributes
            // reads them back from there.
            styleable.setColorArray(ta.getString(18));
            styleable.setThumb(ta.getString(30));
        }

        @Override
        protected void applyAttributes(SeekBar view, ThemeAttributes attrs) {
            super.applyAttributes(view, attrs);
            Drawable thumb = getThemeManager().getDrawable(attrs.getThumb(), attrs.getOrientation());
            // A missing thumb drawable leaves the SeekBar's current thumb in place.
            if(thumb != null) {
                XSeekBar.this.setThumb(thumb);
            }
            // Progress colors are resolved with the same orientation as the thumb.
            setProgressColors(attrs.getColorArray(), attrs.getOrientation());
        }

        private void setProgressColors(String colorArrayString, Orientation o) {
            // Null or blank list: the progress drawable is not touched.
            if (colorArrayString == null || colorArrayString.trim().length() == 0) {
                return;
            }
            String[] colorArrayName;
            try {
                colorArrayName = colorArrayString.split(",");
                if(colorArrayName == null) return;

            } catch(Exception e) {
                Log.e("XSeekBar", "setHorizontalDrawable()", e);
                return;
            }

            // One color per comma-separated name in list order; a name's position is the index of
            // the layer it will tint.
            int[] colorArray = new int[colorArrayName.length];
            for(int i=0; i<colorArrayName.length; i++) {
                colorArray[i] = getThemeManager().getColor(colorArrayName[i], o);
            }

            // Index -1 marks the top-level call, where only a LayerDrawable is recolored and any
            // other drawable comes back unchanged.
            Drawable drable = tintDrawable(XSeekBar.this.getProgressDrawable(), colorArray, -1);
            XSeekBar.this.setProgressDrawable(drable);
        }

        /**
         * 对Progress的drawable进行着色。LayerDrawable逐层处理，ClipDrawable和GradientDrawable
         * 替换为对应颜色的渐变drawable，NinePatchDrawable直接更改paint的颜色
         * @param drawable
         *            待着色的drawable
         * @param colorArray
         *            颜色数组
         * @param index
         *            如果drawable是LayerDrawable中的一层，传进来该层的下标，否则为 -1
         */
        private Drawable tintDrawable(Drawable drawable, int[] colorArray, int index) {

            Drawable drablebe = drawable;
            if (drawable instanceof LayerDrawable) {
                LayerDrawable background = (LayerDrawable) drawable;
                int N = background.getNumberOfLayers();
                Drawable[] outDrawables = new Drawable[N];

                LayerDrawable newBg;
                for (int i = 0; i < N; i++) {
                    Drawable db = background.getDrawable(i);
                    // Layer i is tinted with color i; layers beyond the color count keep their
                    // drawable, so with two colors and three layers layer 2 is reused as is, and a
                    // nested LayerDrawable restarts indices at 0 for its own layers.
                    outDrawables[i] = tintDrawable(db, colorArray, i);
                }

                newBg = new LayerDrawable(outDrawables);
                // Copying the ids keeps layers such as android.R.id.progress findable by id in the
                // new LayerDrawable.
                for (int i = 0; i < N; i++) {
                    newBg.setId(i, background.getId(i));
                }

                drablebe = newBg;

            } else if (drawable instanceof ClipDrawable) {

                if (index < colorArray.length && index >= 0) {
                    // Three stops of one color give a flat fill, and the clip keeps left gravity
                    // and the old level, so level 2500 of 10000 still shows a quarter.
                    GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                            colorArray[index], colorArray[index], colorArray[index]
                    });
                    mDrawable.setGradientCenter(0, 0.75f);
                    mDrawable.setGradientRadius((float) (60 * Math.sqrt(5)));
                    mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    // Eight floats give an x and y radius for each of the four corners, all 5
                    // here.
                    mDrawable.setCornerRadii(new float[] {
                            5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f,
                    });

                    ClipDrawable proDrawable = new ClipDrawable(mDrawable, Gravity.LEFT,
                            ClipDrawable.HORIZONTAL);
                    proDrawable.setLevel(drawable.getLevel());
                    drablebe = proDrawable;

                }

            } else if (drawable instanceof GradientDrawable) {
                if (index < colorArray.length && index >= 0) {

                    // A bare GradientDrawable layer becomes the same flat rounded shape, without
                    // clipping.
                    GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                            colorArray[index], colorArray[index], colorArray[index]
                    });
                    mDrawable.setGradientCenter(0, 0.75f);
                    mDrawable.setGradientRadius((float) (60 * Math.sqrt(5)));
                    mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    mDrawable.setCornerRadii(new float[] {
                            5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f,
                    });
                    drablebe = mDrawable;
                }
            } else if (drawable instanceof NinePatchDrawable) {
                if (index < colorArray.length && index >= 0) {

                    // Nine-patch layers are changed in place through their Paint, so the original
                    // drawable object is kept rather than replaced.
                    NinePatchDrawable testdrawable = (NinePatchDrawable) drawable;
                    Paint paint = testdrawable.getPaint();
                    paint.setColor(colorArray[index]);
                }
            }

            return drablebe;
        }
    }
}
