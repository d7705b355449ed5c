package com.cyvavel.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.PachiModelBase;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.Utility;

/**
 * パチンコ1台分。図柄確定(30/50)が1回転、賞球(20)が賞球信号1回、ピンのON/OFFが大当りの開始/終了。
 * 連チャンは最初の大当りで始まり(履歴の種別10が初当り)、どのピンもOFFになった時に終わる。
 */
public class PachiModule extends BaseModule {

	//ピン0..4の入力番号
	static final int[] PIN_NUMBER = {4, 1, 0, 6, 7};

	public PachiModule(Context context, Handler handler, String machineSetting,
			String where, String[] whereArgs, String[] cols) {
		super(context, handler);
		model = new PachiModelBase(context, machineSetting, cols, where, whereArgs);
		initRate();
		loadPachiSetting();
	}

	@Override
	public void getInputPin(int code) {
		// 140は投入0枚の締めとピン3のOFFが同じ値、ピン3がONの時だけOFFとみなす
		if (code == 140 && !keys[5]) return;
		if (code < 80 && code % 10 == 0) {
			keys[KEY_OF_NUMBER[code / 10]] = true;
		} else if (code < 160 && code % 10 == 0) {
			keys[KEY_OF_NUMBER[(code - 80) / 10]] = false;
		}
		if (code == 30 || code == 50) {
			spin();
		} else if (code == 20) {
			syoukyu();
		} else if (code == 236) {
			//ピン1..4のON秒数
			for (int p = 1; p < 5; p++) {
				if (isPinOn(p)) model.bonusModel.pachiIncrementSyoukyuuSignal(4 + p);
			}
		} else if (code == 235) {
			chainEndCheck();
		}
		for (int p = 0; p < 5; p++) {
			if (code == PIN_NUMBER[p] * 10) onPin(p);
			if (code == PIN_NUMBER[p] * 10 + 80) {
				int i = runningIndex(p);
				if (i > 0) endPin(i);
				chainEndCheck();
			}
		}
	}

	private void spin() {
		model.startCount.increment();
		model.totalCount.increment();
		for (int t = 0; t < 10; t++) {
			model.bonusModel.incrementLastStart(t);
		}
		if (model.keizokuFlug) {
			model.bonusModel.pachiIncrementNowBonusStart(0);
		} else {
			//通常時の回転数(初当り確率の分母)
			model.koyakuCount.count(10, 0);
		}
		if (model.totalCount.get() % BaseCounterModel.MAX_SEP == 0) model.slumpData.add(model.getSamai());
		else model.slumpData.setKoyaku(model.getSamai());
		if (model.playStartYmd.equals(LIVE_DATE)) model.playStartYmd = Utility.getNowDate("yyyyMMddHHmmss");
		notificationMessage = getSummaryMessage();
		saveFlug = true;
	}

	private void syoukyu() {
		int k = model.syoukyuPay;
		//99は賞球信号出力無し
		if (k == 99) return;
		model.medalOut += k;
		model.medalBalls += k;
		model.bonusModel.pachiIncrementSyokyuu();
		if (model.nowBonusData.size() > 1) {
			model.bonusModel.summaryNowBonusKakutoku(0, k);
			model.bonusModel.pachiSummarySyoukyuPay(k);
		}
		saveFlug = true;
	}

	private boolean isPinOn(int p) {
		return keys[KEY_OF_NUMBER[PIN_NUMBER[p]]];
	}

	/**
	 * ピンpで始まった大当りのnowBonusDataの位置(0番は連チャンの記録なので1から)、無ければ-1
	 */
	private int runningIndex(int p) {
		for (int i = 1; i < model.nowBonusData.size(); i++) {
			if (model.nowBonusData.get(i).get(model.nowBonusData.N_KEIKI) == p) return i;
		}
		return -1;
	}

	private void onPin(int p) {
		if (p > 0) model.bonusModel.setNowBonusKakutoku(4 + p, 0);
		//大当り中に入ったピンは連チャンを続けるだけで自分の大当りは始めない(走る大当りは常に一つ)
		if (!model.cp[40 + p] || model.lp[30 + p] == 99 || model.nowBonusData.size() > 1) return;
		//振分けるピンは種別0で始め、終了時に決める
		beginBonus(model.cp[45 + p] ? 0 : model.lp[30 + p], p);
	}

