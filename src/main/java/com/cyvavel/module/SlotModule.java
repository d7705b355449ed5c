package com.cyvavel.module;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.BonusModel;
import com.cyvavel.model.PinModel;
import com.cyvavel.model.SlotModelBase;
import com.cyvavel.util.Utility;

/**
 * スロット1台分。ベット締め(160/180/200)でゲームを開き、払出締め(220-234)で払出を足し、次のベットか
 * IN信号でゲームをmodelに入れる。ボーナスピン(番号1,0,2,6,7)の入/切でボーナスを始め、終える。
 */
public class SlotModule extends BaseModule {

	//ピンpの信号番号
	static final int[] SLOT_PIN_NUMBER = {1, 0, 2, 6, 7};
	static final int TAP_KEIKI = 5;
	static final int JUDGE_KEIKI = 99;

	private boolean pending = false;
	private int[] pinSeconds = new int[5];

	public SlotModule(Context context, Handler handler, String machineSetting, String where, String[] whereArgs, String[] cols) {
		super(context, handler);
		model = new SlotModelBase(context, machineSetting, cols, where, whereArgs);
		initRate();
	}

	@Override
	public void getInputPin(int code) {
		if (code == 140 && !keys[5]) {
			//ベット0の締め
			return;
		}
		if (code < 80 && code % 10 == 0) {
			int number = code / 10;
			keys[KEY_OF_NUMBER[number]] = true;
			if (number == 3 || number == 5) {
				if (pending) commitGame();
				if (model.playStartYmd.equals(LIVE_DATE)) model.playStartYmd = Utility.getNowDate("yyyyMMddHHmmss");
			}
			int p = pinOf(number);
			if (p >= 0) onPin(p);
		} else if (code >= 80 && code < 160 && code % 10 == 0) {
			int number = (code - 80) / 10;
			keys[KEY_OF_NUMBER[number]] = false;
			int p = pinOf(number);
			if (p >= 0) offPin(p);
		} else if (code == 160 || code == 180 || code == 200) {
			bet((code - 140) / 20);
		} else if (code >= 220 && code <= 234) {
			if (pending) medalsPay += code - 219;
			else latePay(code - 219);
			//現在データの行と通知は開いているゲームの払出も持つ
			saveFlug = true;
			notificationMessage = getSummaryMessage();
		} else if (code == 235) {
			//ピンの状態をkeysに合わせる
			for (int p = 0; p < 5; p++) {
				if (model.pinModel.pinDetail[p].getPin() && !keys[KEY_OF_NUMBER[SLOT_PIN_NUMBER[p]]]) {
					model.pinModel.pinDetail[p].offPin();
				}
			}
			checkEnd();
		} else if (code == 236) {
			for (int p = 0; p < 5; p++) {
				if (SLOT_PIN_NUMBER[p] != 2 && keys[KEY_OF_NUMBER[SLOT_PIN_NUMBER[p]]]) pinSeconds[p]++;
			}
		}
	}

	private int pinOf(int number) {
		for (int p = 0; p < 5; p++) {
			if (SLOT_PIN_NUMBER[p] == number) return p;
		}
		return -1;
	}

	/**
	 * 今のボーナス行(0-4ボーナス、5-9振分中、10通常)
	 */
	private int nowRow() {
		return model.nowBonusData.isNotNowBonus() ? 10 : model.nowBonusData.getNowBonus();
	}

	private void bet(int n) {
		if (pending) commitGame();
		medalsBet = n;
		int row = nowRow();
		if (row == 10) {
			startHosei = 1;
			totalHosei = 1;
			for (int t = 0; t < 5; t++) model.bonusModel.slotSetLastStartHosei(t);
		} else {
			//ボーナス中はlp[10+b]に従う(1スタート,2累計,3両方)、振分中は数えない
			int count = row < 5 ? model.lp[10 + row] : 0;
			startHosei = count & 1;
			totalHosei = (count & 2) / 2;
			nowBonusStartHosei = 1;
		}
		pending = true;
		saveFlug = true;
		notificationMessage = getSummaryMessage();
	}

