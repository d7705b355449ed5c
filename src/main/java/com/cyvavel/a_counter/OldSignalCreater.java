/*
 * Turns an 8-bit input sample into timed press and release events for each of 8 buttons, and posts
 * them to a Handler as MSG_READ messages. Each message carries the int pair {id, code}.
 * signalSender must be called once per cycle with the cycle length. It adds that length to each
 * button's press or release timer. It sends one message at 0, 250, 500, 750 and 1000 of press or
 * release time. Mapped button numbers 3 and 5 count a bet of up to 3, and number 4 counts a pay of
 * up to 15. Bet and pay are reported once the button stays released long enough. Extra codes 235,
 * 236 and 237 report idle, repeat-while-held and long-press states.
 */
package com.cyvavel.a_counter;

import android.os.Handler;

import com.cyvavel.util.LogUtil;

public class OldSignalCreater{
	/**
	 * Time each button has been held, indexed by bit position. It is zeroed on release.
	 */
	private int [] PushFrame;
	/**
	 * Time each button has been released. It starts at 10000 and is zeroed on press.
	 */
	private int [] PullFrame;
	private boolean resetPushFrameCountFlug;
	private int resetPushFrame;
	private int[] priority;
	private int[] mapping;
	private Handler handler;
	private int id;
	private int validMode;
	
	private boolean inFlug0;
	private boolean inFlug1;
	private boolean longSyoukyuuFlug;
	
	private int offInState;
	private boolean offInFlug;
	/**
	 * Base release wait before a bet is reported. Each missing bet below 3 adds 200 to it.
	 */
	private final int IN_JUDGE = 600;
	private final int OUT_JUDGE = 600;
	
	private int bet;
	private int pay;
	/**
	 * One flag per time stage per button. Each stage message is then sent once per press or
	 * release. Only slots 0 to 4 are used.
	 */
	private boolean[][] onMs100;
	private boolean[][] offMs100;
	
	public OldSignalCreater(Handler h, int[] pri, int[] map,
			int id){
		PushFrame = new int[8];
		PullFrame = new int[8];
		resetPushFrameCountFlug = false;
		resetPushFrame = 0;
		priority = new int[8];
		mapping = new int[8];
		inFlug0 = false;
		inFlug1 = false;
		longSyoukyuuFlug = false;
		
		offInState = 0;
		offInFlug = true;
		
		bet = 0;
		pay = 0;
		onMs100 = new boolean[8][10];
		offMs100 = new boolean[8][10];
		
		this.id = -1;
		
		this.validMode = 0;
		
		handler = h;
		priority = pri;
		mapping = map;
		this.id = id;
		
		// Every release flag starts true, so no release message fires until a first press clears
		// the flags.
		for(int i = 0; i < 8; i++){
			PushFrame[i] = 0;
			PullFrame[i] = 10000;
			for(int ms100 = 0; ms100 < 10; ms100++){
				onMs100[i][ms100] = false;
				offMs100[i][ms100] = true;
			}
		}
	}
	
	public int getValidMode(){
		return this.validMode;
	}
	
	public void validSignal(){
		if(this.validMode < 10)this.validMode++;
	}
	
