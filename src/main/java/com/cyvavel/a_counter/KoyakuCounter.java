/*
 * Keeps an 11-by-16 table of counts, with rows chosen by a bonus index and columns by an item
 * index. The count methods add one to a cell. countSlot and countSlotAfter move a count from one
 * column to another. payJudgeSlot folds a pending row (5 + bonus) into the current row. The
 * getters sum rows or columns, and format a per-count ratio for display.
 */
package com.cyvavel.a_counter;

import com.cyvavel.util.Utility;

public class KoyakuCounter {
	public int koyakuCount[][];
	
	public KoyakuCounter(){
		koyakuCount = new int[11][16];
	}
	
	public int getNormalTotal(){
		int total = 0;
		for(int i = 0; i < 16; i++){
			// Row 10 is the row summed as the normal total.
			total += koyakuCount[10][i];
		}
		return total;
	}
	
	public int getBonusTotal(int bonusIndex){
		int total = 0;
		for(int i = 0; i < 16; i++){
			total += koyakuCount[bonusIndex][i];
		}
		return total;
	}
	
	public void reset(){
		for(int b = 0; b < 11; b++){
			for(int k = 0; k < 16; k++){
				koyakuCount[b][k] = 0;
			}
		}
	}
	
	/**
	 * 引数の各カウントを現在のカウントに加算する
	 * @param koyaku 加算するカウント
	 */
	public void set(int[][] koyaku){
		for(int bonus = 0; bonus < 11; bonus++){
			for(int koyakuIndex = 0; koyakuIndex < 16; koyakuIndex++){
				// This adds to the current counts rather than replacing them. The argument must be
				// at least 11 by 16.
				koyakuCount[bonus][koyakuIndex] += koyaku[bonus][koyakuIndex];
			}
		}
		
	}
	
	public void count(int nowBonus, int koyaku){
		koyakuCount[nowBonus][koyaku]++;
	}
	
	public void countHeso(){
		count(0, 0);
	}
	
	public void countDenchu(){
		count(0, 1);
	}
	
	public void countEtcPocket(){
		count(0, 2);
	}
	
	public void countAttacker(){
		count(0, 3);
	}
	
	public void countSlot(int nowBonus, int koyaku){
		// Moves one count from column 0 to the given column in the same row, so the row total
		// stays the same.
		koyakuCount[nowBonus][0]--;
		count(nowBonus, koyaku);
	}

	public void countSlotAfter(int nowBonus, int afterKoyaku, int koyakuIndex){
		koyakuCount[nowBonus][koyakuIndex]--;
		// Shifts one count forward by afterKoyaku columns and caps it at column 15. For example,
		// index 12 plus 5 goes to column 15.
		if(koyakuIndex + afterKoyaku <= 15)koyakuCount[nowBonus][koyakuIndex + afterKoyaku]++;
		else koyakuCount[nowBonus][15]++;
	}

	public void payJudgeSlot(int nowBonus, int bonus) {
		for(int i = 0; i < 16; i++){
			// Row 5 + bonus is added into nowBonus and then cleared, so each count is moved once
			// and not copied.
			koyakuCount[nowBonus][i] += koyakuCount[5 + bonus][i];
			koyakuCount[5 + bonus][i] = 0;
		}
	}
	
	public int[][] getAll(){
		return koyakuCount;
	}
	
	public int get(int nowBonus, int koyakuIndex){
		// Any index of 11 or more returns the column summed over all 11 rows. For example, get(11,
		// 2) adds cell 2 of rows 0 to 10.
		if(nowBonus < 11)return koyakuCount[nowBonus][koyakuIndex];
		else{
			int sum = 0;
			for(int i = 0; i < 11; i++){
				sum += get(i, koyakuIndex);
			}
			return sum;
		}
	}
	
	public String getProbabilityMolecule(int g, int nowBonus, int koyakuIndex){
		int count = get(nowBonus, koyakuIndex);
		String s;
		// A count of zero shows "-.--" instead of calling Utility.abRound with a zero count.
		if(count > 0){
			s = String.format("%.2f", Utility.abRound(g, count, 2, 5));
		}else{
			s = "-.--";
		}
		return s;
	}
	
}
