/*
 * SurfaceView that both constructors set to sit above its window with a translucent pixel format.
 * It registers itself as its own SurfaceHolder callback, and the three callbacks do nothing.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class XSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public XSurfaceView(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private SurfaceHolder holder;

	private void initSkin(AttributeSet attrs, String pluginId) {
		initHolder();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {


	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {



	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {


	}

	private void initHolder() {
		holder = getHolder();
		holder.addCallback(this);

		// Places the surface above the window that holds it, so the window's views are drawn
		// beneath it.
		setZOrderOnTop(true);

		/* 设置画布  背景透明，同时置于最上层，属性同上条语句 */
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
}