	/**
	 * 開いているゲームをmodelに入れる
	 */
	private void commitGame() {
		int bet = medalsBet;
		int pay = medalsPay;
		pending = false;
		medalsBet = 0;
		medalsPay = 0;
		model.medalIn += bet;
		model.medalOut += pay;
		model.medalBalls += pay - bet;
		buyShort();
		int row = nowRow();
		model.koyakuCount.count(row, Math.min(pay, 15));
		model.koyakuCountedPay = Math.min(pay, 15);
		model.beforeMedalsBet_ = bet;
		model.beforeNowBonus_ = row;
		model.startCount.summary(startHosei);
		model.totalCount.summary(totalHosei);
		if (row < 10) {
			model.bonusModel.slotIncrementNowBonusStart(row, bet);
			model.bonusModel.summaryNowBonusKakutoku(row, pay);
		}
		if (row >= 5 && row < 10) {
			PinModel.PinDetail d = model.pinModel.pinDetail[row - 5];
			d.incrementFuriStart();
			d.summaryPay(pay);
			d.replay(bet);
		}
		if (model.bonusModel.getBonusDetail(0).getLastStartHoseiFlug() == 1) {
			model.bonusModel.slotIncrementLastStart();
			model.bonusModel.slotResetLastStartHosei();
		}
		addKakutoku(pay - bet);
		model.koyakuRireki.add(pay + (row < 10 ? 1000 : 0));
		while (model.koyakuRireki.size() > BaseCounterModel.MAX_RIREKI) model.koyakuRireki.remove(0);
		model.artKoyakuRireki.add(pay);
		while (model.artKoyakuRireki.size() > model.lp[40]) model.artKoyakuRireki.remove(0);
		//スランプグラフは10Gごとに1点、最後の点は今の差枚
		if (totalHosei > 0 && model.totalCount.get() % BaseCounterModel.MAX_SEP == 1) model.slumpData.add(model.getSamai());
		else model.slumpData.setKoyaku(model.getSamai());
		startHosei = 0;
		totalHosei = 0;
		nowBonusStartHosei = 0;
		saveFlug = true;
		notificationMessage = getSummaryMessage();
		hindoJudge(pay);
		checkEnd();
		if (model.keizokuFlug && model.nowBonusData.isNotNowBonus()
				&& model.startCount.isOverKeizoku(model.lp[49], 1000) && (model.lp[49] >= 1000 || !model.hindoJudge)) {
			keizokuReset();
		}
	}

	@Override
	public void commitPending() {
		if (pending) commitGame();
	}

	/**
	 * 次のゲームを始めた後に来た前ゲームの払出
	 */
	private void latePay(int m) {
		model.medalOut += m;
		model.medalBalls += m;
		if (!model.koyakuRireki.isEmpty()) {
			int row = model.beforeNowBonus_;
			model.koyakuCount.countSlotAfter(row, m, model.koyakuCountedPay);
			model.koyakuCountedPay = Math.min(model.koyakuCountedPay + m, 15);
			int last = model.koyakuRireki.size() - 1;
			model.koyakuRireki.set(last, model.koyakuRireki.get(last) + m);
			if (row < 10 && model.bonusModel.getBonusFlug(row)) model.bonusModel.summaryNowBonusKakutoku(row, m);
			if (row >= 5 && row < 10) model.pinModel.pinDetail[row - 5].summaryPay(m);
		}
		addKakutoku(m);
		model.slumpData.setKoyaku(model.getSamai());
		saveFlug = true;
	}

	/**
	 * 連荘中の獲得を足し、今回最高/最高獲得も保つ(keizokuCountの継続と同じ)
	 */
	private void addKakutoku(int m) {
		if (!model.keizokuFlug) return;
		model.kakutoku[0] += m;
		model.kakutoku[1] = Utility.bigger(model.kakutoku[0], model.kakutoku[1]);
		model.kakutoku[2] = Utility.bigger(model.kakutoku[1], model.kakutoku[2]);
	}

