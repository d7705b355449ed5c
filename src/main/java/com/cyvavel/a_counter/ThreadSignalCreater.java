/*
 * Turns an 8-bit input byte into debounced press and release events for a Handler. The constructor
 * starts a thread that, about every 10 ms, passes the latest byte given to setByte to signalSender
 * until endLoop is called. signalSender treats a 0 bit as pressed, times how long each bit has
 * been pressed or released, and posts MSG_READ codes: the mapped signal on press, the signal plus
 * 10 on release, plus 300 + bet, 200 + pay, 400 and 999 summary codes. The validSignal methods
 * keep a separate mode counter that callers read back.
 */
package com.cyvavel.a_counter;

import android.os.Handler;

import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;

public class ThreadSignalCreater {
	 Handler handler;
	 
	 /**
	  * Both limits are in milliseconds, counted by the elapsedTime added on each pass.
	  */
	 final int IN_JUDGE = 600;
	 final int OUT_JUDGE = 600;
	 
	 /**
	  * Indexed by raw bit number: milliseconds the bit has been pressed or released.
	  */
	 private int[] PushFrame = new int[8];
	 private int[] PullFrame = new int[8];
	 
	 private boolean resetPushFrameCountFlug=false;
	 private int resetPushFrame = 0;
	 
	 private int[] priority = new int[8];
	 private int[] mapping = new int[8];
	 private int[] pushFrameLimit;
	 private int[] pullFrameLimit;
	 private int id;
	 
	 private boolean[] PushFlug = new boolean[8];
	 private boolean[] PullFlug = new boolean[8];
	 
	 private boolean inFlug0=false;
	 private boolean inFlug1=false;
	 private boolean longSyoukyuuFlug = false;
	 private int offInState = 0;
	 private boolean offInFlug=true;
	 
	 private int bet = 0;
	 private int pay = 0;
	 
	 /**
	  * -1 has every bit set, so until setByte is called every input counts as released.
	  */
	 private byte data = -1;
	 /**
	  * Written by endLoop on the caller's thread and read by the loop thread, so it is volatile.
	  */
	 private volatile boolean loopFlug=false;
	 
	 	private int validMode = 0;
	 
	 
	
	public ThreadSignalCreater(Handler handler,int[] priority,int[] mapping,int[] pushFrameLimit,int[] pullFrameLimit,int id){
		this.loopFlug=true;
		this.handler=handler;
		this.priority=priority;
		this.mapping=mapping;
		this.pushFrameLimit=pushFrameLimit;
		this.pullFrameLimit=pullFrameLimit;
		this.id=id;
		
		for(int i=0;i<8;i++){
			this.PushFrame[i]=0;
			// Each input starts long released with PullFlug true, so no release event is posted at
			// startup.
			this.PullFrame[i]=10000;
			this.PushFlug[i]=false;
			this.PullFlug[i]=true;
		}
		// The thread starts inside the constructor, so events can arrive before the caller holds
		// the reference.
		this.mainLoop();
	}
	
	public void setByte(byte data){
		this.data = data;
		LogUtil.i("datadatadata>"+data);
	}
	
