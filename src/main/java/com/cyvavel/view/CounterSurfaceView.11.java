package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.cyvavel.a_counter.MainActivity;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;

import java.io.File;

/**
 * Screen class
 * 
 */
public class CounterSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	public BaseCounterModel baseCounterModel;
	private Graphics graphics;
	boolean loopFlug;
	public Thread thread;
	private float _scale; // 基準画像からの倍率

	private Bitmap scaleBar,backPicture,pinLumpOff, pinLumpOn, graphGrad,atari;
	/** 各ページの座標やサイズなど */
	final int[][] leftPageX, moneyByouga, inOutByouga, koyakuByouga,
	 gGraph, pGraph, combo0, combo1;
	final int[] leftPageW, leftPageH;
	final int[][] leftPageY;
	public boolean orientation; // 縦表示はtrue
	public int drawWidth, drawHeight;
	public int aspectWidth, aspectHeight;
	public int medalIn;
	public int[] keizoku, kakutoku;
	public int medalsBet;
	private int viewPage;


	public boolean maskSamai;
	public String dateLabel;
	public int setLabel;
	private boolean overWh;
	private final int [] font;
	private final int[] lineWidth;
	private Bitmap[][] segImage;
	private Bitmap[][]bigSegImage;
	private Bitmap []bgWaku;
	private int bonusNum;
	boolean[] cp;
	public int inIlluminationCount, outIlluminationCount;
	private int moveX;

	int sep_w,sep_h;

	String[] ep;

	Context context;
	private Handler handler;
	private int drawH;

	/** スクリーン初期化イベント */
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before the thread starts so the loop sees it as running.
		loopFlug = true;
		res();
		thread = new Thread(this);
		thread.start();
	}

	/** スクリーンの情報変化時イベント */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		aspectWidth = width;
		aspectHeight = height;
		// A size change returns to the first page and clears both illumination counters.
		initPage();
		skinChanged();
		inIlluminationCount = 0;
		outIlluminationCount = 0;
	}

	/** スクリーン破棄時イベント */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The drawing loop ends the next time it reads this flag.
		loopFlug = false;
		thread = null;
		System.gc();
	}



	private void hrtBitmap(Bitmap image, int x, int y, int w, int h, Canvas canvas, Paint paint){
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		// The whole image is stretched into the w by h rectangle.
		Rect src = new Rect(0, 0, imageWidth, imageHeight);
		Rect dest = new Rect(x, y, x + w, y + h);
		canvas.drawBitmap(image, src, dest, paint);
	}


	public void endLoop() {
		loopFlug = false;
	}


	private void initPage() {
		viewPage = 0;
		moveX = 0;
	}


	private void initPos() {
		LogUtil.i("initPos!!");

		drawH = graphics.getDisplaySize(orientation);

		if (orientation) {
			// Fit the largest 2:3 box inside the view, taller side along the orientation. Multiply
			// before dividing so integer division loses less. Portrait 1080x1920 gives 1620 <=
			// 1920, so 1080x1620. Landscape 1920x1080 gives 1620x1080.
			if (getWidth() * 3 / 2 <= getHeight()) {
				drawWidth = getWidth();
				drawHeight = getWidth() * 3 / 2;
				overWh = false;
			} else {
				drawWidth = getHeight() * 2 / 3;
				drawHeight = getHeight();
				overWh = true;
			}
		} else {
			if (getHeight() * 3 / 2 <= getWidth()) {
				drawWidth = getHeight() * 3 / 2;
				drawHeight = getHeight();
				overWh = false;
			} else {
				drawWidth = getWidth();
				drawHeight = getWidth() * 2 / 3;
				overWh = true;
			}
		}

		sep_h=sep_h();
		sep_w=sep_w();

		// The fitted size reaches graphics before any posX/posY coordinate is taken below.
		graphics.posInit(drawWidth, drawHeight);
		// The page offset scrolls by whole draw widths, shifted left by the side margin.
		moveX = viewPage * drawWidth - sep_w;

		// countPage left
		leftPageX[0][0] = posX(50);
		leftPageX[0][1] = posX(520);

		leftPageY[0][0] = posY(450);
		leftPageY[0][1] = posY(630);
		leftPageY[0][2] = posY(810);

		leftPageW[0] = posX(430);
		leftPageH[0] = posY(160);

		// ロケーション
		leftPageX[1][0] = posX(370);
		leftPageX[1][1] = posX(680);

		leftPageY[1][0] = posY(150);
		leftPageY[1][1] = posY(430);
		leftPageY[1][2] = posY(710);

		leftPageW[1] = posX(280);
		leftPageH[1] = posY(250);

		// 投入,払出
		moneyByouga[0][0] = posX(5);
		moneyByouga[0][1] = posY(697);
		moneyByouga[0][2] = posX(490);
		// The fourth slot is a height: the fixed bottom edge minus this box's top, so the box
		// always ends at 995.
		moneyByouga[0][3] = posY(995) - moneyByouga[0][1];

		moneyByouga[1][0] = posX(330);
		moneyByouga[1][1] = posY(541);
		moneyByouga[1][2] = posX(331);
		moneyByouga[1][3] = posY(998) - moneyByouga[1][1];

		inOutByouga[0][0] = posX(505);
		// The top is copied so both boxes sit on the same row.
		inOutByouga[0][1] = moneyByouga[0][1];
		inOutByouga[0][2] = posX(490);
		inOutByouga[0][3] = posY(995) - inOutByouga[0][1];

		inOutByouga[1][0] = posX(665);
		inOutByouga[1][1] = moneyByouga[1][1];
		inOutByouga[1][2] = posX(995) - inOutByouga[1][0];
		inOutByouga[1][3] = posY(998) - inOutByouga[1][1];

		// コンテンツ 小役
		koyakuByouga[0][0] = posX(5);
		koyakuByouga[0][1] = posY(398);
		koyakuByouga[0][2] = posX(990);
		koyakuByouga[0][3] = posY(295);

		koyakuByouga[1][0] = posX(330);
		koyakuByouga[1][1] = posY(80);
		koyakuByouga[1][2] = posX(995) - koyakuByouga[1][0];
		koyakuByouga[1][3] = posY(459);

		// コンテンツ コンボ
		combo0[0][0] = posX(5);
		combo0[0][1] = posY(398);
		combo0[0][2] = posX(490);
		combo0[0][3] = posY(160);

		combo1[0][0] = posX(505);
		// combo1 repeats combo0's top and size so the two sit side by side.
		combo1[0][1] = combo0[0][1];
		combo1[0][2] = combo0[0][2];
		combo1[0][3] = combo0[0][3];

		combo0[1][0] = posX(330);
		combo0[1][1] = posY(80);
		combo0[1][2] = posX(330);
		combo0[1][3] = posY(235);

		combo1[1][0] = posX(665);
		combo1[1][1] = combo0[1][1];
		combo1[1][2] = posX(995) - combo1[1][0];
		combo1[1][3] = combo0[1][3];


		// g
		gGraph[0][0] = posX(5);
		gGraph[0][1] = posY(560);
		gGraph[0][2] = posX(990);
		gGraph[0][3] = posY(240);

		gGraph[1][0] = posX(330);
		gGraph[1][1] = posY(314);
		gGraph[1][2] = posX(995) - gGraph[1][0];
		gGraph[1][3] = posY(384);

		// p
		pGraph[0][0] = posX(5);
		pGraph[0][1] = posY(803);
		pGraph[0][2] = posX(990);
		pGraph[0][3] = posY(995) - pGraph[0][1];

		pGraph[1][0] = posX(330);
		pGraph[1][1] = posY(697);
		pGraph[1][2] = posX(995) - pGraph[1][0];
		pGraph[1][3] = posY(998) - pGraph[1][1];
	}

	private void initFont() {
		// initPos must run first because _scale depends on drawWidth. scaleBar must already be
		// loaded by res().
		initPos();
		// drawWidth 1080 over a 540-wide scaleBar gives 2.0, so font[0] is 36. The int casts
		// truncate.
		_scale = ((float) drawWidth / (float) scaleBar.getWidth());

		if(orientation){
			font[0]=(int)(_scale * 18);		//0投入
			font[1]=(int)(_scale * 14);		//0その他
			font[2]=(int)(_scale * 36);		//1投入
			font[3]=(int)(_scale * 18);		//1その他
			font[4]=(int)(_scale * 76);		//7投入
			font[5]=(int)(_scale * 16);		//7その他
			font[6]=(int)(_scale * 36);		//8,9

			lineWidth[0]=(int)(_scale * 2);
			lineWidth[1]=(int)(_scale * 4);
			lineWidth[2]=(int)(_scale * 7);
		}else{
			font[0]=(int)(_scale * 12);		//0投入
			font[1]=(int)(_scale * 9);		//0その他
			font[2]=(int)(_scale * 20);		//1投入
			font[3]=(int)(_scale * 9);		//1その他
			font[4]=(int)(_scale * 43);		//7投入
			font[5]=(int)(_scale * 11);		//7その他
			font[6]=(int)(_scale * 24);		//8,9

			lineWidth[0]=(int)(_scale * 2);
			lineWidth[1]=(int)(_scale * 3);
			lineWidth[2]=(int)(_scale * 5);
		}
	}





	private Bitmap setBitmap(File file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha and uses 2 bytes per pixel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inDensity = context.getResources().getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeFile(file.getPath(), opt);
	}

	private Bitmap setBitmap(Resources res, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		// With inDensity equal to the screen density, the resource decodes at its file pixel size
		// without density scaling.
		opt.inDensity = context.getResources().getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeResource(res, id, opt);
	}

	private NinePatchDrawable NineSet(Resources res, int id) {
		return (NinePatchDrawable) res.getDrawable(id);
	}
	Resources res;
	private void res() {
		System.gc();
		res = context.getResources();

		scaleBar = setBitmap(res, R.drawable.st);
		pinLumpOff = setBitmap(res, R.drawable.pin_lump_off);
		pinLumpOn = setBitmap(res, R.drawable.pin_lump_on);
		graphGrad = setBitmap(res, R.drawable.graph_grad2);

	}


	private void bmpRecycle(Bitmap bmp){
		// A bitmap that was never loaded is skipped.
		if(bmp != null) bmp.recycle();
	}


	public void recycle(){
		LogUtil.i("surfaceRecycle");

		// These loop bounds are fixed, so the arrays must be at least this long.
		for(int type=0; type<2; type++){
			for(int i=0; i<12; i++){
				bmpRecycle(bigSegImage[type][i]);
			}
		}

		for(int i=0; i<9; i++){
			bmpRecycle(bgWaku[i]);
		}

		bmpRecycle(scaleBar);
		bmpRecycle(pinLumpOff);
		bmpRecycle(pinLumpOn);
		bmpRecycle(graphGrad);
		bmpRecycle(atari);
		bmpRecycle(backPicture);


		for(int i=0; i<4; i++){
			for(int j=0; j<12; j++){
				bmpRecycle(segImage[i][j]);
			}
		}
	}



	public String resultByouga(boolean flug){
		MainActivity.sendEvent(ep[1],"画面キャプチャー","",medalIn);

		keizoku[1] = Utility.bigger(keizoku[0], keizoku[1]);
		kakutoku[1] = Utility.bigger(kakutoku[0], kakutoku[1]);
		keizoku[2] = Utility.bigger(keizoku[1], keizoku[2]);
		kakutoku[2] = Utility.bigger(kakutoku[1], kakutoku[2]);

		// Reload the base bitmaps before drawing the capture.
		res();

		int w=drawWidth, h=drawHeight;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
        // ARGB_4444 keeps alpha at 2 bytes per pixel for the off-screen capture.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bmp);

        initBg(6, false, paint, false);
        canvas.drawBitmap(backPicture, 0.0f, 0.0f, paint);

        initBg(1, false, paint, true);
		page_0(false, res.getBoolean(R.bool.ex_tip), true, canvas, paint);
		// The frame is drawn at the negative margins so it lines up with the page.
		canvas.drawBitmap(bgWaku[0], -sep_w, -sep_h, paint);


		if(baseCounterModel.isSlotMode()){
			newBonusByouga2(paint , canvas , 0 , 0 , false , medalsBet>0, maskSamai,false,false);
		}else{
			int hitNum = bonusNum;
			// cp[86] counts as one more bonus. More than 5 in total switches to the P bonus
			// layout.
			if(cp[86])hitNum++;
			if(hitNum>5 ){
				newPbonusByouga(paint , canvas , 0 , 0 , false , maskSamai,false,true,false);
			}else{
				newBonusByouga2(paint , canvas , 0 , 0 , false , medalsBet>0, maskSamai,false,false);
	           }
		}

		String labelWord = baseCounterModel.getMachineAndLabel(" ");
		if(dateLabel.equals("現在")){
			labelWord += " 現在";
		}else{
			labelWord += " 設定" + setLabel + "履歴";
		}

		if(orientation){
			labelWord += "_縦";
		}else{
			labelWord += "_横";
		}


		// The timestamp keeps each capture's file name distinct.
		labelWord += " " + Utility.getNowDate("yyyy_MM_dd_HH_mm_ss");


        String saveDir = FileUtil.SD_ROOT_PATH + "Pictures" + FileUtil.FS + "A_Counter" + FileUtil.FS;

        if(FileUtil.createPng(saveDir, labelWord +".png", bmp)){
	        Utility.toast("画像キャプチャーを保存しました。", Toast.LENGTH_SHORT, true);
        }else{
        	Utility.toast("保存に失敗しました。", Toast.LENGTH_SHORT, true);
        }

		if(flug){
			// Only when asked, the handler gets message 15 with arg1 1 after saving.
			handler.obtainMessage(15,1, -1, 0).sendToTarget();
		}

		return saveDir + FileUtil.FS + labelWord +".png";
	}

}