	private void onPin(int p) {
		if (!model.cp[40 + p] || model.lp[30 + p] == 99) return;
		model.pinModel.pinDetail[p].onPin();
		int t = model.cp[45 + p] ? 5 + p : model.lp[30 + p];
		if (t >= 5 && !model.bonusModel.getBonusFlug(t)) {
			model.pinModel.pinDetail[p].beginSlotFuriwake(0);
			pinSeconds[p] = 0;
		}
		beginBonus(t, p);
	}

	private void offPin(int p) {
		model.pinModel.pinDetail[p].offPin();
		checkEnd();
	}

	private boolean allPinsOff() {
		for (int p = 0; p < 5; p++) {
			if (model.pinModel.pinDetail[p].getPin()) return false;
		}
		return true;
	}

	/**
	 * ピンが切れたボーナスを終了ルール(lp[25+t])で終える。振分中は先に種別を決める。
	 */
	private void checkEnd() {
		for (int i = model.nowBonusData.size() - 1; i >= 0; i--) {
			if (i >= model.nowBonusData.size()) continue;
			SparseIntArray e = model.nowBonusData.get(i);
			int p = e.get(model.nowBonusData.N_KEIKI);
			int t = e.get(model.nowBonusData.N_RIREKI_BONUS);
			if (p > 4 || model.pinModel.pinDetail[p].getPin()) continue;
			if (t >= 5) {
				t = furiwake(p, e);
				if (t >= 5) {
					endBonus(t, -1, false);
					continue;
				}
			}
			int rule = model.lp[25 + t];
			boolean end = true;
			if (rule == 2 || rule == 3) end = allPinsOff() && model.bonusModel.getNowBonusStart(t) >= (rule == 2 ? 20 : 30);
			else if (rule == 1) end = isHindoEnd(-1);
			if (end) endBonus(t, -1, false);
		}
	}

	/**
	 * ピンpの振分: 値(lp[35+p]: 0枚数,1ゲーム数,他は経過秒)がしきい値ep[13+10p+c]以上の中で一番大きいしきい値の種別
	 */
	private int furiwake(int p, SparseIntArray e) {
		PinModel.PinDetail d = model.pinModel.pinDetail[p];
		int method = model.lp[35 + p];
		int v = method == 0 ? d.getFuriKakutoku() : method == 1 ? d.getFuriStart() : pinSeconds[p];
		int c = 5 + p;
		int best = 0;
		for (int i = 0; i < 5; i++) {
			int th = Integer.parseInt(model.ep[13 + 10 * p + i]);
			if (th > 0 && v >= th && th > best) {
				best = th;
				c = i;
			}
		}
		if (c >= 5) return c;
		BonusModel bm = model.bonusModel;
		int games = bm.getNowBonusStart(5 + p);
		model.koyakuCount.payJudgeSlot(c, p);
		model.bonusRireki.setHistory(5 + p, c, games, bm.getNowBonusKakutoku(5 + p), true, bm.getLastStart(c));
		bm.slotBonusStart(c, bm.getNowBonusKakutoku(5 + p), bm.getBonusDetail(5 + p).getBonusMap().get(1));
		bm.getBonusDetail(c).setNowBonusStart(games);
		bm.setFalseBonusFlug(5 + p);
		bm.resetLastStart(c);
		e.put(model.nowBonusData.N_RIREKI_BONUS, c);
		d.endFuriwake();
		keizokuCount(c);
		return c;
	}

	/**
	 * 小役頻度: 直近lp[40]ゲームの払出ありの回数
	 */
	private int hindo() {
		int n = 0;
		for (int pay : model.artKoyakuRireki) {
			if (pay > 0) n++;
		}
		return n;
	}

	/**
	 * 頻度判定の終了(lp[42]: 100超は(v-100)枚役、99はどれかのピン、0..-4はPIN、他は回数以下)
	 */
	private boolean isHindoEnd(int pay) {
		int v = model.lp[42];
		if (v > 100) return pay == v - 100;
		if (v == 99) return !allPinsOff();
		if (v <= 0) return model.pinModel.pinDetail[-v].getPin();
		return hindo() <= v;
	}