	public void endLoop(){
		loopFlug = false;
	}
	public void validSignal(byte data){
		// The checks run in order within one call, so one byte advances at most one step: 4, then
		// 7, then 4 gives 98.
		if(validMode == 0 && data == 4) validMode = 1;
		if(validMode == 1 && data == 7) validMode = 2;
		if(validMode == 2 && data == 4) validMode = 98;
	}
	public void validSignal(){
		// Each call adds one until the mode reaches 10.
		if(validMode < 10) validMode++;
	}
	public int getValidMode(){
		return validMode;
	}
	public void succeessValid(){
		validMode = 99;
	}
	
	
	public void mainLoop(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(loopFlug){
			    	signalSender(data,10);
			    	//通信待機
			    	Utility.doSleep(10);
				}
			}
		}).start();
	}
	
	public void signalSender(byte data,long elapsedTime){
		 for(int i=0;i<8;i++){
			// priority is walked from its last entry to its first; mapping turns the raw bit into
			// the signal number posted.
			int sysData=priority[(8-1)-i];
			int realData=mapping[sysData];
			//対応ビットが0のときボタン押下中
			if(((0+data) & (int)Math.pow(2,(sysData)))==0){
				  if(PushFrame[sysData]>=pushFrameLimit[sysData]&&!PushFlug[sysData]){
					  //boolを条件にはさんでないと、2つめの信号も条件をみたしているので、
					  //単発で2kくりかえされる、
					  handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,realData}).sendToTarget();
					  // Signals 3 and 5 each count as one bet, up to 3; signal 4 counts one
					  // payout, up to 15.
					  if(realData==3){inFlug0=false;if(bet<3)bet++;}
					  else if(realData==5){inFlug1=false;if(bet<3)bet++;}
					  if(realData==4){if(pay<15)pay++;}
					  PushFlug[sysData]=true;
					  PullFlug[sysData]=false;
				  }
				  // The flag is reassigned for each bit, so only the last bit checked in a pass,
				  // priority[0], decides it.
				  if(   (PushFrame[sysData]>=pushFrameLimit[sysData])&&(sysData==1||sysData==0||sysData==6||sysData==7)      ){
					  resetPushFrameCountFlug=true;
				  }else{
					  resetPushFrameCountFlug=false;
				  }
				  // Holding signal 2 for 170 ms posts LONG_SYOUKYUU once; releasing it clears the
				  // flag.
				  if(realData==2&&PushFrame[sysData]>=170&&!longSyoukyuuFlug ){
					  handler.obtainMessage(MainActivity.LONG_SYOUKYUU, new int[]{id,realData}).sendToTarget();
					  longSyoukyuuFlug=true;
				  }
				  // The cap stops the counter at about an hour, so it never overflows.
				  if(PushFrame[sysData]<3600000)PushFrame[sysData]+=elapsedTime;
				  PullFrame[sysData]=0;
			}else{
				if(PullFrame[sysData]>=pullFrameLimit[sysData]&&!PullFlug[sysData]){
					handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,(realData + 10)}).sendToTarget();
					if(realData!=3&&realData!=4&&realData!=5) {
						 this.offInState = 0;
						 offInFlug=true;
						 LogUtil.i("offInFlug trueに");
						}
				 PushFlug[sysData]=false;
				 PullFlug[sysData]=true;					
				}
				// With bet=1 the wait is 600 + 2×200 = 1000 ms; with bet=3 it is 600 ms.
				if(realData==3&&PullFrame[sysData]>IN_JUDGE+((3-bet)*200) && !inFlug0){
					handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,(300 + bet)}).sendToTarget();
					inFlug0=true;
					LogUtil.i("signal betreset 0>"+realData+","+PullFrame[sysData]);
					bet=0;
				}
				if(realData==5&&PullFrame[sysData]>IN_JUDGE+((3-bet)*200) && !inFlug1){
					handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,(300 + bet)}).sendToTarget();
					inFlug1=true;
					LogUtil.i("signal betreset 1");
					bet=0;
				}
				
				// The payout total is posted after a 600 ms release, or at once when it reaches
				// 15.
				if(realData==4&&(PullFrame[sysData]>OUT_JUDGE||pay==15) ){
					  if(pay > 0){
						  handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,(200 + pay)}).sendToTarget();
						  pay=0;
					  }
				}
				if(realData==2&&longSyoukyuuFlug) longSyoukyuuFlug=false;
				if(PullFrame[sysData]<3600000)PullFrame[sysData]+=elapsedTime;
				PushFrame[sysData]=0;
				
			}
		    
				
		}
		  if(resetPushFrameCountFlug){
			  resetPushFrame+=elapsedTime;
			 }else{
			  resetPushFrame=0;
		  }
		// When the flagged input stays pressed for more than 1000 ms, code 400 is posted; the
		// counter then restarts.
		if(resetPushFrame>1000){
			 handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,400}).sendToTarget();
			resetPushFrame=0;
		  }
		// Code 999 is posted once, 250 ms after startup or after a release of a signal other than
		// 3, 4 or 5.
		if(offInState>=250 && offInFlug) {
			handler.obtainMessage(MainActivity.MSG_READ, new int[]{id,999}).sendToTarget();
			offInFlug = false;
		}
		if(offInState<1000) offInState+=elapsedTime;
		
	}
}
