/*
 * Gives a ViewPager three swipeable pages. Position 0 creates Fragment0 and position 1 creates
 * Fragment1. Every other position creates Fragment2. Titles are "Page " plus the position.
 */
package com.cyvavel.a_counter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.SurfaceView;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter  {
	
    /**
	 * @param fm Fragmentを管理する為のマネージャクラス
	 */
	public MyFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 画面を生成して返すメソッド
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new Fragment0();
		case 1:
			return new Fragment1();
		default:
			// Any position other than 0 and 1 falls through to Fragment2, not only position 2.
			return new Fragment2();
		}
	}

    // スワイプで表示するアイテムの数を返す
    @Override
    public int getCount() {
        return 3;
    }

    // Viewに表示するタイトルのテキストを返す
    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
	private SurfaceView surfaceView;

}
