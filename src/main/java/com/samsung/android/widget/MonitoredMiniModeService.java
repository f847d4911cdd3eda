/*
 * Base of the floating memo service on the framework's mini-mode service. It lays a layout
 * resource out as the window's content and names the window's parts by view id: the close button,
 * the title bar that drags the window, an optional minimize button (-1 for none) and the frame whose
 * bottom edge resizes the window. findViewById then looks views up in that content.
 */
package com.samsung.android.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.sec.android.app.minimode.MiniModeService;

public class MonitoredMiniModeService extends MiniModeService {

	private View mContentView;

	public void setContentView(int layoutResID, int closeBtnId, int titleId, int minimizeBtnId, int frameId) {
		mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
		// View.findViewById returns null for -1 (View.NO_ID), so an unused part is passed as null.
		setContentView(mContentView, findViewById(closeBtnId), findViewById(titleId),
				findViewById(minimizeBtnId), findViewById(frameId));
	}

	/**
	 * Null before setContentView has run.
	 */
	public View findViewById(int id) {
		return mContentView == null ? null : mContentView.findViewById(id);
	}
}
