/*
 * Lets the user pick a nearby Bluetooth device and returns its address to the calling activity.
 * onCreate builds a one-column list, registers the broadcast receiver for found and finished
 * events, and starts discovery. The receiver adds one "name, line separator, address" row per
 * found device, and a rescan row when discovery ends. Tapping the rescan row clears the list and
 * scans again. Tapping any other row sends back the address with RESULT_OK and closes the screen.
 * onDestroy stops discovery and unregisters the receiver.
 */
package com.cyvavel.a_counter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavel.util.LogUtil;

public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener{
    private BluetoothAdapter btAdapter;
    private ArrayAdapter<String> devices;
    /**
     * Intent extra key under which the chosen address is returned.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    
	private final BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();
                // The name and address are split by the platform line separator. onItemClick
                // relies on the address being the tail of the row text.
                devices.add(deviceName + System.getProperty("line.separator") + device.getAddress());
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
            	LogUtil.e("Bluetooth端末検索完了");
                // This rescan row text must match exactly the string compared in onItemClick.
                devices.add("★再度Bluetooth端末" + System.getProperty("line.separator") + "検索開始");
            }
        }
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Leaving without a pick, for example with the back button, reports RESULT_CANCELED,
        // because only a device tap overwrites this result.
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        devices = new ArrayAdapter<String>(this, R.layout.rowdata);
        ListView listView = new ListView(this);
        setLLParams(listView);
        listView.setAdapter(devices);
        layout.addView(listView);
        listView.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered under two filters. The single unregisterReceiver call in
        // onDestroy removes both registrations.
        registerReceiver(receiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        btAdapter = BluetoothAdapter.getDefaultAdapter();     
        // A scan already in progress is stopped first, so this screen always starts its own fresh
        // discovery.
        if(btAdapter.isDiscovering()){
            btAdapter.cancelDiscovery();
        }
        btAdapter.startDiscovery();
    }

    @Override
    protected void onDestroy(){
    	super.onDestroy();
        if(btAdapter != null){
            btAdapter.cancelDiscovery();
        }
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3){
        btAdapter.cancelDiscovery();
        // The cast relies on each row of R.layout.rowdata being a TextView.
        String info = ((TextView) v).getText().toString();
        if(info.equals("★再度Bluetooth端末" + System.getProperty("line.separator") + "検索開始")){
            devices.clear();
            if(btAdapter.isDiscovering()){
                btAdapter.cancelDiscovery();
            }
            btAdapter.startDiscovery();
        }
        else{
            // A Bluetooth address in text form such as "00:11:22:33:44:55" is 17 characters long,
            // so the last 17 characters of the row are the address.
            String address = info.substring(info.length() - 17);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

	private static void setLLParams(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
	}
}
