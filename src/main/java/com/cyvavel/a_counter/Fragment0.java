/*
 * Page fragment that shows the fragment0 layout, inflated without attaching it to the container.
 */
package com.cyvavel.a_counter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment0 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		//Fragmentに表示するViewを作成
		return inflater.inflate(R.layout.fragment0,null);
 	}
}
