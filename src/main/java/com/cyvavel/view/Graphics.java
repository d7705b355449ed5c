/*
 * Drawing helpers that share one Paint: each draw call takes its target canvas, so colour, style,
 * stroke and text size set earlier carry over to later calls. lock and unlock need the constructor
 * that takes a SurfaceHolder; with the Context-only constructor, holder stays null. posInit fills
 * a 1000-step table that turns per-mille positions into pixels for a given width and height.
 * getDisplaySize reads the display and fills dp_w and dp_h.
 */
package com.cyvavel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.cyvavel.util.LogUtil;


public class Graphics {

	private Canvas bitmapCanvas;



	private SurfaceHolder holder;

	private Paint paint;

	private Canvas canvas;

	Display dp;

	public static final int SCREEN_W_PORTRAIT = 2;

	public static final int SCREEN_H_PORTRAIT = 3;

	public static final int SCREEN_W_LANDSCAPE = 2;

	public static final int SCREEN_H_LANDSCAPE = 3;

	/**
	 * Row 0 holds x and row 1 holds y. Index i is i/1000 of the width or height that posInit was
	 * last given.
	 */
	public int[][] position = new int[2][1000];

	public int dp_w;

	public int dp_h;

	WindowManager wm;


	public Graphics(Context context) {

		for (int i = 0; i < 1000; i++) {
			position[0][i] = 0;
			position[1][i] = 0;

		}
		paint = new Paint();

		canvas = new Canvas();


		paint.setAntiAlias(true);

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// dp_w and dp_h are still 0 here. Only getDisplaySize sets them.
		LogUtil.i("ログ鳥2>" + "dp_w>" + dp_w + "dp_h>" + dp_h);

	}

	public Graphics(SurfaceHolder surfaceHolder, Context context) {

		for (int i = 0; i < 1000; i++) {
			position[0][i] = 0;
			position[1][i] = 0;

		}
		this.holder = surfaceHolder;

		paint = new Paint();

		canvas = new Canvas();


		paint.setAntiAlias(true);

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		LogUtil.i("ログ鳥2>" + "dp_w>" + dp_w + "dp_h>" + dp_h);
	}

	public Canvas lock() {

		return holder.lockCanvas();

	}

	public void unlock(Canvas canvas) {

		holder.unlockCanvasAndPost(canvas);

	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void drawColor(int color, Canvas canvas) {
		canvas.drawColor(color);
	}

	public void setStyle(Style style) {
		paint.setStyle(style);
	}

	public void setTextAlign(Align align) {
		paint.setTextAlign(align);
	}

	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}	

	/**
	 * This call leaves the shared paint set to FILL, which also affects later calls.
	 */
	public void fillRect(int x, int y, int width, int height,Canvas canvas) {
		paint.setStyle(Style.FILL);
		canvas.drawRect(new Rect(x, y, (x + width), (y + height)), paint);
	}

	public void drawBitmap(Bitmap image, int x, int y,Canvas canvas) {
		canvas.drawBitmap(image, x, y, paint);
	}

	public void drawString(String s, int x, int y,Canvas canvas) {
		canvas.drawText(s, x, y, paint);
	}

	/**
	 * r is treated as a diameter, so r = 40 draws a circle of radius 20.
	 */
	public void drawCircle(float x, float y, float r, Canvas canvas) {
		canvas.drawCircle(x, y, (r / 2), paint);
	}
	
	/**
	 * Width and Height are offsets from the start point: (10, 10, 100, 0) draws to (110, 10).
	 */
	public void drawLine(float startX, float startY, float Width, float Height,Canvas canvas) {
		canvas.drawLine(startX, startY, startX+Width, startY+Height, paint);
	}

	public void drawBitmap(Bitmap image, Rect srcRect, Rect dstRect,Canvas canvas) {
		canvas.drawBitmap(image, srcRect, dstRect, paint);
	}

	/**
	 * Stretches the whole image to fit width × height at (x, y), ignoring the aspect ratio.
	 */
	public void drawBitmap(Bitmap image, int x, int y, int width,
			int height,Canvas canvas) {

		int w = image.getWidth();
		int h = image.getHeight();

		Rect src = new Rect(0, 0, w, h);

		Rect dst = new Rect(x, y, (x + width), (y + height));





		canvas.drawBitmap(image, src, dst, paint);


	}

	/**
	 * Both orientations use 2 and 3, so the result is always width / 2 × 3, with the division done
	 * first. A width of 1081 gives 540 × 3 = 1620.
	 */
	public int getDisplaySize(boolean orientation) {

		dp = wm.getDefaultDisplay();
		dp_w = dp.getWidth();
		dp_h = dp.getHeight();

		return (orientation) ? (dp_w / SCREEN_W_LANDSCAPE) * SCREEN_H_LANDSCAPE
				: (dp_w / SCREEN_W_PORTRAIT) * SCREEN_H_PORTRAIT;

	}

	public void posInit(int w, int h) {

		for (int i = 0; i < 1000; i++) {

			// i * w / 1000 is integer arithmetic and truncates before the float conversion: with w
			// = 1080, i = 1 gives 1 and i = 999 gives 1078.
			float x = i * w / 1000;
			position[0][i] = (int) x;

			float y = i * h / 1000;
			position[1][i] = (int) y;

		}


	}

	/**
	 * Both constructors create a canvas, so this normally returns the existing one.
	 */
	public Canvas getCanvas() {
		if (canvas == null) {
			canvas = new Canvas();
		}
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	public Canvas getBitmapCanvas() {
		return canvas;
	}


	/**
	 * Replaces the shared canvas, so getCanvas and getBitmapCanvas now return a canvas that draws
	 * into b.
	 */
	public void setBitmapCanvas(Bitmap b) {
		canvas = new Canvas(b);
	}

}
