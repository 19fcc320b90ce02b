/*
 * Skins a ProgressBar from theme attributes. The constructor stores the plugin id and builds a
 * ProgressBarSkin and a SpaceHelper. onMeasure lets the SpaceHelper adjust spacing before
 * measuring, and onDraw asks the skin to reapply a changed theme before drawing. The skin's
 * readTypedArray copies the color list, animation name and frame settings into this view's fields.
 * applyAttributes then takes one of two paths: a color list rebuilds the progress drawable as a
 * gradient, otherwise the named drawable becomes a rotating indeterminate animation, both looked
 * up through the theme manager registered for the plugin id.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

import unnamed.Orientation;
import unnamed.RotateDrawable;
import unnamed.SpaceHelper;
import unnamed.ThemeAttributes;
import unnamed.ThemeManagerRegistry;
import unnamed.ThemedView;

public class XProgressBar extends ProgressBar {
    private String animationResource;
    private int frameDuration;
    private int frameCount;
    private String colorArrayString;
    /**
     * Starts as 1 and is switched to 2 only by readTypedArray when a color list is present;
     * nothing shown sets it back to 1.
     */
    private int drawMode = 1; // drawable=1, colored=2


    public XProgressBar(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }

    // Helpers
    private SpaceHelper measureHelper;
    private ProgressBarSkin skinHelper;
    /**
     * Orientation handed to the theme manager for the color and drawable lookups made from
     * applyAttributes.
     */
    private Orientation orientation = Orientation.UNDEFINE;
    private String pluginId;

    private void initSkin(AttributeSet attrs, String pluginId) {
        // pluginId is stored before the helper is built so the theme lookups in setProgressColors
        // and setIndeterminateResource can use it whenever the helper applies attributes.
        this.pluginId = pluginId;
        skinHelper = new ProgressBarSkin(this, attrs, pluginId);
        measureHelper = new SpaceHelper(this, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spacing is applied before super.onMeasure so the measured size reflects it.
        measureHelper.apply();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The theme is applied before super.onDraw so new drawables are drawn in the same frame.
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);
    }

    // Skin helper class, Attributes helper
    class ProgressBarSkin extends ThemedView<ProgressBar> {

        ProgressBarSkin(ProgressBar owner, AttributeSet attrs, String pluginId) {
            super(owner, attrs, pluginId);

        }

        /**
         * Writes straight into the enclosing XProgressBar's fields; an unset frame duration or
         * frame count reads as -1, which setIndeterminateResource later replaces with a default.
         */
        @Override
        protected void readTypedArray(TypedArray ta, ThemeAttributes styleable) {
            super.readTypedArray(ta, styleable);
            colorArrayString = ta.getString(18);
            animationResource = ta.getString(19);
            frameDuration = ta.getInteger(20, -1);
            frameCount = ta.getInteger(21, -1);
            if(colorArrayString != null) {
                drawMode = 2;
            }
        }

        @Override
        protected void applyAttributes(ProgressBar view, ThemeAttributes attrs) {
            super.applyAttributes(view, attrs);

            // A color list takes priority: with drawMode 2 this helper never sets the
            // indeterminate drawable.
            if (drawMode==2) {
                setProgressColors(colorArrayString, orientation);
            } else {
                setIndeterminateResource(animationResource, orientation);
            }
        }
    }

    public void setProgressColors(String colorArrayString, Orientation o) {
        // Null or blank input leaves the current progress drawable as it is.
        if (colorArrayString == null || colorArrayString.trim().length() == 0) {
            return;
        }
        String[] colorArrayName;
        try {
            colorArrayName = colorArrayString.split(",");
            if(colorArrayName == null) return;

        } catch(Exception e) {
            Log.w("XProgressBar", "setHorizontalDrawable()", e);
            return;
        }

        // Each comma-separated name is resolved on its own without trimming, so "a, b" looks up
        // "a" and " b"; the colors keep the list order, top to bottom in the gradient.
        int[] colorArray = new int[colorArrayName.length];
        for(int i=0; i<colorArrayName.length; i++) {
            colorArray[i] = ThemeManagerRegistry.getInstance().getThemeManager(pluginId).getColor(colorArrayName[i], o);
        }

        setProgressDrawable(createProgressDrawable(colorArray));
    }

    @SuppressWarnings("deprecation")
    public void setIndeterminateResource(String animationDrawableName, Orientation o) {
        if (animationDrawableName == null || animationDrawableName.length() <= 0) {
            return;
        }

        Drawable animationDrawable = ThemeManagerRegistry.getInstance().getThemeManager(pluginId).getDrawable(animationDrawableName, o);

        if (animationDrawable != null) {
            RotateDrawable indeterminate = new RotateDrawable(animationDrawable);

            // -1 marks an unset attribute, in which case a frame duration of 150 and a frame count
            // of 12 are used instead.
            if (frameDuration != -1) {
                indeterminate.setFrameDuration(frameDuration);
                Log.d("XProgressBar", "setFrameDuration()" + frameDuration);
            } else {
                indeterminate.setFrameDuration(150);
            }

            if (frameCount != -1) {
                indeterminate.setFrameCount(frameCount);
                Log.d("XProgressBar", "setFrameCount()" + frameCount);

            } else {
                indeterminate.setFrameCount(12);
            }

            // Remembers the name that was applied, so a later pass through applyAttributes reuses
            // it.
            animationResource = animationDrawableName;
            try {
                // Forces the private mIndeterminate flag of the direct superclass on through
                // reflection before the drawable is swapped in; if the field cannot be found or
                // set, the stack trace is printed and the calls below still run.
                Field f = this.getClass().getSuperclass().getDeclaredField("mIndeterminate");
                f.setAccessible(true);
                f.setBoolean(this, true);
                Log.d("XProgressBar", "-------------------------------------------------->>");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setIndeterminateDrawable(indeterminate);
            // postInvalidate queues a redraw and may be called from any thread.
            setIndeterminate(true);
            postInvalidate();
            Log.d("XProgressBar", "-------->> setIndeterminateDrawable()");


        }
    }


    private LayerDrawable createProgressDrawable(int[] colors){

        // Precondition: the current progress drawable must be a LayerDrawable, otherwise this cast
        // throws ClassCastException.
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();

        // Holds at most one layer; if several layers carry the progress id, the last ClipDrawable
        // among them wins.
        Drawable[] outDrawables = new Drawable[1];
        for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
            int id = layerDrawable.getId(i);
            // Only the layer with id android.R.id.progress is replaced, and only when it is a
            // ClipDrawable.
            if (id == android.R.id.progress) {
                GradientDrawable mDrawable;
                mDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);
                mDrawable.setGradientCenter(0, 0.75f);
                // 60 * sqrt(5) is about 134.16.
                mDrawable.setGradientRadius((float) (60 * Math.sqrt(5)));
                mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mDrawable.setCornerRadii(new float[]{
                        5.0f, 5.0f, 5.0f, 5.0f,
                        5.0f, 5.0f, 5.0f, 5.0f,
                });
                Drawable dra = layerDrawable.getDrawable(i);
                if (dra instanceof ClipDrawable) {
                    ClipDrawable oldDrawable = (ClipDrawable) layerDrawable.getDrawable
                            (i);
                    ClipDrawable proDrawable = new ClipDrawable(
                            mDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    // Copying the old clip level keeps the current fill, so a level of 5000 out of
                    // 10000 still shows half the bar.
                    proDrawable.setLevel(oldDrawable.getLevel());
                    outDrawables[0] = proDrawable;
                }
            }
        }
        // The new drawable holds the progress layer alone with no layer id set, so background and
        // secondary layers are dropped; without a ClipDrawable progress layer the original
        // LayerDrawable is returned unchanged.
        if (outDrawables[0] != null)
            layerDrawable = new LayerDrawable(outDrawables);
        return layerDrawable;
    }

}