	@Override
	public void beginBonus(int t, int p) {
		int start = model.startCount.get();
		if (!model.keizokuFlug) {
			//連チャン開始
			model.nowBonusData.add(0, start, p);
			model.bonusRireki.add(start, 10, 0, model.bonusToushi, model.bonusModel.getLastStart(0), model.getSamai());
			model.bonusModel.resetLastStart(0);
			model.bonusModel.setNowBonusKakutoku(4, 0);
			model.keizokuFlug = true;
			model.keizoku[0] = 0;
			model.kakutoku[0] = 0;
		}
		model.nowBonusData.add(t, start, p);
		model.bonusRireki.add(start, t, model.keizoku[0] > 0 ? 1 : 0, model.bonusToushi, model.bonusModel.getLastStart(t), model.getSamai());
		if (t > 0) model.bonusModel.resetLastStart(t);
		model.bonusModel.pachiResetSyokyuu();
		model.keizoku[0]++;
		model.startTime = System.currentTimeMillis();
		String msg = model.getBeginBonusMessage(t);
		model.bonusToushi = 0;
		if (model.lp[t] == 1 || model.lp[t] == 4) model.startCount.reset();
		message(msg);
		if (model.cp[20 + t]) handler.obtainMessage(SCENE_VIEW_CHANGE, Integer.valueOf(1)).sendToTarget();
	}

	@Override
	public void endBonus(int bonus, int rtKind, boolean jacFlug) {
		for (int i = model.nowBonusData.size() - 1; i > 0; i--) {
			if (model.nowBonusData.getBonus(i) == bonus) {
				endPin(i);
				return;
			}
		}
	}

	private void endPin(int i) {
		int t = model.nowBonusData.getBonus(i);
		int p = model.nowBonusData.get(i).get(model.nowBonusData.N_KEIKI);
		model.endTime = System.currentTimeMillis();
		pachiData().edit().putLong("e_time" + "[" + 0 + "]", model.endTime).commit();
		int c = huriwake(p, t);
		int get = model.bonusModel.getNowBonusKakutoku(0);
		String msg = model.getEndBonusMessage(c);
		//継続はパチンコではms
		model.bonusRireki.setHistory(t, c, (int) (model.endTime - model.startTime), get, c != t, model.bonusModel.getLastStart(c));
		if (c != t) model.bonusModel.resetLastStart(c);
		model.beforeNowKakutoku = get;
		model.kakutoku[0] += get;
		model.nowBonusData.remove(i);
		if (model.lp[c] == 2 || model.lp[c] == 5) model.startCount.reset();
		message(msg);
	}

	/**
	 * 振分けるピンは賞球信号の回数(lp[35+p]==0)か大当り経過秒数で、届いた閾値ep[13+10p+c]の一番大きい種別cにする
	 */
	private int huriwake(int p, int t) {
		if (!model.cp[45 + p]) return t;
		int v = model.lp[35 + p] == 0 ? model.bonusModel.getNowBonusKakutoku(1)
				: (int) ((model.endTime - model.startTime) / 1000);
		int best = 0;
		for (int c = 0; c < 10; c++) {
			int th = Integer.parseInt(model.ep[13 + 10 * p + c]);
			if (th > best && v >= th) {
				best = th;
				t = c;
			}
		}
		return t;
	}

	private void chainEndCheck() {
		if (!model.keizokuFlug) return;
		for (int p = 0; p < 5; p++) {
			if (model.cp[40 + p] && isPinOn(p)) return;
		}
		model.bonusRireki.getKakuhenComit(model.startCount.get(), model.bonusModel.getPachiSummarySyoukyuPay(), model.keizoku[0]);
		keizokuReset();
		model.nowBonusData.clear();
		model.bonusModel.pachiKakuhenStart();
	}

	private void message(String msg) {
		notificationMessage = msg;
		Utility.toast(msg, Toast.LENGTH_LONG, toastMode);
		saveFlug = true;
	}

	@Override
	public void countTapBonus(String count) {
		//タップでのカウントはスロットのみ
	}

	@Override
	public boolean pachiHuriwakeValid() {
		for (int p = 0; p < 5; p++) {
			if (model.cp[40 + p] && model.cp[45 + p] && model.lp[35 + p] == 1) return true;
		}
		return false;
	}

	/**
	 * 台ごとの設定ファイル(MainActivity.timerLoadが終了時刻を読むのと同じ)
	 */
	private SharedPreferences pachiData() {
		return context.getSharedPreferences(
				FileUtil.deleteFileProhibitionWordForWindows(model.getMachineAndLabel(" ") + "_" + "現在データ"), 0);
	}

	@Override
	public void loadPachiSetting() {
		SharedPreferences data = pachiData();
		model.hesoKugi = data.getInt("hesoKugi", 0);
		model.dentyuKugi = data.getInt("dentyuKugi", 0);
		model.atakkerKugi = data.getInt("atakkerKugi", 0);
		model.syoukyuPay = data.getInt("syoukyuPay", 10);
		tamauchiMode = data.getInt("tamauchiMode", 0);
	}

	@Override
	public void savePachiSetting() {
		pachiData().edit()
				.putInt("hesoKugi", model.hesoKugi)
				.putInt("dentyuKugi", model.dentyuKugi)
				.putInt("atakkerKugi", model.atakkerKugi)
				.putInt("syoukyuPay", model.syoukyuPay)
				.putInt("tamauchiMode", tamauchiMode)
				.commit();
	}
}
