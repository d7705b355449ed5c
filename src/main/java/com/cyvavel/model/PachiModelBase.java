/*
 * Pachinko variant of BaseCounterModel. After the base constructor it writes fixed values into the
 * inherited ep, priority and cp arrays, and then answers display and tally queries from them. cp
 * serves as flag banks: cp[5..14] chooses which of ten bonus types are shown, and cp[51..59]
 * chooses which types add to the history total. Messages name a bonus through ep[3+bonusType].
 */
package com.cyvavel.model;

import android.content.Context;

import com.cyvavel.util.LogUtil;

public class PachiModelBase extends BaseCounterModel {
	public PachiModelBase(Context context, String machineSetting, String[] cols, String selection, String[] selectionArgs){
		super(context, machineSetting, cols, selection, selectionArgs);
		// Runs after the base constructor, so these values replace any the base wrote to the same
		// indexes.
		setPin();
	}
	
	@Override
	public void setPin(){
		
		ep[23] = "0";
		ep[33] = "0";
		ep[43] = "0";
		ep[53] = "0";
		
		//ボーナス種別の優先順位
		priority[4] = 1;
		// Fixed values for priority[0..7]. The slot variant computes its first five entries from
		// cp instead.
		priority[3] = 0;
		priority[2] = 2;
		priority[1] = 6;
		priority[0] = 7;
		priority[5] = 4;
		priority[6] = 5;
		priority[7] = 3;
		
		// Fixed flags for cp[66..85]; the slot variant reads this same range as its pairwise table
		// when ordering priority.
		cp[66] = false;
		cp[67] = false;
		cp[68] = false;
		cp[69] = false;
		cp[70] = false;
		cp[71] = true;
		cp[72] = true;
		cp[73] = true;
		
		cp[74] = false;
		cp[75] = false;
		cp[76] = true;
		cp[77] = true;
		cp[78] = false;
		cp[79] = false;
		cp[80] = false;
		
		cp[81] = true;
		cp[82] = false;
		cp[83] = false;
		cp[84] = false;
		cp[85] = false;
		
	}
	@Override
	public String getDateLabel() {
		String datelabel;
		// The all-zero date marks current or per-setting totals, and ...01 marks the overall
		// total. Any other date is a history record, labelled without the setting, unlike in the
		// slot variant.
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
			datelabel = "履歴";
		}
		return(datelabel);		
	}
	@Override
	public int getKoyakuNum(){
		LogUtil.i("koyakuNum>getKoyakuNum");
		// Always 4, whereas the slot variant counts cp flags.
		return(4);
	}
	@Override
	public String getBeginBonusMessage(int bonusType){
		
		String messageString = getMachineAndLabel(" ") + '\n';
		// A positive bonusType names the bonus through ep[3+bonusType]. Zero or below gives the generic
		// start text.
		if(bonusType > 0){
			if(bonusToushi > 0)messageString+=startCount.get()+"G "+ep[3+bonusType] +  " 投資" + bonusToushi+"円";
			else messageString+=startCount.get()+"G "+ep[3+bonusType] + " 持ち玉";
		}else{
			if(bonusToushi > 0)messageString+=startCount.get()+"G "+"大当り振分開始 "+"投資"+bonusToushi+"円";
			else messageString+=startCount.get()+"G "+"大当り振分開始 "+"持ち玉";
		}
		return(messageString);
	}
	@Override
	public String getEndBonusMessage(int bonusType) {
		// The payout always comes from bonus slot 0, whatever bonusType is.
		return(getMachineAndLabel(" ") + '\n' + ep[3+bonusType] +","+bonusModel.getNowBonusKakutoku(0)+"個獲得");
	}
	/**
	 * @return 履歴による加算の出玉数
	 */
	@Override
	public int getAddingUp() {
		int payout = 0;
		// The loop starts at 1, so type 0 never adds to the total even if cp[50] is set.
		for(int bunrui=1;bunrui<10;bunrui++){
			
			if(cp[50+bunrui]){
				payout+=bonusRireki.getBonusCount(bunrui);
				
			}
		}
		return(payout);
	}
	@Override
	public int getBonusNum() {
		int bonusNum = 0;
		for(int u=0;u<10;u++){
			// Counts the enabled types among cp[5..14].
			if(cp[u+5])bonusNum++;
		}
		return(bonusNum);
	}
	@Override
	public int[] getBonusViewFlug() {
		int[] bonusView = new int[10];
		int allselectNo = 0; 
		
		for(int u=0;u<10;u++){
			// Packs the indexes of enabled types to the front. With cp[5], cp[7] and cp[8] set,
			// the array starts 0, 2, 3 and the rest stay 0.
			if(cp[u+5]){
				bonusView[allselectNo] = u;
				allselectNo++;
			}
		}
		
		return(bonusView);
	}
	@Override
	public int[] getBonusColor() {
		int[] bonusColor = new int[10];
		int allselectNo = 0; 
		
		for(int u=0;u<10;u++){
			// Gives each enabled type its display position. With the same flags, entries 0, 2 and
			// 3 get 0, 1 and 2, and disabled types stay 0, sharing a position with the first.
			if(cp[u+5]){
				bonusColor[u] = allselectNo;
				allselectNo++;
			}
		}
		
		return(bonusColor);
	}
}
