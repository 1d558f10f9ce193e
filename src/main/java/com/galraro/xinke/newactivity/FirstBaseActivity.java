/*
 * Abstract base for full-screen activities, with the same lifecycle order as BaseActivity.
 * onCreate locks portrait, registers with ActivityManagerUtil and calls initView, initData and
 * setListener in that order; onDestroy unregisters. It sets FLAG_FULLSCREEN instead of keeping the
 * screen on, and applies no status bar colour. showLoading and dismissLoading share one mDialog,
 * so at most one loading dialog is visible.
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

public abstract class FirstBaseActivity extends Activity {

	protected abstract void initData();

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void setListener();

	protected Dialog mDialog;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			boolean mBoolean = savedInstanceState.getBoolean("key");
		}
		ActivityManagerUtil.getInstance().pushOneActivity(this);
		// Set before initView, so subclass layouts get the window without a status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		initView(savedInstanceState);
		initData();
		setListener();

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
		if (isFinishing()){
			return;
		}
		// Returns while a dialog is visible, so calls never stack.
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

		// A created but hidden dialog is left as is.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}


}