	private void hindoJudge(int pay) {
		if (!model.cp[87] || model.lp[50] == 99) return;
		if (!model.hindoJudge && model.artKoyakuRireki.size() >= model.lp[40] && hindo() >= model.lp[41]) {
			model.hindoJudge = true;
			beginBonus(model.lp[50], JUDGE_KEIKI);
		} else if (model.hindoJudge && isHindoEnd(pay)) {
			model.hindoJudge = false;
			endBonus(model.lp[50], -1, true);
		}
	}

	private void keizokuCount(int t) {
		if (!model.cp[30 + t]) return;
		if (!model.keizokuFlug) {
			model.keizokuFlug = true;
			model.keizoku[0] = 0;
			model.kakutoku[0] = 0;
		}
		model.keizoku[0]++;
		model.keizoku[1] = Utility.bigger(model.keizoku[0], model.keizoku[1]);
		model.keizoku[2] = Utility.bigger(model.keizoku[1], model.keizoku[2]);
	}

	@Override
	public void beginBonus(int bonusRelationType, int bonusKind) {
		int t = bonusRelationType;
		if (pending) commitGame();
		if (model.bonusModel.getBonusFlug(t)) return;
		int state = model.keizokuFlug ? 1 : 0;
		keizokuCount(t);
		model.nowBonusData.add(t, model.startCount.get(), bonusKind);
		String msg = model.getBeginBonusMessage(t);
		model.bonusRireki.add(model.startCount.get(), t, state, model.bonusToushi,
				t < 5 ? model.bonusModel.getLastStart(t) : 0, model.getSamai());
		model.bonusToushi = 0;
		model.bonusModel.slotBonusStart(t, 0, model.startCount.get());
		if (t < 5) model.bonusModel.resetLastStart(t);
		if (model.lp[t] == 1 || model.lp[t] == 4) model.startCount.reset();
		model.beforeNowBonus = model.nowBonusData.getBeforeNowBonus();
		Utility.toast(msg, Toast.LENGTH_LONG, toastMode);
		if (model.cp[20 + t]) handler.obtainMessage(SCENE_VIEW_CHANGE, Integer.valueOf(1)).sendToTarget();
		notificationMessage = msg;
		saveFlug = true;
	}

	@Override
	public void endBonus(int bonus, int rtKind, boolean jacFlug) {
		if (pending) commitGame();
		if (!model.bonusModel.getBonusFlug(bonus)) return;
		BonusModel bm = model.bonusModel;
		int games = bm.getNowBonusStart(bonus);
		int get = bm.getNowBonusKakutoku(bonus);
		String msg = model.getEndBonusMessage(bonus);
		model.bonusRireki.setHistory(bonus, bonus, games, get, false, 0);
		model.beforeNowBonusStart = games;
		model.beforeNowKakutoku = get;
		bm.setFalseBonusFlug(bonus);
		model.nowBonusData.removeBonus(bonus);
		model.beforeNowBonus = model.nowBonusData.getBeforeNowBonus();
		if (bonus >= 5) model.pinModel.pinDetail[bonus - 5].endFuriwake();
		if (model.lp[bonus] == 2 || model.lp[bonus] == 5) model.startCount.reset();
		Utility.toast(msg, Toast.LENGTH_LONG, toastMode);
		notificationMessage = msg;
		saveFlug = true;
	}

	/**
	 * 手でボーナスを1回数える(keyはボーナス種別)
	 */
	@Override
	public void countTapBonus(String count) {
		int t = Integer.parseInt(count);
		if (model.bonusModel.getBonusFlug(t)) return;
		beginBonus(t, TAP_KEIKI);
		endBonus(t, -1, false);
	}

	@Override
	public boolean pachiHuriwakeValid() {
		return false;
	}

	@Override
	public void loadPachiSetting() {
	}

	@Override
	public void savePachiSetting() {
	}
}
