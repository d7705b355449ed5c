/*
 * Callback taking a page index; CustomPagerAdapter only stores one through setListener.
 */
package com.cyvavel.view;

public interface ClickPagerImgListerner {
	void change(int page);
}
