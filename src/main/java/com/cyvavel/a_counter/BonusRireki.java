/*
 * Keeps a bonus history as an ordered list of SparseIntArray records, each keyed by the R_
 * constants, and turns it into string maps for the views. Records are added by the add overloads
 * or setDetail, and their continuation and gain fields start as 99999 until a setHistory call or
 * getKakuhenComit fills them in. createBonusHistoryList filters the records through
 * getBonusRirekiView and formats them newest first. GetWinLoseList counts the recorded start
 * counts plus a current count into ten 100-game bands. Every method reads or changes the one
 * historyList.
 */
package com.cyvavel.a_counter;

import android.util.SparseIntArray;

import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * ボーナス履歴ロジック SparseIntArrayでデータを持つ
 * 
 */
public class BonusRireki {

	/**
	 * Keys 0 to 7 inside each record; every record built by add(int...) holds all eight.
	 */
	public final int R_START = 0;
	public final int R_BONUS = 1;
	public final int R_TOUSHI = 2;
	public final int R_LAST_START = 3;
	public final int R_KEIZOKU_START = 4;
	public final int R_KAKUTOKU = 5;
	public final int R_SAMAI = 6;
	public final int R_STATE = 7;

	/**
	 * getBonusRireki and getAll return this same list, so changes a caller makes to it change the
	 * history.
	 */
	public List<SparseIntArray> historyList;

	public BonusRireki() {
		super();
		historyList = new LinkedList<SparseIntArray>();
	}

	public void add(SparseIntArray data) {
		historyList.add(data);
	}

	/**
	 * ボーナスを引いた時の履歴を引数から取って追加する
	 * 
	 * @param startCount
	 * @param bonusType
	 * @param state
	 * @param toushi
	 * @param lastStart
	 * @param samai
	 */
	public void add(int startCount, int bonusType, int state,
			int toushi, int lastStart, int samai) {

		SparseIntArray intArray = new SparseIntArray();
		intArray.put(R_START, startCount);
		intArray.put(R_BONUS, bonusType);
		intArray.put(R_TOUSHI, toushi);
		intArray.put(R_LAST_START, lastStart);
		// 99999 in R_KEIZOKU_START and R_KAKUTOKU marks values not known yet; in slot mode the
		// list view shows these as empty text.
		intArray.put(R_KEIZOKU_START, 99999);
		intArray.put(R_KAKUTOKU, 99999);
		intArray.put(R_SAMAI, samai);
		intArray.put(R_STATE, state);

		historyList.add(intArray);
	}

	/**
	 * Appends a copy of the first input record with its start shifted by remminCount (start 120
	 * and remminCount 30 give 150); the other input records are appended as the same objects, so
	 * later changes to them are shared. An empty inList adds nothing.
	 */
	public void setDetail(List<SparseIntArray> inList, int remminCount) {

		for (int pos = 0; pos < inList.size(); pos++) {
			if (pos == 0) {
				SparseIntArray intArray = new SparseIntArray();
				intArray.put(R_START, inList.get(0).get(R_START) + remminCount);
				intArray.put(R_BONUS, inList.get(0).get(R_BONUS));
				intArray.put(R_TOUSHI, inList.get(0).get(R_TOUSHI));
				intArray.put(R_LAST_START, inList.get(0).get(R_LAST_START));
				intArray.put(R_KEIZOKU_START,
						inList.get(0).get(R_KEIZOKU_START));
				intArray.put(R_KAKUTOKU, inList.get(0).get(R_KAKUTOKU));
				intArray.put(R_SAMAI, inList.get(0).get(R_SAMAI));
				intArray.put(R_STATE, inList.get(0).get(R_STATE));

				historyList.add(intArray);
			} else {
				SparseIntArray intArray = inList.get(pos);
				historyList.add(intArray);
			}
		}
	}

