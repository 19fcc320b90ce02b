/*
 * Draws a horizontal progress bar from three bitmaps. The background is stretched over the whole
 * view, a tile is stretched over the filled part, and a head bitmap sits at the end of the fill.
 * Drawing is skipped while the view has no size or any bitmap is null.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * @Description:处理器进度条 
 */
public class DefineProgressView extends View { 
	
	
	private int maxProgress = 100;
	private int progress = 0;

	private Bitmap backgroundBitmap;
	private Bitmap headBitmap;
	private Bitmap tileBitmap;

	private Rect bgSrcRect;
	private Rect bgDstRect;

	private Rect headSrcRect;
	private Rect headDstRect;

	private Rect tileSrcRect;
	private Rect tileDstRect;

	public DefineProgressView(Context context) {
		this(context, null);
	}

	public DefineProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height =getHeight();
		if (width<=0||height<=0) {
			return;
		}
		
		if (headBitmap==null||tileBitmap==null||backgroundBitmap==null) {
			return;
		}
		bgSrcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		bgDstRect.set(0, 0, width, height);
		canvas.drawBitmap(backgroundBitmap, bgSrcRect, bgDstRect, null);
		
		int headWidth = headBitmap.getWidth();
		
		// Float division keeps fractions. With progress 40 of 100 on a 300px view, the fill is
		// 120px; integer division would give 0.
		int scaleWidth = (int) ((float) progress / (float) maxProgress * width);
		Log.i("Rect", "scaleWidth = " + scaleWidth);
		// When the fill is no wider than the head, the head is drawn at the left at its natural
		// width. Even 0 progress shows the head.
		if (scaleWidth <= headWidth) {
			headSrcRect.set(0, 0, headWidth, headBitmap.getHeight());
			headDstRect.set(0, 0, headWidth, height);
			canvas.drawBitmap(headBitmap, headSrcRect, headDstRect, null); 
			
		} else {
			// With a 120px fill and a 20px head, the tile covers 0–100 and the head covers
			// 100–120, so the head's right edge marks the progress.
			int teilWidth = scaleWidth - headWidth;
			tileSrcRect.set(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());
			tileDstRect.set(0, 0, teilWidth, height);
			
			canvas.drawBitmap(tileBitmap, tileSrcRect, tileDstRect, null);
			
			headSrcRect.set(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
			headDstRect.set(teilWidth, 0, headBitmap.getWidth() + teilWidth, height);
			canvas.drawBitmap(headBitmap, headSrcRect, headDstRect, null);
		}
	}
	
	

	
	
}