	/**
	 * 1周期の処理を行う
	 */
	public void signalSender(byte bibuba, long oneExecutionTime){
		for(int state = 0; state < 8; state++){
			// Buttons are visited in reverse priority order. mapping turns the bit position into
			// the number used in the message codes.
			int buttonValue = priority[8 - 1 - state];
			int number = mapping[buttonValue];
			//対応するビットが0のときは押下中
			if((bibuba & (int) Math.pow(2, buttonValue)) == 0){
				if(PushFrame[buttonValue] >= 0 && !onMs100[buttonValue][0]){
					// The press code is number * 10 + stage. For example, number 3 at stage 0
					// sends 30.
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 0 }).sendToTarget();
					onMs100[buttonValue][0] = true;
					
					if(number == 3){
						inFlug0 = false;
						
						// The bet counts presses of number 3 or 5 and stops at 3. Clearing the
						// in-flag arms the one-time bet report for the next release.
						if(bet < 3)bet++;
					}else if(number == 5){
						inFlug1 = false;
						
						if(bet < 3)bet++;
					}
					if(number == 4){
						if(pay < 15)pay++;
					}
				}
				if(PushFrame[buttonValue] >= 250 && !onMs100[buttonValue][1]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 1 }).sendToTarget();
					onMs100[buttonValue][1] = true;
				}
				if(PushFrame[buttonValue] >= 500 && !onMs100[buttonValue][2]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 2 }).sendToTarget();
					onMs100[buttonValue][2] = true;
				}
				if(PushFrame[buttonValue] >= 750 && !onMs100[buttonValue][3]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 3 }).sendToTarget();
					onMs100[buttonValue][3] = true;
				}
				if(PushFrame[buttonValue] >= 1000 && !onMs100[buttonValue][4]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 4 }).sendToTarget();
					onMs100[buttonValue][4] = true;
				}
				// This is assigned only in the pressed branch. After the loop it holds the value
				// from the last pressed button visited.
				resetPushFrameCountFlug = PushFrame[buttonValue] >= 0
						&& (buttonValue == 1 || buttonValue == 0 || buttonValue == 6
						|| buttonValue == 7);
				// Holding number 2 for 170 or more sends 237 once. The flag is cleared only when
				// number 2 is released.
				if(number == 2 && PushFrame[buttonValue] >= 170 && !longSyoukyuuFlug){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									237 }).sendToTarget();
					longSyoukyuuFlug = true;
				}
				//押下時間を上限まで加算
				if(PushFrame[buttonValue] < 3600000)
					PushFrame[buttonValue] += oneExecutionTime;
					
				// Clearing the release flags arms stages 0 to 4 for the next release.
				for(int ms100 = 0; ms100 < 5; ms100++){
					offMs100[buttonValue][ms100] = false;
				}
				PullFrame[buttonValue] = 0;
			}else{
				if(PullFrame[buttonValue] >= 0 && !offMs100[buttonValue][0]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 80 + 0 }).sendToTarget();
					offMs100[buttonValue][0] = true;
					
					// Releasing a button other than 3, 4 or 5 restarts the idle timer and arms the
					// single 235 message.
					if(number != 3 && number != 4 && number != 5){
						offInState = 0;
						offInFlug = true;
					}
				}
				if(PullFrame[buttonValue] >= 250 && !offMs100[buttonValue][1]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 80 + 1 }).sendToTarget();
					offMs100[buttonValue][1] = true;
				}
				if(PullFrame[buttonValue] >= 500 && !offMs100[buttonValue][2]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 80 + 2 }).sendToTarget();
					offMs100[buttonValue][2] = true;
				}
				if(PullFrame[buttonValue] >= 750 && !offMs100[buttonValue][3]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 80 + 3 }).sendToTarget();
					offMs100[buttonValue][3] = true;
				}
				if(PullFrame[buttonValue] >= 1000 && !offMs100[buttonValue][4]){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									number * 10 + 80 + 4 }).sendToTarget();
					offMs100[buttonValue][4] = true;
				}
				// The wait shrinks as the bet grows. Bet 1 waits more than 1000 and sends 160. Bet
				// 3 waits more than 600 and sends 200. Bet 0 waits 1200 and sends 140.
				if(number == 3 && PullFrame[buttonValue] > 200 * (3 - bet) + IN_JUDGE && !inFlug0){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									bet * 20 + 140 }).sendToTarget();
					inFlug0 = true;
					LogUtil.i("signal betreset 0>" + number + "," + PullFrame[buttonValue]);
					bet = 0;
				}
				if(number == 5 && PullFrame[buttonValue] > 200 * (3 - bet) + IN_JUDGE && !inFlug1){
					this.handler.obtainMessage(
							MainActivity.MSG_READ,
							new int[] { this.id,
									bet * 20 + 140 }).sendToTarget();
					inFlug1 = true;
					LogUtil.i("signal betreset 1");
					bet = 0;
				}
				// Pay is reported as 219 + pay once the release passes 600 or pay reaches 15. For
				// example, pay 3 sends 222.
				if(number == 4 && (PullFrame[buttonValue] > OUT_JUDGE || pay == 15)){
					if(pay > 0){
						this.handler.obtainMessage(
								MainActivity.MSG_READ,
								new int[] { this.id,
										219 + pay }).sendToTarget();
						pay = 0;
					}
				}
				if(number == 2 && longSyoukyuuFlug){
					longSyoukyuuFlug = false;
				}
				if(PullFrame[buttonValue] < 3600000)
					PullFrame[buttonValue] += oneExecutionTime;
				
				for(int ms100 = 0; ms100 < 5; ms100++){
					onMs100[buttonValue][ms100] = false;
				}
				PushFrame[buttonValue] = 0;
			}
		}

		// While the flag stays set, 236 is sent each time the total passes 1000. Subtracting keeps
		// the remainder, so the message repeats at a steady rate.
		if(resetPushFrameCountFlug){
			resetPushFrame += oneExecutionTime;
		}else{
			resetPushFrame = 0;
		}
		if(resetPushFrame > 1000){
			this.handler.obtainMessage(
					MainActivity.MSG_READ,
					new int[] { this.id,
							236 }).sendToTarget();
			resetPushFrame -= 1000;
		}
		
		
		//離し状態が一定時間続いたら一度だけ通知
		if(offInState >= 250 && offInFlug){
			this.handler.obtainMessage(
					MainActivity.MSG_READ,
					new int[] { this.id,
							235 }).sendToTarget();
			offInFlug = false;
		}

		// The idle timer stops growing once it reaches 1000, so it cannot overflow.
		if(offInState < 1000)offInState += oneExecutionTime;
	}
	
}