	public void setHistory(int preBonusType, int bonusType,
			int continueStartCount, int get, boolean isPreview,
			int nextStartCount) {
		if (size() == 0)
			return;

		// Walks back from the newest record to the newest one whose type equals preBonusType. With
		// types [1, 2, 1] and preBonusType 2, sp ends at 1 and the middle record is updated; with
		// no match, sp stops at size() - 1 and the oldest record is updated.
		int sp = 0;
		while (sp < (size() - 1)
				&& preBonusType != historyList.get(size() - 1 - sp).get(R_BONUS))
			sp++;
		{
			// 履歴を設定
			if (isPreview)
				historyList.get(size() - 1 - sp).put(R_LAST_START,
						nextStartCount);
			// The record's type is replaced, so a later search by its old type will not find this
			// record again.
			historyList.get(size() - 1 - sp).put(R_BONUS, bonusType);
			historyList.get(size() - 1 - sp).put(R_KEIZOKU_START,
					continueStartCount);
			historyList.get(size() - 1 - sp).put(R_KAKUTOKU, get);
		}
	}

	/**
	 * 最後の履歴のボーナス種別、継続、獲得をセットする
	 * 
	 * @param bonusType
	 * @param continueStartCount
	 * @param get
	 */
	public void setHistory(int bonusType, int continueStartCount, int get) {
		// An empty history is left as it is, so the size() - 1 index below is never -1.
		if (size() == 0)
			return;

		// 履歴を設定
		historyList.get(size() - 1).put(R_BONUS, bonusType);
		historyList.get(size() - 1).put(R_KEIZOKU_START, continueStartCount);
		historyList.get(size() - 1).put(R_KAKUTOKU, get);
	}

	/**
	 * ボーナス履歴をすべて返す
	 * 
	 * @return ボーナス履歴
	 */
	public List<SparseIntArray> getBonusRireki() {
		return historyList;
	}

	public boolean isFuriwake(BaseCounterModel model, int bonus) {
		// In slot mode, types 5 and above are shown as " 振り分け中" instead of their name.
		return model.isSlotMode() && (bonus >= 5) ;
	}

	/**
	 * ボーナス履歴をViewに渡す形で返す
	 * 
	 * @param model
	 *            パチかスロか
	 * @return ボーナス履歴
	 */
	public List<SparseIntArray> getBonusRirekiView(BaseCounterModel model) {
		List<SparseIntArray> viewRireki = new LinkedList<SparseIntArray>();

		for (int pos = 0; pos < size(); pos++) {
			SparseIntArray array = get(pos);
			int bonusType = array.get(R_BONUS);
			boolean isSet = false;

			// A record is listed only if its type maps to 1, 2 or 3 in model.lp; the type must be
			// a valid index into lp.
			if (model.lp[bonusType] == 1
					|| model.lp[bonusType] == 2
					|| model.lp[bonusType] == 3) {
				isSet = true;
			}

			// In non-slot mode, types 10 and above are also hidden.
			if (!model.isSlotMode())
				isSet = isSet && bonusType < 10;
			if (isSet) {
				viewRireki.add(array);
			}
		}

		return viewRireki;
	}

