/*
 * Wraps another drawable and spins it around a pivot in fixed angular steps. RotateState holds the
 * shareable settings: the wrapped drawable, pivot, frame count and frame duration. Each instance
 * keeps its own angle, step and running flag. The first draw starts a loop: scheduleNextFrame
 * posts run, and run advances the angle, invalidates and posts itself again until stop or hiding
 * cancels it. Size, padding, alpha, colour filter, opacity and bounds are all passed through to
 * the wrapped drawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Drawable that rotates the wrapped drawable step by step around its center.
 */
public class RotateDrawable extends Drawable implements Animatable, Drawable.Callback, Runnable {
    private boolean mutated;
    private RotateState state;
    private float angle;
    /**
     * Degrees per frame, always 360 divided by the frame count: the default 12 frames give 30
     * degrees.
     */
    private float angleStep;
    private boolean running;

    /**
     * The given drawable becomes the wrapped one. inflate then ignores its null arguments, centres
     * the pivot and registers this as the wrapped drawable's callback.
     */
    public RotateDrawable(Drawable background) {
        this(null, null, background);
        try {
            inflate(null, null, null);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a source state, the copy builds its own wrapped drawable and the background argument is
     * ignored. Without one, the background is used directly.
     */
    private RotateDrawable(RotateState rotateState, Resources res, Drawable background) {
        state = new RotateState(rotateState, this, null);
        if (rotateState == null) {
            state.drawable = background;
        }
        setupDrawable();
    }

    private void setupDrawable() {
        RotateState state = this.state;
        angleStep = 360f / state.frameCount;
        Drawable d = state.drawable;
        if (null != d) {
            // Filtering and anti-aliasing smooth the edges of the rotated image.
            d.setFilterBitmap(true);
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) d;
                bitmap.setAntiAlias(true);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is restored afterwards so the rotation does not carry over into later drawing
        // on the same canvas.
        int saveCount = canvas.save();
        // The first draw starts the frame loop; while it is running, later calls do nothing.
        start();
        float px, py;
        RotateState st = state;
        Drawable d = st.drawable;
        Rect bounds = d.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        // A relative pivot is a fraction of the wrapped bounds: width 48 with pivotX 0.5 gives px
        // 24.
        px = st.pivotXRelative ? (w * st.pivotX) : st.pivotX;
        py = st.pivotYRelative ? (h * st.pivotY) : st.pivotY;
        canvas.rotate(angle, px, py);
        d.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void scheduleNextFrame() {
        // The pending frame is removed first, so repeated calls keep at most one frame queued and
        // never speed up the spin.
        unscheduleSelf(this);
        long nextTime = SystemClock.uptimeMillis() + state.frameDuration;
        scheduleSelf(this, nextTime);
    }

    @Override
    public void run() {
        angle += angleStep;
        // With a 30 degree step the angle runs 0, 30, up to 330. The next step gives 360, which
        // exceeds 330 and resets to 0.
        if (angle > 360 - angleStep) {
            angle = 0;
        }
        // Invalidating redraws at the new angle, and rescheduling keeps the loop going.
        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        state.drawable.setVisible(visible, restart);
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // Becoming visible, or an explicit restart, resets the angle to 0 and queues a frame.
            // Hiding only drops the pending frame.
            if (changed || restart) {
                angle = 0;
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.changingConfigurations
                | state.drawable.getChangingConfigurations();
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    /**
     * The wrapped drawable's invalidate and schedule requests are ignored here, so only this
     * drawable's own frame loop triggers redraws.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        // do nothing
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // do nothing
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // do nothing
    }

    @Override
    public boolean getPadding(Rect padding) {
        final Drawable dr = state.drawable;
        return dr.getPadding(padding);
    }

    @Override
    public boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the wrapped bounds equal to these bounds, which draw reads for the pivot.
        state.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        // State is shared only when the wrapped drawable can itself be copied. The configuration
        // mask is recorded just before it is handed out.
        if (state.hasConstantState()) {
            state.changingConfigurations = super.getChangingConfigurations();
            return state;
        }
        return null;
    }

    public void setFrameDuration(int frameDuration) {
        // The new duration applies from the next frame. When running, the pending frame is
        // rescheduled with the new duration.
        state.frameDuration = frameDuration;
        if (running) {
            scheduleNextFrame();
        }
    }

    /**
     * The current angle is kept, and only the step changes: going from 12 to 8 frames makes it 45
     * degrees.
     */
    public void setFrameCount(int frameCount) {
        state.frameCount = frameCount;
        angleStep = 360 / (float) state.frameCount;
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        final RotateState st = state;
        st.pivotXRelative = true;
        st.pivotX = 0.5f;
        st.pivotYRelative = true;
        st.pivotY = 0.5f;
        setupDrawable();
        final Drawable dr = st.drawable;
        if (dr != null) {
            dr.setCallback(this);
        }
    }

    @Override
    public Drawable mutate() {
        // The wrapped drawable is mutated at most once.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    static final class RotateState extends Drawable.ConstantState {
        Drawable drawable;
        float pivotX;
        float pivotY;
        /**
         * 12 frames of 150 ms each give one full turn every 1.8 seconds.
         */
        int frameDuration = 150;
        int frameCount = 12;
        private boolean constantStateChecked;
        private boolean constantStateAvailable;
        boolean pivotXRelative;
        boolean pivotYRelative;
        int changingConfigurations;

        /**
         * The wrapped drawable is rebuilt from the source drawable's constant state, so copies
         * never draw through the same wrapped instance.
         */
        public RotateState(RotateState source, RotateDrawable owner, Resources res) {
            if (null != source) {
                drawable = source.drawable.getConstantState().newDrawable();
                drawable.setCallback(owner);
                pivotXRelative = source.pivotXRelative;
                pivotX = source.pivotX;
                pivotYRelative = source.pivotYRelative;
                pivotY = source.pivotY;
                frameCount = source.frameCount;
                frameDuration = source.frameDuration;
                constantStateChecked = true;
                constantStateAvailable = true;
            }
        }

        @Override
        public Drawable newDrawable() {
            // Passing this as the source makes the new drawable copy these settings; the drawable
            // argument is then unused.
            return new RotateDrawable(this, null, drawable);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        public boolean hasConstantState() {
            // The availability check runs once, and its result is cached.
            if (!constantStateChecked) {
                constantStateAvailable = drawable.getConstantState() != null;
                constantStateChecked = true;
            }
            return constantStateAvailable;
        }
    }
}
