/*
 * Wraps one shared Paint, so color, style, stroke and text size set once apply to later draws of
 * rectangles, text, circles, lines and bitmaps onto a Canvas the caller passes in. dp_w, dp_h and
 * drowH are filled only when getDisplaySize reads the display from the WindowManager taken in the
 * constructor; posInit turns a width and height into steps of one thousandth.
 */
package com.cyvavel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.cyvavel.util.LogUtil;

public class NewGraphics
{
    public final static int SCREEN_W = 2;
    public final static int SCREEN_H = 3;

    public int drowH;
    /**
     * Row 0 holds x steps and row 1 holds y steps; entry i is i thousandths of the size given to
     * posInit.
     */
    public int position[][] = new int[2][1500];
    public int dp_w;
    public int dp_h;
    private Canvas canvas;
    private Paint paint;
    private Canvas bitmapCanvas;
    WindowManager wm;
    Display dp;

    public NewGraphics (Context context){
        for(int i=0;i<1000;i++){
            position[0][i]=0;
            position[1][i]=0;
        }
        paint = new Paint();
        canvas = new Canvas();
        paint.setAntiAlias(true);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LogUtil.i("ログ鳥2>dp_w>"+dp_w+"dp_h>"+dp_h);
    }

    public void setColor(int c)
    {
        paint.setColor(c);
    }

    public void setStyle(Paint.Style style)
    {
        paint.setStyle(style);
    }

    public void setTextAlign(Paint.Align align)
    {
        paint.setTextAlign(align);
    }

    public void setStrokeWidth(int w)
    {
        paint.setStrokeWidth(w);
    }

    public void setTextSize(int size)
    {
        paint.setTextSize(size);
    }

    public void drawColor(int r, Canvas canvas)
    {
        canvas.drawColor(r);
    }

    public int stringWidth(String str)
    {
        return (int)paint.measureText(str);
    }

    public void fillRect(int x, int y, int w, int h, Canvas canvas)
    {
        // The style is set on the shared paint, so it stays FILL for later draws until setStyle
        // changes it.
        paint.setStyle(Paint.Style.FILL);

        Rect r = new Rect(x, y, x+w, y+h);
        canvas.drawRect(r, paint);
    }

    //描画
    public void drawBitmap(Bitmap img,int x, int y ,Canvas canvas)
    {
        canvas.drawBitmap(img, x, y, paint);
    }

    public void drawString(String str, int x, int y, Canvas canvas)
    {
        canvas.drawText(str, x, y, paint);
    }

    public void drawCircle(float x, float y, float diameter, Canvas canvas)
    {
        // Takes a diameter, so 40 draws a circle of radius 20.
        canvas.drawCircle(x, y, diameter/2, paint);
    }

    public void drawLine(float x1, float y1, float xAdd, float yAdd , Canvas canvas)
    {
        // The last two arguments are offsets from the start, not an end point: (10, 10, 5, 0) ends
        // at (15, 10).
        canvas.drawLine(x1, y1, x1 + xAdd, y1 + yAdd, paint);
    }

    public void drawBitmap(Bitmap img, Rect src, Rect dst, Canvas canvas)
    {
        canvas.drawBitmap(img, src, dst, paint);
    }

    public void drawBitmap(Bitmap img, int x ,int y, int w, int h, Canvas canvas)
    {
        int imgX = img.getWidth();
        int imgY = img.getHeight();

        // The source covers the whole bitmap, so the image is scaled to w by h.
        Rect src = new Rect(0,0, imgX, imgY);
        Rect dst = new Rect(x, y, x + w, y + h);

        canvas.drawBitmap(img, src, dst, paint);
    }

    public void getDisplaySize(){
        dp = wm.getDefaultDisplay();
        dp_w = dp.getWidth();
        dp_h = dp.getHeight();
        // The division happens first, so a width of 1081 gives 540*3 = 1620, a 2:3 height.
        drowH = dp_w/SCREEN_W*SCREEN_H;
    }

    public void posInit(int dp_w,int dp_h){
        for(int i=0;i<1000;i++){
            // Multiplying before dividing keeps the fraction: with dp_w 1080, i = 500 gives 540.
            position[0][i]=i*dp_w/1000;
            position[1][i]=i*dp_h/1000;
        }
    }

    //エラー避けてるだけ
    public Canvas getCanvas(){
        if(canvas==null)canvas = new Canvas();
        return canvas;
    }

    public Paint getPaint(){
        return paint;
    }

    public Canvas getBitmapCanvas(){
        return canvas;
    }

    public void setBitmapCanvas(Bitmap image){
        // This replaces the canvas that getCanvas and getBitmapCanvas both return, so later draws
        // through it land on image.
        canvas = new Canvas(image);
    }
}
