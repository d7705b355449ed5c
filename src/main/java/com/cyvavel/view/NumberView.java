/*
 * Loads digit image strips from assets and cuts each strip into twelve frames per style, and
 * drawNum lays those frames out right to left from a point to show an integer.
 */
package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyvavel.util.FileUtil;

public class NumberView {
    private Bitmap segImage[][] = new Bitmap[4][12];
    private Bitmap bigSegImage[][] = new Bitmap[2][12];

    /**
     * Two rows of four asset names, where the column is the style number passed to the change
     * methods.
     */
    public String segPath[][] = new String[2][4];
    private Context context;

    public NumberView(Context context){
        this.context = context;

        segPath[0][0]="seg_hole_fat_w_large.png";
        segPath[0][1]="seg_hole_fat_g_large.png";
        segPath[0][2]="seg_hole_fat_s_large.png";
        segPath[0][3]="seg_hole_fat_r_large.png";

        segPath[1][0]="seg_hole_fat_w_large.png";
        segPath[1][1]="seg_hole_fat_g_large.png";
        segPath[1][2]="seg_hole_fat_s_large.png";
        segPath[1][3]="seg_hole_fat_r_large.png";
    }

    public void setSegPath(String segPath[][]){
        this.segPath = segPath;
    }

    public void changeSegFont(int no){
        Resources res = context.getResources();
        for(int i=0;i<2;i++){
            Bitmap b = FileUtil.bitmapFromAsset("miniseg/"+segPath[i][no],res);
            for(int j=0;j<12;j++){
                // Frames are 70 by 105 pixels at x = 70*j; both rows write segImage[no], so the
                // strip named in segPath[1][no] is the one kept.
                segImage[no][j] = Bitmap.createBitmap(b, 140 / 2 * j, 0, 140 / 2, 210 / 2);
            }
        }
    }

    public void changeBigSegFont(int no){
        for(int i=0;i<2;i++){
            String path = segPath[i][no];
            // Style 1 of the large set is cut from the column 3 file into frames of 140 by 210.
            if(no==1)path = segPath[i][3];
            Resources res = context.getResources();
            Bitmap b = FileUtil.bitmapFromAsset("seg/"+path,res);
            for(int j=0;j<12;j++){
                bigSegImage[no][j] = Bitmap.createBitmap(b, 140 * j, 0, 140, 210);
            }
        }
    }

    private void drawNum(Bitmap[][] seg, int num, int digit, int no, int x, int y, int segSize,
                         Canvas canvas, Paint paint){
        // For the two-row large set, style 3 maps to row 1, which changeBigSegFont(1) fills from
        // the column 3 file.
        if(seg.length<3&&no==3)no=1;
        int w = seg[0][0].getWidth();
        int h = seg[0][0].getHeight();

        //セグの幅
        int segW = segSize * 2 / 3;

        paint.setStyle(Paint.Style.FILL);
        // -99999 draws nothing, and 99999999 puts frame 11 in every position.
        if (num != -99999) {
            for (int i = 0; i < digit; i++) {
                Rect src = new Rect(0, 0, w, h);
                // Position i counts from the right: with segSize 30, segW is 20, so i = 0 spans
                // x-20 to x, and each frame is 30 tall and ends at y.
                Rect dst = new Rect(x-segW*(i+1),y-segW*3/2,x-segW*i,y);
                if (num == 99999999) {
                    canvas.drawBitmap(seg[no][11], src,dst, paint);
                } else {
                    if (i == digit-1) {
                        if (num < 0) {
                            canvas.drawBitmap(seg[no][11], src,dst, paint);
                        } else {
                            // The leftmost position shows frame 11 when num is negative, and
                            // otherwise shows its digit only if that digit is nonzero. Other
                            // positions draw only within the length of |num|, so 42 in four places
                            // draws 2 and 4 and leaves two blanks.
                            if((int)((Math.abs(num) / Math.pow(10, i)) % 10)>0){
                                canvas.drawBitmap(seg[no][(int) ((Math.abs(num) / Math.pow(10, i)) % 10)], src,dst, paint);		}
                        }
                    } else if(i<Integer.toString(Math.abs(num)).length()) {
                        canvas.drawBitmap(seg[no][(int) ((Math.abs(num) / Math.pow(10, i)) % 10)], src,dst, paint);
                    }

                }
            }
        }
    }
}
