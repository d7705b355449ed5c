/*
 * Keeps an ordered list of counter modules and forwards each index-based call to the module at
 * that index or to its model. The constructor puts a slot module, built from a default setting
 * string and fixed where arguments, at index 0. add() reads field 209 of a comma-separated setting
 * to choose a SlotModule or a PachiModule, and change() builds the new module at the end of the
 * list before moving it into the target index. Chat services are created per module from the
 * shared handler, the model's priority and the index. saveDataAll() saves every flagged module and
 * builds success and error text, which callers read afterwards through the message getters.
 */
package com.cyvavel.a_counter;

import android.content.Context;
import android.os.Handler;

import com.cyvavel.module.BaseModule;
import com.cyvavel.module.PachiModule;
import com.cyvavel.module.SlotModule;

import java.util.ArrayList;
import java.util.LinkedList;

public class CounterModuleHolder {

	/**
	 * List order is the module index that every method takes. clear() and removeLast() can shrink
	 * the list, and after that get() with an index past the end throws IndexOutOfBoundsException.
	 */
	private LinkedList<BaseModule> controller = new LinkedList<BaseModule>();
	/**
	 * Three placeholders, filled in order from whereArgs as machine, label, resetDate.
	 * changeMachineView() builds its arguments in that same order.
	 */
	private final String WHERE = "machine = ? AND label = ? AND resetDate = ?";

	/**
	 * Comma-separated default setting given to the first module. Strings in this format are what
	 * add() splits to read field 209.
	 */
	private static final String SLOT_DEFAULT_SETTEING = "A\uff70COUNTER,\u6a5f\u7a2e\u540d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART\u5408\u6210,\u30ea\u30d7\u30ec\u30a4,9\u679a\u30d9\u30eb,15\u679a\u30d9\u30eb,\u30b9\u30a4\u30ab,2\u679a\u30c1\u30a7\u30ea\u30fc,1\u679a\u30c1\u30a7\u30ea\u30fc,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
	/**
	 * Column names handed to every module and to loadFromDb(). They follow the same names and
	 * order as the table that DataSaveDBHelper.onCreate creates.
	 */
	static final String[] cols = {
		"machine",
		"label",
		"machine_kubun",
		"start",
		"total",
		"medalBalls",
		"toushi",
		"medalIn",
		"medalOut",
		"beforeNowBonus",
		"keizokuFlug",
		"keizokuHindo",
		"hindoJudge",
		"firstStart",
		"bonusToushi",
		"rate",
		"beforeNowKakutoku",
		"beforeNowBonusStart",
		"saveWinLoseMap",
		"koyakuCount",
		"keizoku",
		"pinData",
		"bonusData",
		"segPath",
		"koyakuRireki",
		"artKoyakuRireki",
		"samai",
		"bonusRireki",
		"nowBonusData",
		"machine_set",
		"startDate",
		"resetDate",
		"lastUpdate",
		"log",
		"cancel"
		};
	private Context context;
	private Handler handler;
	/**
	 * handler and context are stored so that modules added later share them. The first module's
	 * where arguments use a reset date of fourteen zeros.
	 */
	public CounterModuleHolder(Handler handler, Context context ){
		this.handler = handler;
		this.context = context;
		String[] whereArgs = {"機種名を入力してください", "", "00000000000000"};
		controller.add(new SlotModule(context,handler,SLOT_DEFAULT_SETTEING,WHERE,whereArgs,cols));
	}
	/*-------------------------------------------------------------------------------
	 * function:コントローラーの要素を追加する
	 * @param - machineSettingData 機種設定
	 * @param - whereArgs 読み込み条件
	 */
	public void add(String machineSettingData, String[] whereArgs) {
		//スロットかパチか判断し、設定にあったモジュールを追加
		if (machineSettingData.split(",")[209].equals( "1" )){
			// A "1" in field 209 picks a slot module, and any other value picks pachi. split()
			// drops trailing empty fields, so a setting that yields fewer than 210 fields throws
			// ArrayIndexOutOfBoundsException before any module is added.
			controller.add(new SlotModule(context,handler,machineSettingData,WHERE,whereArgs,cols));
		}else{
			controller.add(new PachiModule(context,handler,machineSettingData,WHERE,whereArgs,cols));
		}
	}
	/*-------------------------------------------------------------------------------
	 * function:指定したモジュールを差し替える
	 * @param - module 差し替える位置
	 * @param - machineSettingData 機種設定
	 * @param - whereArgs 読み込み条件
	 */
	public void change(int module, String machineSettingData, String[] whereArgs){
		// The replaced module's link is ended and its live row saved, and the new module takes its place.
		stopChatService(module);
		// Position 0 is the same position that saveDataAll() saves.
		saveData(module, 0);
		add(machineSettingData, whereArgs);
		// Net size stays the same. For example, with 3 modules, change(1,...) appends a fourth,
		// removeLast() takes it back off, and set() puts it at index 1 in place of the old module.
		controller.set(module, controller.removeLast());
	}

