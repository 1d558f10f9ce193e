package com.galraro.xinke.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The automatic-unlock countdown of the unlock dialog: the view reads "Ns后自动解锁" while it
 * runs. The callback hears going() on every tick and success() when the time is up.
 */
public class CountDownTimerUtilsJieSuo extends CountDownTimer {

    public interface Callback {
        void going();

        void success();
    }

    private final TextView mTextView;
    private final Callback mCallback;

    public CountDownTimerUtilsJieSuo(TextView textView, long millisInFuture, long countDownInterval, Callback callback) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up like CountDownTimerUtils.secondsLeft: 4500 ms left shows 5s.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后自动解锁");
        if (mCallback != null) {
            // going() runs on every tick, after the text has been updated.
            mCallback.going();
        }
    }

    @Override
    public void onFinish() {
        // The text changes before success(), so the view reads 正在解锁 while the unlock runs.
        mTextView.setText("正在解锁");
        if (mCallback != null) {
            mCallback.success();
        }
    }
}