	/**
	 * view用のボーナス履歴リストを作成
	 * 
	 * @param model
	 * @return リスト
	 */
	public List<Map<String, String>> createBonusHistoryList(
			BaseCounterModel model) {
		// ボーナス履歴リスト
		List<Map<String, String>> bonusList = new ArrayList<Map<String, String>>();

		// ボーナス履歴を取得
		List<SparseIntArray> bonusRireki = getBonusRirekiView(model);

		// ループ
		for (int i = 0; i < bonusRireki.size(); i++) {
			// j counts down, so the newest record is shown first as "1.".
			int j = bonusRireki.size() - 1 - i;

			int start = bonusRireki.get(j).get(R_START);
			int bonusType = bonusRireki.get(j).get(R_BONUS);
			int buy = bonusRireki.get(j).get(R_TOUSHI);
			int lastStart = bonusRireki.get(j).get(R_LAST_START);
			int continueStart = bonusRireki.get(j).get(R_KEIZOKU_START);
			int kakutoku = bonusRireki.get(j).get(R_KAKUTOKU);
			int samai = bonusRireki.get(j).get(R_SAMAI);
			int bonusState = bonusRireki.get(j).get(R_STATE);

			Map<String, String> item = new HashMap<String, String>();
			// No
			item.put("0", (i + 1) + ".");
			// ボーナスタイプ
			String type = model.getBonusName(bonusType);
			if (isFuriwake(model, bonusType))
				type = " 振り分け中";
			item.put("1", type);
			// スタート
			if(bonusState > 0)
				item.put("2", "(" + (start % 10000) + "G)");
			else
				item.put("2", (start % 10000) + "G");
			// 獲得

			if(model.isSlotMode()) {
				if (kakutoku < 99999) {
					item.put("3", kakutoku + "枚獲得");
				}else{
					item.put("3", "");
				}
			}else{
				item.put("3", kakutoku + "個獲得");
			}

			// 前回から
			int num = (start % 10000)
					- (lastStart % 10000);
			if (num == 0) {
				item.put("4", "");
				item.put("5", "");
			} else {
				item.put(
						"4",
						"前回" + type + "から"
								+ (":") );
				item.put(
						"5",
						(lastStart % 10000)
								+ "G");
			}
			// 投資
			item.put("6", "追加投資:");
			if (buy > 0)
				item.put("7", buy + "円");
			else
				item.put("7", "なし");
			// スロットの場合
			if(model.isSlotMode()){
				// 継続
				if(continueStart < 99999){
					item.put("8", continueStart + "G");
				}else{
					item.put("8", "");
				}

				if (samai == -99999) {
					item.put("10","");
					item.put("11", "");
				}else{
					// 差枚
					item.put("10", samai + "枚");
					if (i != bonusRireki.size() - 1) {
						// j - 1 is the next-older record, and the i check keeps j at 1 or more.
						// With samai 500, older samai 300 and kakutoku 200, this gives 500 - (300
						// - 200) = 400.
						int nextReserve =
							 bonusRireki.get(j).get(R_SAMAI)
								 - (bonusRireki.get(j-1).get(R_SAMAI)
										 - kakutoku);

						// Slot mode also needs the raw start below 10000 before it shows the
						// value.
						if(nextReserve < 99999
								&& start < 10000) {
							item.put("11", "(" + nextReserve + "枚)");
						}else{
							item.put("11", "");
						}
					} else {
						item.put("11", "");
					}
				}
			}else{
				// パチンコ

				// 継続
				// 99:99”99 の形にする
				if (continueStart >= 100 * (60 * 1000)) {
					item.put("8", "99:99”99");
				} else {
					item.put("8",
							(continueStart / (60 * 1000)) + ":"
									+ String.format("%1$02d”%2$02d",
											(continueStart / 1000) % 60,
											(continueStart % 1000) / 10));
				}
				// -99999 and any value of 99999 or more count as no data and leave keys "10" and
				// "11" empty.
				if (samai == -99999
						|| samai >= 99999) {
					item.put("10","");
					item.put("11", "");
				} else {
					// 差玉
					item.put("10", samai + "個");
					if (i != bonusRireki.size() - 1) {
						int nextReserve =
							 bonusRireki.get(j).get(R_SAMAI)
								 - (bonusRireki.get(j-1).get(R_SAMAI)
										 - kakutoku);

						if (nextReserve < 99999) {
							item.put("11", "(" + nextReserve + "個)");
						} else {
							item.put("11", "");
						}
					} else {
						item.put("11", "");
					}
				}
			}
			// 当選時差枚 or 当選時差玉
			if (samai == -99999
					|| samai >= 99999) {
				item.put("9", "");
			} else {
				if (model.isSlotMode())
					item.put("9", "当選時差枚:");
				else
					item.put("9", "当選時差玉:");
			}

			bonusList.add(item);
		}

		return bonusList;
	}

	/**
	 * リストのクリア
	 */
	public void clear() {
		historyList.clear();
	}

	/**
	 * Returns -1 when no record of type 10 is found.
	 */
	public int getKakuhenPos() {
		// ボーナス種別が10の最後の位置を取得
		return Utility.keyToList(historyList, R_BONUS).lastIndexOf(10);
	}

	/**
	 * Writes into the newest type-10 record and returns its index, or -1 with nothing written. get
	 * 350 with kakuhenAll 2 is stored as 2000350.
	 */
	public int getKakuhenComit(int startCount, int get, int kakuhenAll) {
		int pos = getKakuhenPos();

		if (pos > -1) {
			historyList.get(pos).put(R_KEIZOKU_START, startCount);
			// kakuhenAllは1000000倍して上位の桁に持たせる
			historyList.get(pos).put(R_KAKUTOKU, get + kakuhenAll * 1000000);
		}
		return pos;
	}