	/**
	 * An index equal to size() means one past the end, so a module is appended. Any other index
	 * goes through change(), which replaces the module at that index.
	 */
	public void moduleChange(int module, String machineSettingData, String[] whereArgs){
		// The index must be at most size(). A larger index takes the change() path, where get()
		// throws.
		if(isAddFlug(module)){
			add(machineSettingData, whereArgs);
		}else{
			change(module, machineSettingData, whereArgs);
		}
		// Either way the module at that index gets a service of its own.
		createChatService(module);
	}
	public void clear(){
		controller.clear();
	}
	public void removeLast(){
		controller.removeLast();
	}
	//どちらのボタンを押したか判定(true=追加、false=変更)
	public boolean isAddFlug(int module){
		// True only for the index one past the last module.
		return module == size();
	}
	/**
	 * Creates a service only when the module has none, so an existing service is kept.
	 */
	public void createChatServiceNullCheck(int module){
		if(isNullChatService(module)){
			createChatService(module);
		}
	}
	public void createChatService(int module){
		// The service gets the shared handler, the model's priority and this module's index.
		controller.get(module).chatService = new OldBluetoothChatService(handler, controller.get(module).model.priority,module);
	}
	public boolean isEmptyMedalBet(int module){
		return controller.get(module).medalsBet == 0;
	}
	public boolean isEmptyMedalPay(int module){
		return controller.get(module).medalsPay == 0;
	}
	public boolean isChatServiceStateNone(int module){
		return controller.get(module).chatService.getState() == 0;
	}
	//状態3を接続中とみなす
	public boolean isChatServiceStateConnected(int module){
		return controller.get(module).chatService.getState() == 3;
	}
	public boolean isNullChatService(int module){
		return controller.get(module).chatService == null;
	}
	public boolean isSlotMode(int module){
		return controller.get(module).model.isSlotMode();
	}
	public boolean isNotPlay(int module){
		// Goes through getInMedals(), so a bet already placed in the open game counts as play.
		return getInMedals(module) == 0;
	}
	public boolean isPachiHuriwakeValid(int module) {
		return controller.get(module).pachiHuriwakeValid();
	}
	public boolean checkNewSetting(int module, String setting){
		return controller.get(module).model.machineSetting.equals(setting);
	}
	public void changeMachineView(int module, String setting){
		// Returns early when the setting is unchanged, so the model is not reloaded.
		if(checkNewSetting(module,setting))return;
		changeMachineSetting(module,setting);
		//データ読み込み
		String machine = controller.get(module).model.getMachineName();
		String label = controller.get(module).model.getLabel();
		String resetDate = "00000000000000";
		String[] whereArgs = {machine, label, resetDate};
		controller.get(module).model.loadFromDb(cols,WHERE,whereArgs);
	}
	public void changeMachineSetting(int module, String setting) {
		controller.get(module).model.machineSettingRead(setting);
	}
	public void initNowMaxKeizoku(int module, int max, int min){
		// Slot 2 of keizoku takes max and slot 2 of kakutoku takes min.
		controller.get(module).model.keizoku[2] = max;
		controller.get(module).model.kakutoku[2 ] = min;
	}
	public void inputModel(int module,int count){
		controller.get(module).modelInput(count);
	}
	public void getInputPin(int module,int foot){
		controller.get(module).getInputPin(foot);
	}
	public void slotBeginBonus(int module, int bonusRelationType,int bonusKind){
		controller.get(module).beginBonus(bonusRelationType,bonusKind);
	}
	public void slotEndBonus(int module, int bonus,int rtKind,boolean jacFlug){
		controller.get(module).endBonus(bonus,rtKind,jacFlug);
	}
	public void slotCountTapBonus(int module, String count){
		controller.get(module).countTapBonus(count);
	}
	public void setPachiEndTime(int module,long nowTime){
		controller.get(module).model.endTime = nowTime;
	}
	public void setMachineDate(int module,String date){
		controller.get(module).model.machineDate = date;
	}
	public void setSkinSettingData(int module,int[] settingData){
		controller.get(module).model.skinLp = settingData;
	}
	public void setSaveFlug(int module,boolean saveFlug){
		controller.get(module).saveFlug = saveFlug;
	}
	public void setSegPath(int module,int keta,int foot,String path){
		controller.get(module).model.segPath[keta][foot] = path;
	}
	public void setFirstLastResetStart(int module){
		// -1 is the marker that isFirstData() tests.
		controller.get(module).model.lastResetStart = -1;
	}
	public void setLastResetStart(int module,int start){
		controller.get(module).model.lastResetStart = start;
	}
	public boolean isFirstData(int module){
		return controller.get(module).model.lastResetStart == -1;
	}
	public boolean isEmptyBonusRireki(int module){
		// Builds the model's history view and tests only whether it is empty.
		return controller.get(module).model.bonusRireki.getBonusRirekiView(controller.get(module).model).size() == 0;
	}
	public OldBluetoothChatService getChatService(int module){
		return controller.get(module).chatService;
	}
	public int getRate(int module){
		return controller.get(module).model.rate;
	}
	public String[] getRateStrings(int module){
		return controller.get(module).getRateStrings();
	}
	public int getSelectedRate(int module){
		return controller.get(module).getSelectedRate();
	}
	public int getTotal(int module){
		return controller.get(module).model.totalCount.get();
	}
	public int getInMedals(int module){
		// The open game's bet counts, as on screen.
		return controller.get(module).model.medalIn + controller.get(module).medalsBet;
	}
	public int getOutMedals(int module){
		return controller.get(module).model.medalOut;
	}
	public int getSamai(int module){
		// Out minus in, with the pending bet included. For example, medalOut 500, medalIn 450 and
		// medalsBet 3 give 500 - 453 = 47.
		return getOutMedals(module) - getInMedals(module);
	}
	public String getMachineAndLabel(int module,String syncro){
		return getMachineName(module) + syncro + getMachineLabel(module);
	}
	public String getMachineName(int module){
		return controller.get(module).model.ep[1];
	}
	public String getMachineLabel(int module){
		return controller.get(module).model.ep[2];
	}
	public String getMachineSetting(int module){
		return controller.get(module).model.machineSetting;
	}
	public String getMachineSettingData(int module){
		return controller.get(module).model.getSettingData();
	}
	public String getBonusName(int module, int bonusRelationType){
		return controller.get(module).model.getBonusName(bonusRelationType);
	}
	// 保存成功メッセージ
	String successMessage = "";
	// 保存失敗メッセージ
	String errorMessage = "";
	public String getSuccessMessage(){
		return successMessage;
	}
	public String getErrorMessage(){
		return errorMessage;
	}
	public String getNotificationMessage(int module){
		return controller.get(module).getNotificationMessage();
	}
	public int getNowToushi(int module){
		return controller.get(module).model.nowToushi;
	}
	public boolean isSuccessMessageEmpty(){
		// Both messages stay empty until saveDataAll() fills them.
		return successMessage.equals("");
	}
	public boolean isErrorMessageEmpty(){
		return errorMessage.equals("");
	}
	public boolean isEmptyNowToushi(int module){
		return controller.get(module).model.nowToushi == 0;
	}
	public BonusRireki getBonusRireki(int module){
		return controller.get(module).model.bonusRireki;
	}
	public void setToastMode(int module,boolean flug){
		controller.get(module).toastMode = flug;
	}
	public void stopChatService(int module){
		// Does nothing when the module has no service.
		if(isNullChatService(module))return;
		controller.get(module).chatService.stop();
	}
	public void setNullChatService(int module){
		// Only drops the reference, with no stop() call.
		controller.get(module).chatService = null;
	}
	public void setSettei(int module,String settei){
		controller.get(module).model.machineSettei = settei;
	}
	public void setRate(int module,int rate){
		controller.get(module).setRate(rate);
	}
	public void resetData(int module,int pos){
		controller.get(module).model.dataReset(pos);
	}
	public long saveData(int module,int pos){
		return controller.get(module).dataSave(pos);
	}
	public void saveDataAll(){
		//エラー文、保存文をクリア
		errorMessage = "";
		successMessage = "";
		//全台保存
		for(int module = 0; module < size(); module++){
			// check stays 0 for modules whose saveFlug is false, so they are added to neither
			// message.
			long check = 0;
			if( controller.get(module).saveFlug ){
				check = saveData(module,0);
			}
			// dataSave() returning -1 counts as failure and any value above 0 as success. A 0 adds
			// the module to neither message.
			if( check == -1 ){
				//失敗
				errorMessage += controller.get(module).model.getMachineAndLabel(" ") + "\n";
			}
			else if(check > 0){
				successMessage += controller.get(module).model.getMachineAndLabel(" ") + "\n";
			}
		}
		if( !errorMessage.equals("") ){
			// The suffix is added once, after all machine lines.
			errorMessage += "セーブに失敗しました。";
		}
		if( !successMessage.equals("") ){
			successMessage += "データをセーブしました。";
		}
	}
	public void keizokuReset(int module){
		controller.get(module).keizokuReset();
	}

	public int size(){
		return controller.size();
	}
	public String[][] getSegPath(int module){
		return controller.get(module).model.segPath;
	}
	public BaseModule get(int module){
		return controller.get(module);
	}
	//ダイアログ表示用に現在打ち台一覧を作成する
	public ArrayList<String> getNowPlayMachineList(String syncro){
		ArrayList<String> list = new ArrayList<String>();
		// Entry i in the list is module i, so a dialog position maps straight back to a module
		// index.
		for(int module = 0; module < size(); module++){
			list.add( getMachineAndLabel(module,syncro) );
		}
		return list;
	}
	//全モジュールの持ち玉と現在投資を0にセットする
	public void resetMoney(){
		// Only medalBalls and nowToushi are zeroed, on every module.
		for(BaseModule module :controller){
			module.model.medalBalls = 0;
			module.model.nowToushi = 0;
		}
	}

}//end CounterModuleHolder
