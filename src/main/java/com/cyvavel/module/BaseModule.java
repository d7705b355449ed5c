package com.cyvavel.module;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.SparseIntArray;

import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.DataSaveDBHelper;
import com.cyvavel.a_counter.OldBluetoothChatService;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.Utility;

import java.util.LinkedList;
import java.util.List;

/**
 * One machine: its model, its antenna link and the game not yet added to the model. The subclass
 * builds the model and turns the antenna's codes into counts.
 */
public abstract class BaseModule {

	public static final String LIVE_DATE = "00000000000000";
	//信号番号ごとのkeys[]の位置(番号3と5はどちらもIN)
	public static final int[] KEY_OF_NUMBER = {3, 2, 4, 0, 1, 0, 5, 6};
	//単価一覧(スロットは1枚の円、パチンコは1玉の円の2倍)
	static final int[] SLOT_RATES = {2, 5, 10, 20};
	static final String[] SLOT_RATE_STRINGS = {"2円", "5円", "10円", "20円"};
	static final int[] PACHI_RATES = {2, 4, 8};
	static final String[] PACHI_RATE_STRINGS = {"1円", "2円", "4円"};
	//当り演出(MainActivityのSCENE_VIEW_CHANGE)
	static final int SCENE_VIEW_CHANGE = 33;

	public BaseCounterModel model;
	public OldBluetoothChatService chatService = null;
	//現在のゲーム(まだmodelに入っていない分)
	public int medalsBet = 0;
	public int medalsPay = 0;
	public int startHosei = 0;
	public int totalHosei = 0;
	public int nowBonusStartHosei = 0;
	public boolean[] keys = new boolean[8];
	public boolean saveFlug = false;
	public boolean toastMode = true;
	public int tamauchiMode = 0;

	protected Context context;
	protected Handler handler;
	protected String notificationMessage = "";

