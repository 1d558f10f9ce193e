/*
 * Abstract base for activities. onCreate locks portrait, registers the instance with
 * ActivityManagerUtil, keeps the screen on and applies the status bar colour. It then calls the
 * subclass hooks initView, initData and setListener in that order, so views exist before data and
 * listeners use them. onDestroy removes the instance from the same registry. One loading dialog is
 * held in mDialog: showLoading shows at most one at a time, and dismissLoading closes and clears
 * it.
 */
package com.galraro.xinke.newactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.galraro.xinke.util.ActivityManagerUtil;
import com.galraro.xinke.util.CustomProgressDialog;
import com.galraro.xinke.util.StatusBarUtils;

public abstract class BaseActivity extends Activity {

	protected abstract void initData();

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void setListener();

	protected Dialog mDialog;

	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			boolean mBoolean = savedInstanceState.getBoolean("key");
		}
		ActivityManagerUtil.getInstance().pushOneActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext  = this;
		// Protected so a subclass can override the colour; it runs before initView.
		setStatusBarColor();
		initView(savedInstanceState);
		initData();
		setListener();

	}



	protected void setStatusBarColor() {
		StatusBarUtils.setStatusBarColor(this);
	}


	@Override
	protected void onDestroy() {
		ActivityManagerUtil.getInstance().popOneActivity(this);
		super.onDestroy();

	}
	/**
	 * 展示loading
	 */
	public void showLoading() {
		// Skipped once the activity is finishing, so no dialog is opened on a closing window.
		if (isFinishing()){
			return;
		}
		// A dialog that is already visible is reused, so repeated calls never stack dialogs.
		if (null != mDialog && mDialog.isShowing()) {
			return;
		}
		mDialog = null;
		mDialog = CustomProgressDialog.createLoadingDialog(this, "");
		mDialog.show();
	}

	/**
	 * 取消loading
	 */
	public void dismissLoading() {

		// Only a visible dialog is dismissed and cleared.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}


}
