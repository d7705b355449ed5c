/*
 * Tracks one session's money. moneyToushi buys a fixed lot of medals or balls at the current rate
 * and adds the cost to toushi. koukan turns the held count back into yen, subtracts the investment
 * and clears both. A rate of 0 means unset and falls back to a default on the first purchase.
 */
package com.cyvavel.model;

import android.content.Context;

public class ParlorModel{
	

	private final int DEF_MONEYS = 200000;
	
	private boolean slotMode = true;
	
	public int rate = 0;	//貸出レート
	private int koukanRate = 100;	//玉貸し時のレート
	public int medalBalls = 0;	//現在の枚数/玉数
	public int toushi = 0;		//投資
	
	private Context context;
	
	
	public ParlorModel(Context context,boolean slotMode){
		this.slotMode = slotMode;
		this.context = context;
	}
	
	/**
	 * In slot mode it buys 50 medals at rate yen each, so rate 20 adds 1000 yen. In pachinko mode
	 * it buys 250 balls, so rate 8 adds 1000 yen.
	 */
	public String moneyToushi() {
		String mText;
		int i=0;
		
		if(slotMode){
			if(rate == 0){
				rate = 20;
			}
			for(;i<50;i++){
				toushi+=rate;
			}
			mText = " 投資:"+toushi+"円,単価:"+rate+"円";
			
		}else{

			if(rate == 0){
				rate = 8;
			}
			for(;i<250;i++){
				// rate is stored doubled, so each pair of balls costs rate yen: rate 1 (0.5 yen)
				// buys the 250 balls for 125 yen.
				if(i%2==1)toushi+=rate;
			}
			String strRate;
			if(rate == 1){
				strRate = "0.5";
			}else{
				strRate = rate/2+"";
			}
			mText = " 投資:"+toushi+"円,単価:"+strRate+"円";
		}
		// i finishes at 50 or 250, so this adds exactly the lot just bought.
		this.medalBalls+=i;
		
		return(mText);
	}
	
	public int koukan(){
		
		int haraidashiGaku = 0;
		
		if(slotMode){
			haraidashiGaku = rate*this.medalBalls;
			
		}else{
			// The division by 2 undoes the doubled pachinko rate: 1000 balls at rate 8 gives 4000
			// yen. The result is negative when the held count is worth less than the investment.
			haraidashiGaku = rate*this.medalBalls/2;
			
		}
		//投資額を差し引く
		haraidashiGaku -= toushi;
		
		this.medalBalls = 0;
		
		this.toushi = 0;
		
		return(haraidashiGaku);
		
	}
	
	public void setChangedRate(int changedOption,boolean slotMode){
		// Decides by the slotMode argument, not the field. Option codes not listed leave rate
		// unchanged.
		if(slotMode){
			
			if(changedOption == 0)rate = 20;
			else if(changedOption == 1)rate = 2;
			else if(changedOption == 2)rate = 5;
			else if(changedOption == 4)rate = 10;
			else if(changedOption == 8)rate = 20;
			
			
			
		}else{
			
			// The stored value is twice the yen per ball, so option 20 stores 8.
			if(changedOption == 0)rate = 8;
			else if(changedOption == 2)rate = 1;
			else if(changedOption == 5)rate = 2;
			else if(changedOption == 10)rate = 4;
			else if(changedOption == 20)rate = 8;
			
		}
	}
	
	
}
