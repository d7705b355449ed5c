/*
 * Slot variant of BaseCounterModel. At construction setPin builds the first five priority entries:
 * each of five bonus types gets a fixed base value and a count of set flags in its row of the
 * pairwise table cp[66..85], and the list is then sorted by that count in ascending order. The
 * other methods read cp[5..9] for enabled types, cp[50..54] for types added to the history total
 * and cp[60..65] for the small-role count. Bonus names come from ep[3+bonusType].
 */
package com.cyvavel.model;

import android.content.Context;

import com.cyvavel.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlotModelBase extends BaseCounterModel {

	public SlotModelBase(Context context, String machineSetting, String[] cols, String selection, String[] selectionArgs){
		super(context, machineSetting, cols, selection, selectionArgs);
		
		setPin();
		
	}
	
	@Override
	public void setPin(){
	    // Row 0 holds each type's base value, and row 1 holds its count of set pairwise flags (0
	    // to 4).
	    int[][] priorityHyou0 = new int[2][5];
		int[][] priorityHyou10 = new int[2][5];
		List<newSortObj> list = new ArrayList<newSortObj>();
	    //順位のみ
		for(int bChk=0; bChk<5; bChk++){
			
			if(bChk == 0)priorityHyou0[0][bChk] = 1;
			else if(bChk == 1)priorityHyou0[0][bChk] = 0;
			else if(bChk == 2)priorityHyou0[0][bChk] = 2;
			else if(bChk == 3)priorityHyou0[0][bChk] = 6;
			else if(bChk == 4)priorityHyou0[0][bChk] = 7;
			
			//組み合わせ順位
			for(int b3Chk=0; b3Chk<5; b3Chk++){
				// The table gives each type four flags, skipping the pair with itself. Type 0
				// reads cp[66..69], type 1 reads cp[70..73] and type 4 reads cp[82..85]. For
				// example, bChk 1 with b3Chk 2 reads cp[66+4+2-1], which is cp[71].
				if(bChk < b3Chk){
					if(cp[66+(bChk*4)+b3Chk - 1]){
						priorityHyou0[1][bChk]++;
					}
				}else if(bChk == b3Chk)continue;
				else if(cp[66+(bChk*4)+b3Chk]){
					priorityHyou0[1][bChk]++;
				}
			}
			newSortObj sortObj = new newSortObj(priorityHyou0[0][bChk], priorityHyou0[1][bChk]);
			list.add(sortObj);
		}
		
		// Collections.sort is stable, so types with equal counts keep their order 0..4.
		Collections.sort(list, new Comparator<newSortObj>() {

			@Override
			public int compare(newSortObj object1, newSortObj object2) {
				return object1.getNum2() - object2.getNum2();
			}
		});
		
		int i=0;
		for(newSortObj o : list){
			priorityHyou10[0][i] = o.getNum1();
			priorityHyou10[1][i] = o.getNum2();
			// Stores the base value, not the type index. With every pairwise flag clear, priority
			// stays 1, 0, 2, 6, 7.
			priority[i] = o.getNum1();
			i++;
		}
		priority[5] = 4;
		priority[6] = 5;
		priority[7] = 3;
		
	}
	
	@Override
	public String getDateLabel() {
		String datelabel;
		if(machineDate.equals("00000000000000")){
			if(machineSettei.equals("0")){
				datelabel = "現在";
			}else{
				datelabel = "設定" + getSetteiView() + "累積";
			}
		}else if(machineDate.equals("00000000000001")){
			datelabel = "総合累積";
		}else{
			LogUtil.i("machineDatemachineDate>"+machineDate+","+machineSettei);
			// History records show the setting here, unlike in the pachinko variant.
			datelabel = "設定" + getSetteiView() + "履歴";
		}
		return(datelabel);
	}
	
	@Override
	public int getKoyakuNum(){
		int koyakuNum = 0; 
		for(int i=0;i<6;i++){
			if(cp[60+i])koyakuNum++;
			
		}
		// One is added to the enabled flags in cp[60..65], so the result ranges from 1 to 7.
		koyakuNum++;
		return(koyakuNum);
	}
	@Override
	public String getBeginBonusMessage(int bonusType){
		String messageString="";
		// bonusType 0..4 names the bonus through ep[3..7]. Values of 5 and up show the generic start
		// text.
		if(bonusType < 5){
			// Values 0..4 use ep[3..7]. The bonus text comes first, followed by the machine label,
			// a newline and the current hit game.
			if(bonusToushi > 0)messageString=ep[3+bonusType] + " 投資" + bonusToushi+"円";
			else messageString=ep[3+bonusType] + " 持ちメダル";
		}else{
			if(bonusToushi > 0)messageString = "ボーナス振分開始 "+"投資"+bonusToushi+"円";
			else messageString = "ボーナス振分開始 "+"持ちメダル";
		}
		return(messageString+getMachineAndLabel(" ") + '\n'+nowBonusData.getNowHitGame()+"G ");
	}
	
	@Override
	public String getEndBonusMessage(int bonusType) {
		// Games and payout are read from this bonus type's own slot in bonusModel, not from slot
		// 0.
		String messageString=getMachineAndLabel(" ") + '\n'+ep[3+bonusType]+" "+bonusModel.getNowBonusStart(bonusType)+"G,"+bonusModel.getNowBonusKakutoku(bonusType)+"枚獲得";
		return(messageString);
	}
	
	/**
	 * 履歴による加算の出玉数
	 */
	@Override
	public int getAddingUp() {
		int payout = 0;
		// Types 0..4 are added when cp[50..54] is set.
		for(int t=0;t<5;t++){
			
			if(cp[50+t]){
				payout+=bonusRireki.getBonusCount(t);
				
			}
		}
		return(payout);
	}
	
	@Override
	public int getBonusNum() {
		int bonusNum = 0;
		for(int u=0;u<5;u++){
			if(cp[u+5])bonusNum++;
		}
		return(bonusNum);
	}
	
	@Override
	public int[] getBonusViewFlug() {
		int[] bonusView = new int[5];
		int allselectNo = 0; 
		
		for(int u=0;u<5;u++){
			// Packs enabled types to the front, as in the pachinko variant but for five types.
			if(cp[u+5]){
				bonusView[allselectNo] = u;
				allselectNo++;
			}
		}
		
		return(bonusView);
	}
	
	@Override
	public int[] getBonusColor() {
		int[] bonusColor = new int[5];
		int allselectNo = 0; 
		
		for(int u=0;u<5;u++){
			if(cp[u+5]){
				bonusColor[u] = allselectNo;
				allselectNo++;
			}
		}
		
		return(bonusColor);
	}

	/**
	 * Sort pair: num1 is the base value copied into priority, and num2 is the flag count used as
	 * the sort key.
	 */
	class newSortObj{
		private int num1;
		private int num2;
		private newSortObj(int num1,int num2){
			setNum1(num1);
			setNum2(num2);
		}
		private int getNum1() {
			return num1;
		}
		private void setNum1(int num1) {
			this.num1 = num1;
		}
		private int getNum2() {
			return num2;
		}
		private void setNum2(int num2) {
			this.num2 = num2;
		}
		
	}

}
