/*
 * Keeps a start count seeded by the constructor and reads it in 100-game bands: whether the count
 * just entered a new band, the band index, or the band index minus one, both capped at 9.
 */
package com.cyvavel.Counter;

/**
 * 
 *         スタートのカウンターについて
 * 
 */
public class StartCounter extends Counter {

	public StartCounter(int startCount) {
		super();
		set(startCount);
	}

	/**
	 * アトである事を返す
	 * 
	 * @return アトである or アトではない
	 */
	public boolean isCountLose() {
		return get() >= 100 && get() % 100 == 1;
	}

	/**
	 * アトの数を返す
	 * 
	 * @return 数
	 */
	public int getLoseP() {
		// For a count of 350, (349 / 100) - 1 = 2, while getWinP gives 3 for the same count.
		return (get() - 1) / 100 - 1 > 9 ? 9 : (get() - 1) / 100 - 1;
	}

	/**
	 * 当選の数を返す
	 * 
	 * @return 数
	 */
	public int getWinP() {
		return (get() - 1) / 100 < 9 ? (get() - 1) / 100 : 9;
	}

	public boolean isOverKeizoku(int getChance, int overLimit) {
		// getChanceの下3桁を基準に、カウンターとoverLimitがそれを超えているかを判定
		return get() > getChance % 1000 && getChance % 1000 > 0
				&& overLimit > getChance % 1000;
	}
}
