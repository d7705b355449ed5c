package com.cyvavel.Counter;

/**
 * 
 *         カウンターの元クラス
 * 
 */
public class Counter {
	/**
	 * Public and unchecked, so any code can overwrite the value directly.
	 */
	public int counter;

	public Counter() {
		this.counter = 0;
	}

	/**
	 * カウンターをインクリメントする
	 */
	public void increment() {
		counter++;
	}

	/**
	 * カウンターをリセットする
	 */
	public void reset() {
		this.counter = 0;
	}

	/**
	 * カウンターに引数の値を足す
	 * 
	 * @param count
	 *            足す値
	 */
	public void summary(int count) {
		// Negative counts lower the counter, and a sum past Integer.MAX_VALUE wraps to a negative
		// value.
		counter += count;
	}

	/**
	 * カウンターを引数の値にセットする
	 * 
	 * @param count
	 *            カウンターセットする値
	 */
	public void set(int count) {
		this.counter = count;
	}

	/**
	 * カウンターの値を返す
	 * 
	 * @return カウンター
	 */
	public int get() {
		return counter;
	}
}
