package com.cyvavel.Counter;

/**
 * 
 *         Total のカウンター
 * 
 */
public class TotalCounter extends Counter {

	/**
	 * コンストラクタ ベースクラスのsetでカウンターの値をセット
	 * 
	 * @param totalCount
	 *            カウンターの初期値
	 */
	public TotalCounter(int totalCount) {
		super();
		set(totalCount);
	}

	/**
	 * bonusTypeが0で、bonusCountがカウンターの値と同じかを返す
	 * 
	 * @param bonusType
	 *            ボーナス種別
	 * @param bonusCount
	 *            ボーナスのカウンター
	 * @return 条件を満たす場合true
	 */
	public boolean isPachiBonusCounteDecrement(int bonusType, int bonusCount) {
		// True only for bonus type 0 when bonusCount exactly equals the current total.
		return bonusType == 0 && bonusCount == get();
	}
}
