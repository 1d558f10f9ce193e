package com.galraro.xinke.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The "resend code" countdown on a TextView: while it runs the view reads "Ns后重新获取" and
 * cannot be tapped; when it ends it reads "重新获取" and can be tapped again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, not only the first, so the view stays locked for the whole countdown.
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        mTextView.setText(secondsLeft(millisUntilFinished) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // The text changes before the view is re-enabled.
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
    }

    /** Whole seconds left, rounded up, so a 60 s countdown starts at 60 and ends at 1. */
    static long secondsLeft(long millisUntilFinished) {
        // Adding 999 rounds up: 59001 ms shows 60, 1000 ms shows 1, 1 ms shows 1, 0 shows 0.
        return (millisUntilFinished + 999) / 1000;
    }
}
