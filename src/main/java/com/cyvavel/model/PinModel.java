/*
 * Holds five PinDetail records, one per index. Each record keeps a bonus pin flag, an ignore flag,
 * an allocation-running flag, and the game count and payout of the current allocation. State
 * persists through SparseIntArray maps: getSavePinMap writes keys 0..4 for each record and
 * setDetail reads the same keys back, so the two layouts must match. The two all-records checks
 * test each of the five records in turn.
 */
package com.cyvavel.model;

import android.util.SparseIntArray;

import java.util.LinkedList;
import java.util.List;

public class PinModel {
	
	/**
	 * Indexes outside 0..4 throw ArrayIndexOutOfBoundsException.
	 */
	public PinDetail[] pinDetail = new PinDetail[5];

	public PinModel(){
		
		for(int i=0;i<5;i++){
			pinDetail[i] = new PinDetail();
		}
	}
	
	/**
	 * Clears only the pin and allocation flags. The ignore flag, counts and end-pay flag keep
	 * their values.
	 */
	public void reset(){
		for(int i=0;i<5;i++){
			pinDetail[i].offPin();
			pinDetail[i].endFuriwake();
		}
	}

	/**
	 * Needs at least five maps. A flag is set only when its stored value is exactly 1, and a
	 * missing key reads as 0. bonusEndPayFlug is not stored, so it keeps its current value.
	 */
	public void setDetail(List<SparseIntArray> p_detail){
		for(int i=0;i<5;i++){
			pinDetail[i].setPinFlug(p_detail.get(i).get(0)==1);
			pinDetail[i].setIgnore(p_detail.get(i).get(1)==1);
			pinDetail[i].setFuriFlug((p_detail.get(i).get(2)==1));
			pinDetail[i].setFuriStart(p_detail.get(i).get(3));
			pinDetail[i].setFuriKakutoku(p_detail.get(i).get(4));
		}
	}
	
	public int[] getFuriStartView(){
		int[] furiStart = new int[5];
		for(int i=0;i<5;i++)furiStart[i] = pinDetail[i].getFuriStart();
		return(furiStart);
	}
	
	public boolean isNotAllFuriwake(){
		
		// A single ignored record makes this false.
		return
		(
			//全てピンがoffでないか
			!pinDetail[0].isIgnore() &&
			!pinDetail[1].isIgnore() &&
			!pinDetail[2].isIgnore() &&
			!pinDetail[3].isIgnore() &&
			!pinDetail[4].isIgnore()
		);
		
	}
	
	public boolean isAllOffFuriwake(){
		// Also true right after reset, which clears every allocation flag.
		return
		(
			//全ての振り分け中がfalse
			!pinDetail[0].isNowFuriwake() &&
			!pinDetail[1].isNowFuriwake() &&
			!pinDetail[2].isNowFuriwake() &&
			!pinDetail[3].isNowFuriwake() &&
			!pinDetail[4].isNowFuriwake()
		);
	}
	
	public List<SparseIntArray> getSavePinMap() {
		
		List<SparseIntArray> detailMap = new LinkedList<SparseIntArray>();
		
		for(int bunrui=0;bunrui<5;bunrui++){
			detailMap.add( pinDetail[bunrui].getPinMap() );
		}
		
		return detailMap;
	}

	
	public class PinDetail{
		
		private int furiKakutoku = 0;//振り分けで獲得したメダル数
		private int furiStart = 0;//振り分けごとのゲーム数
		private boolean bonusPin = false;//大当りフラグ
		private boolean furi = false;//振り分けフラグ
		private boolean bonusEndPayFlug = false;//大当り終了時の払い出し確認
		private boolean mushiFlug = false;//ピンを発射しない
		
		public int getFuriStart(){
			return(furiStart);
		}
		public boolean isNowFuriwake(){
			return(furi);
		}
		public boolean isIgnore(){
			return(mushiFlug);
		}
		public boolean getPin(){
			return bonusPin;
		}
		public boolean isBonusEndPay(){
			return bonusEndPayFlug;
		}
		
		
		public int getFuriKakutoku() {
			return furiKakutoku;
		}
		public void setFuriKakutoku(int furiKakutoku) {
			this.furiKakutoku = furiKakutoku;
		}
		
		public void setFuriStart(int furiStart) {
			this.furiStart = furiStart;
		}
		public void setFuriFlug(boolean furi) {
			this.furi = furi;
		}
		public void setPinFlug(boolean bonusPin) {
			this.bonusPin = bonusPin;
		}
		public void setIgnore(boolean mushiFlug) {
			this.mushiFlug = mushiFlug;
		}
		public void onBonusEndPayFlug(){
			bonusEndPayFlug = true;
		}
		//--------------------logic()-------------------------
		public void resetFuriStart(){
			furiStart = 0;
		}
		public void resetFuriKakutoku(){
			furiKakutoku = 0;
		}
		/**
		 * パチンコ振り分け開始
		 */
		public void beginPachiFuriwake(){
			furi = true;
		}
		/**
		 * スロット用
		 */
		public void beginSlotFuriwake(int startCount){
			// Unlike beginPachiFuriwake, which only sets the flag, this seeds furiKakutoku with
			// the given count, zeroes furiStart and raises the pin.
			furi = true;
			furiKakutoku = startCount;
			furiStart = 0;
			bonusPin = true;
		}
		/**
		 * パチンコ振り分け時が終わってsetFalse
		 */
		public void endFuriwake() {
			furi = false;
		}
		public void incrementFuriStart() {
			furiStart++;
		}
		public void summaryPay(int payoutBalls) {
			furiKakutoku+=payoutBalls;
		}
		public void replay(int payB) {
			// Subtracts with no lower bound; for example, 50 less a replay of 3 leaves 47.
			furiKakutoku-=payB;
		}
		public void onPin() {
			bonusPin = true;
		}
		public void offPin() {
			bonusPin = false;
		}
		public void onIgnore() {
			mushiFlug = true;
		}
		public void offIgnore() {
			mushiFlug = false;
		}
		public void offBonusEndPayFlug(){
			bonusEndPayFlug = false;
		}
		public SparseIntArray getPinMap(){
			SparseIntArray pinDetailMap = new SparseIntArray();
			// Booleans are stored as 1 or 0 to match the ==1 tests in setDetail.
			pinDetailMap.put(0, bonusPin?1:0);
			pinDetailMap.put(1, mushiFlug?1:0);
			pinDetailMap.put(2, furi?1:0);
			pinDetailMap.put(3, furiStart);
			pinDetailMap.put(4, furiKakutoku);
			return pinDetailMap;
		}
	}

}
