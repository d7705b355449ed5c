/*
 * A PagerAdapter that makes one page per Integer added, and shows each as a centred TextView
 * labelled with its index. Pages are added to the container when the pager asks for them and
 * removed when it discards them. getCount is the list size, so after add the pager must be told
 * through notifyDataSetChanged before it shows new pages.
 */
package com.cyvavel.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {
	private Context context;

	private Handler handler;

	private List<Object> mList;

	ClickPagerImgListerner listener;

	public CustomPagerAdapter(Context context,Handler handler) {
		this.context = context;
		
		this.handler = handler;
		mList = new ArrayList<Object>();
	}

	public void add(Integer data) {

		mList.add(data);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		mList.get(position);

		TextView text = new TextView(this.context);

		text.setText("Page:" + position);

		text.setTextSize(30);

		text.setGravity(Gravity.CENTER);

		container.addView(text);

		return text;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so matching them by identity is
		// enough.
		return view == object;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..getCount()−1.
	 */
	public Object getObj(int position) {
		return mList.get(position);
	}



	public void setListener(ClickPagerImgListerner listener) {
		this.listener = listener;
	}

}
