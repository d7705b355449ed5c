/*
 * Holds ten BonusDetail records, one per slot index. Each record tracks the game count since the
 * last hit, counts within the current bonus, a bonus-on flag and a running payout or ball tally.
 * Callers address records by index; the slot helpers loop over 0..4, and the pachinko helpers use
 * the fixed slots 0, 1, 2 and 4. State is saved and restored by a round trip: getSaveBonusMap
 * turns each record into a SparseIntArray keyed 0..7, and setDetail reads keys 1..6 back, so the
 * two must keep the same key layout. Each view method copies one field from all ten records into a
 * new int array.
 */
package com.cyvavel.model;

import android.util.SparseIntArray;

import java.util.LinkedList;
import java.util.List;

public class BonusModel {

	/**
	 * Every index argument in this class indexes this array directly, so a value outside 0..9
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public BonusDetail[] bonusDetail = new BonusDetail[10];
	
	/**
	 * Fills all ten entries up front, so no method here has to check for a null record.
	 */
	public BonusModel(){
		for(int i=0;i<10;i++){
			bonusDetail[i] = new BonusDetail();
		}
		
	}
	
	/**
	 * Level 1 clears the payout and the bonus flag but keeps the game counts. Level 2 clears only
	 * lastStart, so a full clear needs both calls.
	 */
	public void resetBonusLevel1(){
		for(int i=0;i<10;i++){
			bonusDetail[i].resetBonusLevel1();
		}
	}
	
	public void resetBonusLevel2(){
		for(int i=0;i<10;i++){
			bonusDetail[i].resetBonusLevel2();
		}
	}
	
	public void resetLastStart(int p_bonusId){
		bonusDetail[p_bonusId].setLastStart(0);
	}
	
	public void resetNowBonusSubStart(int p_bonusId){
		bonusDetail[p_bonusId].resetNowBonusSubStart();
	}
	
	/**
	 * Key 3 counts as on only when it is exactly 1. Keys 0 and 7 are not read. A list with fewer
	 * than ten maps throws IndexOutOfBoundsException, and a missing key reads as 0 because
	 * SparseIntArray.get defaults to 0.
	 */
	public void setDetail(List<SparseIntArray> p_detail){
		for(int i=0;i<10;i++){
			bonusDetail[i].setKaishiStart(p_detail.get(i).get(1));
			bonusDetail[i].setLastStart(p_detail.get(i).get(2));
			bonusDetail[i].setBonusFlug((p_detail.get(i).get(3) == 1));
			bonusDetail[i].setNowBonusStart(p_detail.get(i).get(4));
			bonusDetail[i].setNowBonusSubStart(p_detail.get(i).get(5));
			bonusDetail[i].setNowBonusKakutoku(p_detail.get(i).get(6));
		}
	}
	
	//---------------------------------スロット用メソッド-----------------------------------------------------------------------------------------------
	public void slotBonusStart(int p_bonusId ,int p_kakutoku,int p_kaishi){
		// Opens a bonus: the flag goes on, the payout is seeded with p_kakutoku, both in-bonus
		// counters are zeroed and p_kaishi is kept as kaishiStart. lastStart is left as it was.
		bonusDetail[p_bonusId].setBonusFlug(true);
		bonusDetail[p_bonusId].setNowBonusKakutoku(p_kakutoku);
		bonusDetail[p_bonusId].setNowBonusStart(0);
		bonusDetail[p_bonusId].setNowBonusSubStart(0);
		bonusDetail[p_bonusId].setKaishiStart(p_kaishi);
	}
	public void slotSetLastStartHosei(int p_bonusId){
		// The marker stays at 1 until slotResetLastStartHosei puts slots 0..4 back to 0.
		bonusDetail[p_bonusId].setLastStartHoseiFlug(1);
	}
	/**
	 * スロット用、全てのLastStartを1つ加算
	 */
	public void slotIncrementLastStart() {
		// Only slots 0..4 advance, and slots 5..9 keep their lastStart.
		for(int i=0;i<5;i++){
			bonusDetail[i].lastStartUp();
		}
	}
	/**
	 * スロット用、全てのLastStartHoseiを0に戻す
	 */
	public void slotResetLastStartHosei() {
		for(int i=0;i<5;i++){
			bonusDetail[i].setLastStartHoseiFlug(0);
		}
	}

