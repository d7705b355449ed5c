package com.cyvavel.view;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.SlumpGraphModel;
import java.util.List;

/**
 * Draws the bonus history table and the slump graph onto the surface canvas.
 */
public class CounterSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	public int[] nowBonusKakutoku;
	Resources res;
	public SlumpGraphModel samai;
	public BonusRireki bonusRireki;
	public BaseCounterModel baseCounterModel;
	public boolean orientation;
	public int drawHeight;
	public String dateLabel;
	private float bairithu;
	private float gPos;
	private final int[] INNER_BONUS_COLOR = { R.color.main_in, R.color.bonus_0_in,
			R.color.bonus_1_in, R.color.bonus_2_in, R.color.bonus_3_in,
			R.color.bonus_4_in, R.color.bonus_5_in, R.color.bonus_6_in,
			R.color.bonus_7_in, R.color.bonus_8_in };
	private int[] bonusColor;
	private Bitmap graphGrad;
	private int bonusNum;
	int[] lp;
	boolean[] cp;
	public int medalsBet;
	public int medalsPay;
	public int nowStart;
	public int startHosei;
	public List<SparseIntArray> nowBonusData;
	private final int[] font;
	private final int[] lineWidth;

	int sep_h;

	private void drawBonusRireki(Paint paint, Canvas canvas, int bonus_w,
			int bonus_h, int bonus_hosei, int sep_w, int memori_x,
			int full_w, int kakutoku_hosei) {
		paint.setStrokeWidth(2);

		paint.setColor(Color.argb(255, 255, 128, 0));
		paint.setTextAlign(Align.LEFT);

		List<SparseIntArray> rirekiData = bonusRireki.getAll();

		int samai = nowStart + startHosei;
		// dateLabel must be non-null here. When the latest bonus counts as finished (kind 5 or
		// above, or lp set), the current-game bar is drawn empty.
		if (rirekiData.size() > 0 && nowBonusData
				.size() > 0 && dateLabel.equals("現在")) {
			SparseIntArray data = bonusRireki.getLastBonus();
			int kind = data.get(1);
			if (kind >= 5 || lp[kind] > 0) {
				samai = 0;
			}
		}
		int bitmapW = graphGrad.getWidth();
		int bitmapH = graphGrad.getHeight();
		int sep_w2 = kakutoku_hosei + sep_w;
		int kakutoku_h = (int) Math.floor(posY(bonus_h)
				- posY(bonus_hosei) * 1000 / 1000) + sep_h;
		int _w = bonus_w * 7;
		int hosei = posY(bonus_hosei) * 1000 / 1000;
		// The gradient is cropped from the bottom by samai/1000 of its height, so a taller bar
		// shows more of the gradient. For example, with bitmapH = 200 and samai = 250, the crop
		// starts at y = 150.
		Rect src = new Rect(0, bitmapH - (samai * bitmapH / 1000) // x,y
				, bitmapW, bitmapH // x,y
		);
		Rect dst = new Rect(sep_w2, kakutoku_h
				- (samai * posY(bonus_hosei) / 1000) + hosei, // x,y
				sep_w2 + _w,
				kakutoku_h + hosei // x,y
		);
		canvas.drawBitmap(graphGrad, src, dst, paint);

		int start_w = _w + bonus_w;
		float kakutoku_memori_h = posY(bonus_h + 20);
		float start_memori_h = posY(bonus_h + 50);
		float medal_memori_h = posY(6);
		if (!orientation) {
			kakutoku_memori_h = posY(bonus_h + 30);
			start_memori_h = posY(bonus_h + 75);
			medal_memori_h = posY(12);
		}

		int flag;
		int xxx;
		List<SparseIntArray> bairRirekiData = baseCounterModel.bonusRireki.getBonusRirekiView(baseCounterModel);
		paint.setTextSize(font[1]);
		paint.setTextAlign(Align.RIGHT);
		for (int i = 0; i < 10; i++) {
			int games;
			int kakutoku;
			int status;
			if (i < bairRirekiData.size()) {
				// Rows run newest first, with i = 0 being the last entry. The first of the 11
				// columns holds the current-game bar and the labels.
				SparseIntArray data = bairRirekiData.get(bairRirekiData.size()-1 - i);
				int kakutoku_w = sep_w2
						+ (int) (full_w / 11.0 * ((i + 1)));
				kakutoku_h = (int) Math.floor(posY(bonus_h)
						- posY(bonus_hosei) * 1000 / 1000)
						+ sep_h;
				games = data.get(0);
				kakutoku = data.get(5);
				flag = data.get(7);
				// games % 10000 keeps the count to four digits, which matches the "9999" width
				// used for the underline.
				Rect src1 = new Rect(0, bitmapH - (games % 10000 * bitmapH / 1000) // x,y
						, bitmapW, bitmapH // x,y
				);
				Rect dst1 = new Rect(kakutoku_w, kakutoku_h
						- (games % 10000 * posY(bonus_hosei) / 1000) + hosei, // x,y
						kakutoku_w + _w,
						kakutoku_h + hosei // x,y
				);

				int _kind = data.get(1);
				canvas.drawBitmap(graphGrad, src1, dst1, paint);
				int add = 0;
				if(!baseCounterModel.isSlotMode()){
					int num = bonusNum;
					if (cp[86]) {
						num++;
					}
					// In pachinko mode with more than five kinds, the kind is shifted down by one
					// before the colour lookup. Kind 0 then falls back to the first bonus colour.
					if(num>5)add=1;
				}
				status = R.color.main_in;
				if (!baseCounterModel.isSlotMode() || _kind < 5) {
					int _status;
					// The lookup adds one because INNER_BONUS_COLOR[0] is the main colour. A
					// bonusColor entry must stay within 0..8, or the lookup runs past the array.
					if (_kind - add >= 0)
						_status = INNER_BONUS_COLOR[bonusColor[_kind - add] + 1];
					else
						_status = INNER_BONUS_COLOR[1];
					if (baseCounterModel.isSlotMode() || _kind != 0) {
						status = _status;
					}
				}
				// The underline is drawn twice, first wide in the outline colour and then narrower
				// in the row colour. Swapping the order would hide the inner line.
				if (flag > 0) {
					float width = paint.measureText("9999");
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.p_memori_out));
					xxx = kakutoku_w + start_w;
					canvas.drawLine(xxx-(int)width, (int) kakutoku_memori_h+sep_h+medal_memori_h,
							xxx,
							(int) kakutoku_memori_h + sep_h+medal_memori_h, paint);

					paint.setStrokeWidth(lineWidth[0]);
					paint.setColor(res.getColor(status));
					canvas.drawLine(xxx-(int)width, (int) kakutoku_memori_h+sep_h+medal_memori_h,
							xxx,
							(int) kakutoku_memori_h + sep_h+medal_memori_h, paint);

				}
			} else {
				// Rows with no history still show 0 in the empty colour, so all ten columns are
				// always filled.
				games = 0;
				kakutoku = 0;
				status = R.color.kakutoku_in;
			}

			xxx = sep_w2
					+ (int) (full_w / 11.0 * (i + 1)) + start_w;
			drawText(games % 10000 + "",
					xxx,
					(int) kakutoku_memori_h + sep_h,
					status,
					R.color.p_memori_out, canvas, paint);

			// 99999 marks the bonus still in progress. Its live total is drawn by the
			// seven-argument overload instead.
			if (kakutoku < 99999) {
				drawText(kakutoku + "",
						xxx,
						(int) start_memori_h + sep_h,
						status,
						R.color.p_memori_out, canvas, paint);
			}
		}
		xxx = sep_w2 + start_w;
		drawText("ゲーム",
				xxx,
				(int) kakutoku_memori_h + sep_h,
				R.color.p_memori_in, R.color.p_memori_out, canvas, paint);
		drawText("獲得",
				xxx,
				(int) start_memori_h + sep_h,
				R.color.p_memori_in, R.color.p_memori_out, canvas, paint);

		paint.setStrokeWidth(0);
		// These are grid lines at 0, 100 … 1000. Labels appear only at 0, 500 and 1000.
		for (int k1 = 0; k1 < 11; k1++) {
			int aaa = k1 * 100;
			if (k1 % 5 == 0) {
				drawText(
						(aaa) + "",
						memori_x,
						(int) Math.floor(posY(bonus_h) - aaa * posY(bonus_hosei)
								/ 1000)
								+ sep_h, R.color.p_memori_in, R.color.p_memori_out, canvas, paint);

				paint.setColor(res.getColor(R.color.p_bottom_in));
			} else {
				paint.setColor(res.getColor(R.color.p_line_in));
			}

			// R.integer.p set to 0 hides the lines, and 2 makes them dotted.
			if (res.getInteger(R.integer.p) > 0) {
				if (res.getInteger(R.integer.p) == 2) {
					paint.setPathEffect(new DashPathEffect(new float[] { 3, 3 },
							0)); // ドットの間隔
				}
				canvas.drawLine(
						sep_w,
						(int) Math.floor(posY(bonus_h) - posY(bonus_hosei)
								* aaa / 1000)
								+ sep_h,
						sep_w + full_w,
						(int) Math.floor(posY(bonus_h) - aaa
								* posY(bonus_hosei) / 1000)
								+ sep_h, paint);
				// The effect is reset after every line so the dotted style does not carry over to
				// later drawing.
				paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 },
						0)); // ドットの間隔
			}
		}
	}

	private void drawBonusRireki(Paint paint, Canvas canvas, int bonus_w,
								 int bonus_h, int sep_w, int full_w, int kakutoku_hosei) {
		paint.setStrokeWidth(2);

		int yellow = Color.argb(255, 255, 128, 0);
		paint.setColor(yellow);
		paint.setTextAlign(Align.LEFT);

		int kakutoku_memori = bonus_w * (7 + 1);
		float start_memori_h = posY(bonus_h + 50);

		if (!orientation) {
			start_memori_h = posY(bonus_h + 75);
		}
		paint.setTextSize(font[1]);
		paint.setTextAlign(Align.RIGHT);
		int status;
		List<SparseIntArray> bairRirekiData = baseCounterModel.bonusRireki.getBonusRirekiView(baseCounterModel);
		for (int i = 0; i < 10; i++) {
			int kind;
			int total;
			if (i < bairRirekiData.size()) {
				SparseIntArray data = bairRirekiData.get(bairRirekiData.size()-1 - i);
				kind = data.get(1);
				total = data.get(5) % 1000000;
				int add = 0;
				if(!baseCounterModel.isSlotMode()){
					int num = bonusNum;
					if (cp[86]) {
						num++;
					}
					if(num>5)add=1;
				}
				status = R.color.main_in;
				if (!baseCounterModel.isSlotMode() || kind < 5) {
					int _status;
					if (kind - add >= 0)
						_status = INNER_BONUS_COLOR[bonusColor[kind - add] + 1];
					else
						_status = INNER_BONUS_COLOR[1];
					if (baseCounterModel.isSlotMode() || kind != 0) {
						status = _status;
					}
				}
			} else {
				kind = 0;
				total = 0;
				status = R.color.kakutoku_in;
			}

			int bairRirekiDataText = kakutoku_hosei + sep_w
					+ (int) (full_w / 11.0 * ((i + 1)));
			if (total == 99999) {
				int add = 0;
				int size = nowBonusData.size();
				if (size > 0) {
					int nowBonusType = nowBonusData.get(size - 1).get(0);
					if (nowBonusType == kind) {
						// The medals gained since the current bonus began are added only when that
						// bonus has the same kind as this row.
						add = medalsPay - medalsBet;
					}
				}
				drawText(
						(nowBonusKakutoku[kind] + add)
								+ "",
						bairRirekiDataText + kakutoku_memori,
						sep_h + (int) start_memori_h, status, R.color.p_memori_out, canvas, paint);
			}
		}
	}

	private void drawSlumpGraph(Paint paint, Canvas canvas, int bottom_h,
			int base_h, int graph_h, int sep_w, int memori_w, int full_w, int kakutoku_hosei, boolean flag) {
		SlumpGraphModel.SlumpGraphViewModel data = this.samai.getDrawData();
		int size = this.samai.size();
		int w = data.viewDataSize;
		int rangeMaxX = data.rangeMaxX;
		int h = data.takasaHigh;
		int low = data.takasaLow;
		int _h = data.sep;
		this.bairithu = data.bairithu;
		float bai_h = 1.0f / this.bairithu;

		paint.setColor(res.getColor(R.color.g_in));
		double calc_w = full_w / 21.0;
		float paramY = (int) Math.floor(posY(bottom_h) - posY(graph_h)) + sep_h;
		float paramY1 = (int) Math.floor(posY(bottom_h)) + sep_h;
		float lineX = (int) (calc_w * 20.0) + sep_w;
		// 0の位置の値
		int zero = h - _h;
		canvas.drawLine(lineX, paramY, lineX, paramY1, paint);

		// The zero line and its label appear only when the range crosses zero.
		if (h > 0 && low < 0) {
			canvas.drawLine(
					sep_w,
					posY(base_h)
							+ posY(graph_h) * zero / 500 * bai_h
							+ sep_h,
					sep_w + full_w,
					posY(base_h)
							+ posY(graph_h) * zero / 500
							* bai_h + sep_h, paint);
		}
		canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h) - posY(graph_h))
                +sep_h,sep_w + full_w,
                (int) Math.floor(posY(bottom_h) - posY(graph_h))
                        +sep_h, paint);
        canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h) - posY(graph_h)/2)
                        +sep_h,sep_w + full_w,
                (int) Math.floor(posY(bottom_h) - posY(graph_h)/2)
                        +sep_h, paint);
		canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h))
				+sep_h,sep_w + full_w,
				(int) Math.floor(posY(bottom_h))
						+sep_h, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0)); // ドットの間隔
		paint.setTextAlign(Align.RIGHT);
		int memori_x = kakutoku_hosei + memori_w;
		int top_h = bottom_h - graph_h;
		drawText(h + "", memori_x,
                posY(top_h) + sep_h, R.color.g_memori_in,
				R.color.g_memori_out,
				canvas, paint);
		// rangeMaxX counts tens of games, so the axis labels multiply it by 10.
		int l = rangeMaxX * 10;
		String l1= (l / 2) + "G";
		String l2=l + "G";

		if(!baseCounterModel.isSlotMode()){
			l1= (l / 2) + "発";
			l2=l + "発";
		}
		drawText(l1, memori_x+full_w/2,
                posY(top_h) + sep_h, R.color.g_memori_in, R.color.g_memori_out,
 canvas, paint);
		drawText(l2, memori_x+full_w,
                posY(top_h) + sep_h, R.color.g_memori_in, R.color.g_memori_out,
 canvas, paint);

 		// The base-line value is labelled only when it differs from zero, because the zero label
 		// is drawn separately.
 		if(zero !=0){
			drawText(zero + "",memori_x,
                    posY(base_h) + sep_h, R.color.g_memori_in,
 R.color.g_memori_out, canvas, paint);
 		}

		drawText((low) + "", memori_x,
                posY(bottom_h) + sep_h, R.color.g_memori_in,
				R.color.g_memori_out,
				canvas, paint);
		paint.setTextAlign(Align.LEFT);
		if (h > 0 && low < 0) {
			drawText("0", memori_x,
                    (int) (posY(base_h) + posY(graph_h) * zero / 500
							* bai_h + sep_h), R.color.g_memori_in,
					R.color.g_memori_out, canvas, paint);
		}

        paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth[0]);
		paint.setColor(res.getColor(R.color.g_in));
		// Halfway across the 20 columns, this matches the l1 label.
		float centerX = kakutoku_hosei + sep_w + (int) (10.0 * calc_w);
		canvas.drawLine(
                centerX, posY(top_h) + sep_h,
                centerX,
                posY(bottom_h) + sep_h, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0)); // ドットの間隔
		float y1_scl;
		// The line is plotted only when there is data and flag is false.
		if(size>0&&!flag){
			int viewSize = data.viewSize();
			// 縁取りの線
			for (int k = 0; k < viewSize; k++) {
				// The divisor adds one twentieth of the range, so x = rangeMaxX lands at 20/21 of
				// full_w. For example, rangeMaxX 2000 gives a divisor of 2100. This matches lineX
				// at 20 * calc_w.
				double scale = full_w / (double) (rangeMaxX + rangeMaxX / 20);
				int pos = k * w;
				float x1 = (int) (pos * scale + sep_w) + gPos;
				float x2 = (int) (sep_w + scale * (pos + w)) + gPos;
				// A value equal to zero lands on the base_h line, and each 500 units span
				// posY(graph_h) pixels scaled by 1/bairithu. For example, with posY(graph_h) = 400
				// and bairithu = 2, a value of zero + 500 sits 200 px above the base line.
				y1_scl = posY(base_h)
						- (data.get(k) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
				paint.setStrokeWidth(drawHeight/160);
				paint.setColor(res.getColor(R.color.g_v_out));
				paint.setStyle(Paint.Style.STROKE);
				// The first segment starts from value 0 rather than from a previous point.
				if (k == 0) {
					float y2_scl = posY(base_h)
							- (0 - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]*2);
					paint.setColor(res.getColor(R.color.g_v_out));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, 0,
							lineWidth[1], paint);
				} else {
					float y2_scl = posY(base_h)
							- (data.get(k - 1) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]*2);
					paint.setColor(res.getColor(R.color.g_v_out));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
									  lineWidth[1], paint);
				}
			}
			// 内側の線
			for (int k = 0; k < viewSize; k++) {
				double scale = full_w / (double) (rangeMaxX + rangeMaxX / 20);
				int pos = k * w;
				float x1 = (int) (pos * scale + sep_w) + gPos;
				float x2 = (int) (sep_w + scale * (pos + w)) + gPos;
				y1_scl = posY(base_h)
						- (data.get(k) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
				paint.setStrokeWidth(drawHeight/160);
				paint.setColor(res.getColor(R.color.g_v_out));
				paint.setStyle(Paint.Style.STROKE);
				if (k == 0) {
					float y2_scl = posY(base_h)
							- (0 - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.g_v_in));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, 0,
							lineWidth[1] / 2, paint);
				} else {
					float y2_scl = posY(base_h)
							- (data.get(k - 1) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.g_v_in));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
							lineWidth[1] / 2, paint);
				}
			}
		}
	}
}