	protected BaseModule(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public abstract void getInputPin(int code);

	public abstract void beginBonus(int bonusRelationType, int bonusKind);

	public abstract void endBonus(int bonus, int rtKind, boolean jacFlug);

	public abstract void countTapBonus(String count);

	public abstract boolean pachiHuriwakeValid();

	public abstract void loadPachiSetting();

	public abstract void savePachiSetting();

	/**
	 * 保留中のゲームをmodelに入れる(履歴保存と精算の前に呼ばれる)
	 */
	public void commitPending() {
	}

	/**
	 * 新しい台は既定の単価(一覧の最後)から始める
	 */
	protected void initRate() {
		if (model.rate == 0) {
			model.rate = rateValues()[rateValues().length - 1];
		}
		notificationMessage = getSummaryMessage();
	}

	private int[] rateValues() {
		return model.isSlotMode() ? SLOT_RATES : PACHI_RATES;
	}

	/**
	 * 玉/メダルの1円あたり(パチンコは単価の半分)
	 */
	private int kurai() {
		return model.isSlotMode() ? model.rate : model.rate / 2;
	}

	/**
	 * 持ちメダル/持ち玉が足りない分を1単位ずつ(50枚/250玉)借りる
	 */
	protected void buyShort() {
		int unit = model.isSlotMode() ? 50 : 250;
		while (model.medalBalls < 0) {
			model.medalBalls += unit;
			model.nowToushi += unit * kurai();
			model.bonusToushi += unit * kurai();
		}
	}

	public void modelInput(int count) {
		model.medalIn += count;
		model.medalBalls -= count;
		buyShort();
		saveFlug = true;
	}

	public int koukan() {
		int r = model.medalBalls * kurai() - model.nowToushi;
		model.medalBalls = 0;
		model.nowToushi = 0;
		saveFlug = true;
		return r;
	}

	public String[] getRateStrings() {
		return model.isSlotMode() ? SLOT_RATE_STRINGS : PACHI_RATE_STRINGS;
	}

	public int getSelectedRate() {
		int[] values = rateValues();
		for (int i = 0; i < values.length; i++) {
			if (values[i] == model.rate) return i;
		}
		return values.length - 1;
	}

	public String getSelectedRateView() {
		if (model.isSlotMode()) return "" + model.rate;
		return "" + model.rate / 2;
	}

	public String getNextRateView(int index) {
		if (index >= 0 && index < getRateStrings().length) return getRateStrings()[index];
		return getRateStrings()[getSelectedRate()];
	}

	public void setRate(int index) {
		model.rate = rateValues()[index];
		saveFlug = true;
	}

	/**
	 * 連荘を終える(最大値は残す)
	 */
	public void keizokuReset() {
		model.keizoku[1] = Utility.bigger(model.keizoku[0], model.keizoku[1]);
		model.kakutoku[1] = Utility.bigger(model.kakutoku[0], model.kakutoku[1]);
		model.keizoku[2] = Utility.bigger(model.keizoku[1], model.keizoku[2]);
		model.kakutoku[2] = Utility.bigger(model.kakutoku[1], model.kakutoku[2]);
		model.keizokuFlug = false;
		model.keizokuHindo = false;
		model.hindoJudge = false;
		saveFlug = true;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}

	protected String getSummaryMessage() {
		return model.getMachineAndLabel(" ") + " " + (model.startCount.get() + startHosei) + "G 総"
				+ (model.totalCount.get() + totalHosei) + "G 差枚 " + (model.getSamai() + medalsPay - medalsBet);
	}

	/**
	 * pos 0 は現在データの行を更新(無ければ追加)、20以上はリセット直前の履歴行を追加する。
	 * 失敗は-1、保存しなかった時は0を返す。
	 */
	public long dataSave(int pos) {
		if (model.getMachineName().equals("機種名を入力してください")) return 0;
		if (pos != 0) commitPending();
		String now = Utility.getNowDate("yyyyMMddHHmmss");
		ContentValues v = new ContentValues();
		v.put("machine", model.getMachineName());
		v.put("label", model.getLabel());
		v.put("machine_kubun", model.isSlotMode() ? 1 : 0);
		//現在データの行は画面と同じく開いているゲームも含める(ゲームはmodelに入れない)
		v.put("start", model.startCount.get() + startHosei);
		v.put("total", model.totalCount.get() + totalHosei);
		v.put("medalBalls", pos == 0 ? model.medalBalls + medalsPay - medalsBet : 0);
		v.put("toushi", pos == 0 ? model.nowToushi : 0);
		v.put("medalIn", model.medalIn + medalsBet);
		v.put("medalOut", model.medalOut + medalsPay);
		v.put("beforeNowBonus", model.beforeNowBonus);
		v.put("keizokuFlug", model.keizokuFlug ? 1 : 0);
		v.put("keizokuHindo", model.keizokuHindo ? 1 : 0);
		v.put("hindoJudge", model.hindoJudge ? 1 : 0);
		v.put("firstStart", model.firstStart);
		v.put("bonusToushi", model.bonusToushi);
		v.put("rate", model.rate);
		v.put("beforeNowKakutoku", model.beforeNowKakutoku);
		v.put("beforeNowBonusStart", model.beforeNowBonusStart);
		BonusRireki.GetWinLoseList winLose = model.bonusRireki.new GetWinLoseList(model.startCount.get(), model.isSlotMode());
		List<SparseIntArray> winLoseMap = new LinkedList<SparseIntArray>();
		for (int i = 0; i < 10; i++) {
			SparseIntArray m = new SparseIntArray();
			m.put(0, winLose.winCount[i]);
			m.put(1, winLose.loseCount[i]);
			winLoseMap.add(m);
		}
		v.put("saveWinLoseMap", Utility.listTojson("saveWinLoseMap", winLoseMap));
		v.put("koyakuCount", Utility.AyyarInt2dTojson("koyakuCount", model.koyakuCount.getAll()));
		v.put("keizoku", model.keizoku[0] + "," + model.keizoku[1] + "," + model.kakutoku[0] + "," + model.kakutoku[1]);
		v.put("pinData", Utility.listTojson("pinData", model.pinModel.getSavePinMap()));
		v.put("bonusData", Utility.listTojson("bonusData", model.bonusModel.getSaveBonusMap()));
		v.put("segPath", Utility.coupledWithComma(model.segPath[0], ",") + "," + Utility.coupledWithComma(model.segPath[1], ",")
				+ "," + model.skinLp[0] + "," + model.skinLp[1] + "," + model.skinLp[2] + "," + model.skinLp[3]);
		v.put("koyakuRireki", Utility.coupledWithComma(model.koyakuRireki, ","));
		v.put("artKoyakuRireki", Utility.coupledWithComma(model.artKoyakuRireki, ","));
		v.put("samai", model.slumpData.getSaveData());
		v.put("bonusRireki", Utility.listTojson("bonusRireki", model.bonusRireki.getAll()));
		v.put("nowBonusData", Utility.listTojson("nowBonusData", model.nowBonusData.getAll()));
		//履歴: スロットは設定1..6/9(未確認)、パチンコは8
		v.put("machine_set", pos == 0 ? "0" : "" + (model.isSlotMode() ? pos % 10 : 8));
		v.put("startDate", model.playStartYmd);
		v.put("resetDate", pos == 0 ? LIVE_DATE : now);
		v.put("lastUpdate", now);
		v.put("log", "");
		v.put("cancel", 0);

		long ret;
		DataSaveDBHelper dbhelper = new DataSaveDBHelper(context, "savedata");
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		try {
			ret = 0;
			if (pos == 0) {
				ret = db.update(BaseCounterModel.DB_TABLE, v, "machine = ? AND label = ? AND resetDate = ?",
						new String[]{model.getMachineName(), model.getLabel(), LIVE_DATE});
			}
			if (ret == 0) {
				ret = db.insert(BaseCounterModel.DB_TABLE, null, v);
			}
		} catch (SQLException e) {
			ret = -1;
		} finally {
			db.close();
		}
		if (ret > 0 && pos == 0) saveFlug = false;
		return ret;
	}
}