	/**
	 * スロット、パチンコ用、lastStartをPlus1
	 */
	public void incrementLastStart(int p_bonusId) {
		bonusDetail[p_bonusId].lastStartUp();
	}
	public void slotIncrementNowBonusStart(int bunrui,int p_kosaSuu) {
		// One bonus game: both in-bonus counters rise by one and the payout drops by the coins
		// inserted. For example, a payout of 100 with p_kosaSuu 3 becomes 97.
		bonusDetail[bunrui].dandanStartUp();
		bonusDetail[bunrui].nowBonusSubStartUp();
		bonusDetail[bunrui].KakutokuSummary(-p_kosaSuu);
	}
	
	//------------------------------------パチンコ用メソッド---------------------------------------------------------------------------------------------
	public void pachiIncrementNowBonusStart(int bunrui) {
		bonusDetail[bunrui].dandanStartUp();
	}
	public void pachiIncrementSyoukyuuSignal(int bunrui) {
		bonusDetail[bunrui].KakutokuSummaryPlus();
	}
	//------------------------------------------------------------------------------------------------------------------------
	public void pachiIncrementSyokyuu() {
		// Slots 1 and 2 rise together, while pachiResetSyokyuu clears only 0 and 1. Slot 2
		// therefore keeps the running total that isEmptyTotalSyokyuu tests.
		bonusDetail[1].KakutokuSummaryPlus();
		bonusDetail[2].KakutokuSummaryPlus();
	}
	public void pachiResetSyokyuu() {
		bonusDetail[0].resetNowBonusKakutoku();
		bonusDetail[1].resetNowBonusKakutoku();
	}
	
	public void pachiSummarySyoukyuPay(int p_summary) {
		// Slot 4's payout field serves as the pachinko pay accumulator, and
		// getPachiSummarySyoukyuPay reads it back.
		bonusDetail[4].KakutokuSummary(p_summary);
	}
	
	
	public int getPachiSummarySyoukyuPay() {
		return(bonusDetail[4].getNowBonusKakutoku());
	}
	/**
	 * 確変スタート
	 */
	public void pachiKakuhenStart(){
		// Only slot 0's nowBonusStart is cleared, which makes isNowBonusPachi false until that
		// count is incremented again.
		bonusDetail[0].setNowBonusStart(0);
	}
	
	/**
	 * @return	nowBonusStart
	 */
	public int getNowBonusStart(int p_bonusId) {
		
		return bonusDetail[p_bonusId].getNowBonusStart();
	}
	
	/**
	 * @return	nowBonusKakutoku
	 */
	public int getNowBonusKakutoku(int p_bonusId) {
		
		return bonusDetail[p_bonusId].getNowBonusKakutoku();
	}
	/**
	 * @return	nowBonusSubStart
	 */
	public int getNowBonusSubStart(int bunrui) {
		
		return bonusDetail[bunrui].getNowBonusSubStart();
	}
	/**
	 * @return	bonusFlug
	 */
	public boolean getBonusFlug(int p_bonusId) {
		
		return bonusDetail[p_bonusId].getBonusFlug();
	}
	/**
	 * @return	lastStart
	 */
	public int getLastStart(int p_bonusId) {
		
		return bonusDetail[p_bonusId].getLastStart();
	}
	public void summaryNowBonusKakutoku(int bunrui, int nowKakutoku) {
		bonusDetail[bunrui].KakutokuSummary(nowKakutoku);
	}
	public void setNowBonusKakutoku(int bunrui, int p_nowKakutoku) {
		bonusDetail[bunrui].setNowBonusKakutoku(p_nowKakutoku);
	}
	public void setLastStart(int p_bunrui, int p_lastStart) {
		bonusDetail[p_bunrui].setLastStart(p_lastStart);
	}
	public void summaryLastStart(int bunrui, int p_lastStart) {
		bonusDetail[bunrui].lastStartSummary(p_lastStart);
	}
	public void setFalseBonusFlug(int bunrui) {
		bonusDetail[bunrui].setFalseBonusFlug();
	}
	