	public void removeKakuhen() {
		// Only the newest type-10 record goes; without one the history stays as it is.
		if (getKakuhenPos() > -1)
			historyList.remove(getKakuhenPos());
	}

	public List<SparseIntArray> getAll() {
		return historyList;
	}

	public int size() {
		return historyList.size();
	}

	public SparseIntArray get(int pos) {
		return historyList.get(pos);
	}

	public SparseIntArray getLastBonus() {
		// The history must not be empty, because get(-1) on the list throws.
		return historyList.get(size() - 1);
	}

	public int getBonusCount(int bonusType) {
		int count = 0;
		for (int i = 0; i < size(); i++) {
			if (historyList.get(i).get(R_BONUS) == bonusType) {
				count++;
			}
		}
		return count;
	}

	/**
	 * With isAll false, only the starts of type-10 records are collected.
	 */
	public List getStartList(boolean isAll) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < size(); i++) {
			if (isAll) {
				list.add(historyList.get(i).get(R_START));
			} else if (!isAll && historyList.get(i).get(R_BONUS) == 10) {
				list.add(historyList.get(i).get(R_START));
			}
		}
		return list;
	}

	/**
	 * Returns "-.--" when there is no bonus of that type, so abRound is only given a positive
	 * count.
	 */
	public String getProbabilityMolecule(int total, int molecule) {
		// 小数点以下2桁で表示
		return getBonusCount(molecule) > 0 ? String.format("%.2f",
				Utility.abRound(total, getBonusCount(molecule), 2, 5)) : "-.--";
	}

	public int[] getBonusCountAll() {
		// Eleven slots, so every stored type must be between 0 and 10.
		int[] count = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < size(); i++) {
			count[historyList.get(i).get(R_BONUS)] += 1;
		}
		return count;
	}

	public List getWinLoseList(int current, boolean isAll) {
		return (new GetWinLoseList(current, isAll)).createEriaList();
	}

	public class GetWinLoseList {
		/**
		 * Ten 100-game bands; index 9 takes everything from 901 up.
		 */
		public int winCount[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		public int loseCount[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		public GetWinLoseList(int current, boolean isAll) {
			super();
			List start = getStartList(isAll);
			// current goes last, and the loop below stops before it, so it adds losses but no win.
			start.add(current);

			// 当選と外れをカウント
			for (int i = 0; i < start.size() - 1; i++) {
				// A start s adds a loss to bands 0 through s / 100 - 2, at most ten. For s = 250
				// that is band 0 only, and the win goes to (249) / 100 = band 2.
				for (int j = 0; j < (Integer) start.get(i) / 100 - 1 && j < 10; j++) {
					loseCount[j]++;
				}
				// Starts above 1000 fall into the last band.
				if (((Integer) start.get(i) - 1) / 100 < 10) {
					winCount[((Integer) start.get(i) - 1) / 100]++;
				} else
					winCount[9]++;
			}

			// 現在のカウントまでの外れ
			for (int j = 0; j < current / 100 - 1 && j < 10; j++)
				loseCount[j]++;
		}

		public List<Map<String, String>> createEriaList() {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			int winTotal = 0;
			// The total of all bands is the denominator for each band's share.
			for (int i = 0; i < 10; i++) {
				winTotal += winCount[i];
			}

			for (int i = 0; i < 10; i++) {
				// リストにアイテム追加
				Map<String, String> item = new HashMap<String, String>();
				if (i == 0)
					item.put("0", ("  1〜100G"));
				else if (i == 9)
					item.put("0", ("901〜"));
				else
					item.put("0", ( (i * 100) + 1 + "〜"
							+ (i + 1) * 100 + "G"));

				// 当選回数
				item.put("1", winCount[i] + "回");

				// 当選割合
				item.put("2", "当選割合:");
				// A band with no wins shows 0.00% without calling abRound. Otherwise winCount *
				// 100 and the total go to abRound with 2 places.
				if (winCount[i] == 0)
					item.put("3", "0.00%");
				else
					item.put(
							"3",
							(String.format(
									"%.2f",
									Utility.abRound(winCount[i] * 100,
											(winTotal), 2, 5),
									Integer.valueOf(2)) + "%"));

				list.add(item);
			}
			return list;
		}
	}
}
