/*
 * Keeps an ordered list of bonus records. Each record is a SparseIntArray with keys 0, 1 and 2 for
 * bonus, hit game and keiki. add appends a record, and setDetail copies a list of records into it
 * in order. The getNow methods read the last record, so they need a non-empty list. removeBonus
 * deletes the first record whose bonus matches.
 */
package com.cyvavel.a_counter;

import android.util.SparseIntArray;

import com.cyvavel.util.Utility;

import java.util.LinkedList;
import java.util.List;

/**
 * 現在のボーナスの情報を保持
 */
public class NowBonus {
	//今のボーナスと累計ゲーム数
	public final int N_RIREKI_BONUS = 0, N_HIT_GAME = 1, N_KEIKI = 2;
	public List<SparseIntArray> nowBonusList;
	
	public NowBonus(){
		nowBonusList = new LinkedList<SparseIntArray>();
	}

	public void add(int bonus, int hitGame, int keiki){
		SparseIntArray nowBonus = new SparseIntArray();
		nowBonus.put(N_RIREKI_BONUS, bonus);
		nowBonus.put(N_HIT_GAME, hitGame);
		nowBonus.put(N_KEIKI, keiki);
		
		nowBonusList.add(nowBonus);
	}

	public void setDetail(List<SparseIntArray> nowBonusDetail) {
		for(int detailIndex = 0, detailSize = nowBonusDetail.size(); detailIndex < detailSize; detailIndex++){
			SparseIntArray bonusDetail = nowBonusDetail.get(detailIndex);
			// SparseIntArray.get returns 0 for a missing key, so a record without a key is copied
			// with 0.
			add(bonusDetail.get(N_RIREKI_BONUS), bonusDetail.get(N_HIT_GAME), bonusDetail.get(N_KEIKI));
		}
	}
	
	public boolean isNotNowBonus(){
		return size() == 0;
	}
	
	/**
	 * リストから引数のボーナスを削除する
	 * @param bonus 対象のボーナス
	 */
	public void removeBonus(int bonus){
		// The index is looked up before the emptiness check. On an empty list indexOf gives -1,
		// and the method returns without removing anything.
		int bonusIndex = Utility.keyToList(getAll(), N_RIREKI_BONUS).indexOf(bonus);
		if(isNotNowBonus() || bonusIndex <= -1)return;
		remove(bonusIndex);
	}
	/**
	 * 対象indexの要素を削除する
	 * @param index nowBonusListのindex
	 */
	public void remove(int index){
		if(index < 0)return;
		if(isEmpty())return;
		if(isNotNowBonus())return;
		nowBonusList.remove(index);
	}	
	
	public int getBeforeNowBonus(){
		// An empty list gives 10. This is also the row KoyakuCounter sums as its normal total.
		if(isNotNowBonus())return 10;
		else return getNowBonus();
	}
	
	/**
	 * 最後のボーナスを取得
	 * @return 最後のリザルト
	 */
	public int getNowBonus(){
		return getLastBonus().get(N_RIREKI_BONUS);
	}
	public int getNowHitGame(){
		return getLastBonus().get(N_HIT_GAME);
	}
	public int getNowKeiki(){
		return getLastBonus().get(N_KEIKI);
	}
	
	/**
	 * index指定のボーナスを返す
	 * @param index リストのindex
	 * @return 指定indexのボーナス
	 */
	public int getBonus(int index){
		return nowBonusList.get(index).get(N_RIREKI_BONUS);
	}
	
	public List<SparseIntArray> getAll(){
		return nowBonusList;
	}
	
	public void clear(){
		nowBonusList.clear();
	}

	public int size() {
		return nowBonusList.size();
	}
	
	public boolean isEmpty(){
		return nowBonusList.isEmpty();
	}
	
	public SparseIntArray get(int index) {
		return nowBonusList.get(index);
	}
	
	public SparseIntArray getLastBonus(){
		// On an empty list this is get(-1), which throws. Callers of the getNow methods must check
		// isNotNowBonus first.
		return nowBonusList.get(size() - 1);
	}
}