	public boolean isCount(int bonusType,boolean p_bonus) {
		// See BonusDetail.isCount; the result is false only while the slot's bonus is on and
		// p_bonus is false.
		return bonusDetail[bonusType].isCount(p_bonus);
	}
	public boolean isEmptyNowBonusKakutoku(int bonusType){
		return bonusDetail[bonusType].isEmptyNowBonusKakutoku();
	}
	/**
	 * パチンコ用 初当たり合計が0か
	 */
	public boolean isEmptyTotalSyokyuu(){
		return(bonusDetail[2].getNowBonusKakutoku() == 0);
	}
	
	public boolean isNowBonusPachi() {
		// A pachinko bonus counts as running once slot 0's nowBonusStart has been raised above
		// zero.
		return(bonusDetail[0].getNowBonusStart() > 0);
	}

	/**
	 * @return 保存用の大当り詳細マップ一覧
	 */
	public List<SparseIntArray> getSaveBonusMap() {
		
		// The maps are added in index order 0..9, which is the order setDetail reads them back.
		List<SparseIntArray> detailMap = new LinkedList<SparseIntArray>();
		
		for(int i=0;i<10;i++){
			detailMap.add( bonusDetail[i].getBonusMap() );
		}
		
		return detailMap;
	}

	/**
	 * @return nowBonusKakutoku
	 */
	public int[] getNowBonusKakutokuView() {
		
		// The view arrays are fresh copies, so changing them leaves the records untouched.
		int[] mapNowBonusKakutoku = new int[10];
		
		for(int i=0;i<10;i++){
			mapNowBonusKakutoku[i] = bonusDetail[i].getNowBonusKakutoku();
		}
		
		return mapNowBonusKakutoku;
	}

	/**
	 * @return nowBonusStart
	 */
	public int[] getNowBonusStartView() {
		
		int[] mapNowBonusStart = new int[10];
		
		for(int i=0;i<10;i++){
			mapNowBonusStart[i] = bonusDetail[i].getNowBonusStart();
		}
		
		return mapNowBonusStart;
	}

	/**
	 * @return lastStart
	 */
	public int[] getLastStartView() {
		
		int[] mapLastStart = new int[10];
		
		for(int i=0;i<10;i++){
			mapLastStart[i] = bonusDetail[i].getLastStart();
		}
		
		return mapLastStart;
	}

	/**
	 * @return lastStartHosei
	 */
	public int[] getLastStartHoseiView() {
		
		int[] mapLastStartHosei = new int[10];
		
		for(int i=0;i<10;i++){
			// Holds whatever setLastStartHoseiFlug last stored; the slot helpers here write only 1
			// or 0.
			mapLastStartHosei[i] = bonusDetail[i].getLastStartHoseiFlug();
		}
		
		return mapLastStartHosei;
	}

	public BonusDetail getBonusDetail(int bunrui) {
		// Returns the live record, so changes made through it are seen by every method of this
		// model.
		return bonusDetail[bunrui];
	}
	
	/**
	 * 大当りの詳細情報を保持する
	 */
	public class BonusDetail{
		
		private int nowBonusStart 		= 0;//現在のボーナスのスタート数
		private int nowBonusSubStart 	= 0;//現在のボーナスのサブスタート数
		private int kaishiStart 		= 0;//ボーナス成立時のG数
		private int lastStart 			= 0;//前回のあたりからのG数
		private boolean bonusFlug 		= false;//ボーナスがオンか
		private int nowBonusKakutoku 	= 0;//現在のボーナス時に獲得した枚数、もしくは、パチンコの現在の持ち玉
		private int lastStartHosei 		= 0;//次回のスタート補正
		
		//----------------------------------BonusLevelリセット用--------------------------------------
		public void resetBonusLevel1(){
			nowBonusKakutoku = 0;
			bonusFlug = false;
		}
		public void resetBonusLevel2(){
			lastStart = 0;
		}
		public SparseIntArray getBonusMap(){
			// Keys 0 and 7 are written as 0 and are not read by setDetail. Keys 1..6 must match
			// the reads there.
			SparseIntArray bonusDetailMap = new SparseIntArray();
			bonusDetailMap.put(0, 0);
			bonusDetailMap.put(1, kaishiStart);
			bonusDetailMap.put(2, lastStart);
			bonusDetailMap.put(3, bonusFlug?1:0);
			bonusDetailMap.put(4, nowBonusStart);
			bonusDetailMap.put(5, nowBonusSubStart);
			bonusDetailMap.put(6, nowBonusKakutoku);
			bonusDetailMap.put(7, 0);
			
			return bonusDetailMap;
		}
		//---------------------------------doCalculate用---------------------------------------------------
		public boolean isCount(boolean p_bonus) {
			// True when no bonus is running, or when one is running and p_bonus is true.
			return((bonusFlug && p_bonus) || (!bonusFlug));
		}
		public boolean isEmptyNowBonusKakutoku(){
			return(nowBonusKakutoku == 0);
		}
		public void setFalseBonusFlug(){
			bonusFlug = false;
		}
		
		public void setKaishiStart(int kaishiStart) {
			this.kaishiStart = kaishiStart;
		}
		public void setLastStart(int lastStart) {
			this.lastStart = lastStart;
		}
		public void lastStartUp() {
			this.lastStart++;
		}
		public void lastStartSummary(int plusStart) {
			this.lastStart+=plusStart;
		}
		
		
		public int getLastStart(){
			return(this.lastStart);
		}
		
		public void setBonusFlug(boolean bonusFlug) {
			this.bonusFlug = bonusFlug;
		}
		public boolean getBonusFlug() {
			return(this.bonusFlug);
		}
		public void resetNowBonusKakutoku() {
			this.nowBonusKakutoku = 0;
		}
		public void KakutokuSummary(int plusKakutoku) {
			// Signed add with no lower bound: a negative argument subtracts, as
			// slotIncrementNowBonusStart does with coins inserted, and the total may go below
			// zero.
			this.nowBonusKakutoku+=plusKakutoku;
		}
		public void KakutokuSummaryPlus() {
			this.nowBonusKakutoku++;
		}
		public void setNowBonusKakutoku(int nowBonusKakutoku) {
			this.nowBonusKakutoku = nowBonusKakutoku;
		}
		public int getNowBonusKakutoku() {
			return(this.nowBonusKakutoku);
		}
		public void dandanStartUp() {
			// Advances the in-bonus game count that the getters and pachinko checks read.
			this.nowBonusStart++;
		}
		public int getNowBonusStart() {
			return(this.nowBonusStart);
		}
		public void nowBonusSubStartUp() {
			this.nowBonusSubStart++;
		}
		public int getNowBonusSubStart() {
			return(this.nowBonusSubStart);
		}
		public void resetNowBonusSubStart(){
			nowBonusSubStart = 0;
		}
		
		
		public void setNowBonusStart(int p_nowBonusStart) {
			this.nowBonusStart = p_nowBonusStart;
		}
		public void setNowBonusSubStart(int p_nowBonusSubStart) {
			this.nowBonusSubStart = p_nowBonusSubStart;
		}
		public void setLastStartHoseiFlug(int p_lastStartHosei) {
			this.lastStartHosei = p_lastStartHosei;
		}
		public int getLastStartHoseiFlug() {
			return(this.lastStartHosei);
		}
		
		
	}
	
	
}
