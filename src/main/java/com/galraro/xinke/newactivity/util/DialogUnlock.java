/*
 * Shows a full-screen popup offering two unlock choices and the remaining play count, and forwards
 * each button press to the caller's listener. For a logged-in user it also starts a countdown on
 * tvDjsjs; when that countdown succeeds it sets isStatus and calls onGGClick as if the GG button
 * were pressed. Both unlock buttons cancel the countdown unless it already succeeded, then drop
 * it. The close button dismisses the popup, stops the countdown and calls onfinishClick. The
 * constructor displays the popup itself, so creating it is enough to show it.
 */
package com.galraro.xinke.newactivity.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.newactivity.bean.SignConfigBean;
import com.galraro.xinke.util.AppUtils;
import com.galraro.xinke.utils.CountDownTimerUtilsJieSuo;

import java.util.List;

public class DialogUnlock extends PopupWindow {
    private Context context;
    private int day = 0;
    private boolean status = false;
    private List<SignConfigBean> list;

    public interface setOnDialogClickListener {
        void onGGClick(View v);

        void onCiShuClick(View v);

        void onfinishClick(View v);
    }

    /**
     * Stays null for a logged-out user, and is set back to null after any button press.
     */
    private CountDownTimerUtilsJieSuo ctimer = null;
    /**
     * Becomes true only in the countdown's success callback, which tells the button handlers the
     * timer has already finished.
     */
    private Boolean isStatus = false;

    public DialogUnlock(Context context, String zhifutype, final setOnDialogClickListener onDialogClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pw_dialogunlock, null);
        TextView tvSycs = view.findViewById(R.id.tv_sycs);
        TextView btnGgjs = view.findViewById(R.id.btn_ggjs);
        TextView btnCsjs = view.findViewById(R.id.btn_csjs);
        ImageView pwJsclose = view.findViewById(R.id.pw_jsclose);
        TextView tvDjsjs = view.findViewById(R.id.tv_djsjs);

        // The count is read once, at construction, and is not refreshed while the popup stays
        // open.
        tvSycs.setText("剩余次数：" + MySelfInfo.getInstance().getPlaycount());
        if(AppUtils.isLogin()) {
            tvDjsjs.setVisibility(View.VISIBLE);
            // The timer writes to tvDjsjs and gets 5000 and 1000 as its timing arguments.
            ctimer = new CountDownTimerUtilsJieSuo(tvDjsjs, 5000, 1000, new CountDownTimerUtilsJieSuo.Callback() {
                @Override
                public void going() {
                    // Stops the countdown once the popup has been dismissed, so it cannot finish
                    // and unlock after the popup closes.
                    if (!isShowing()) {
                        ctimer.cancel();
                    }
                }

                @Override
                public void success() {
                    isStatus = true;
                    // Here the listener receives the root view, not the button that a tap would
                    // pass.
                    onDialogClick.onGGClick(view);
                }
            });
            ctimer.start();
        }else{
            tvDjsjs.setVisibility(View.GONE);
        }

        btnGgjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isLogin()){
                    if (!isStatus) {
                        if (ctimer != null) {
                            ctimer.cancel();
                        }
                    }
                    // The field is cleared even when the timer already succeeded, so a later press
                    // finds null and skips cancel.
                    ctimer = null;
                }

                onDialogClick.onGGClick(v);

            }
        });
        btnCsjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isLogin()) {
                    if (!isStatus) {
                        if (ctimer != null) {
                            ctimer.cancel();
                        }
                    }
                    ctimer = null;
                }

                onDialogClick.onCiShuClick(v);
            }
        });
        pwJsclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before stopping the timer, and passes the root view to onfinishClick.
                DialogUnlock.this.dismiss();
                if(AppUtils.isLogin()) {
                    if (ctimer != null) {
                        ctimer.cancel();
                    }
                    ctimer = null;
                }
                onDialogClick.onfinishClick(view);
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        // A translucent black background dims the screen behind the full-screen content.
        this.setBackgroundDrawable(new ColorDrawable(0x90000000));

        this.setAnimationStyle(R.style.pupopWindowAnimation);
        this.setClippingEnabled(false);

        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Applied after showAtLocation, so the popup is already visible when outside touches are
        // turned off.
        this.setOutsideTouchable(false);
    }

    private void setUI(int day, List<SignConfigBean> list) {

    }

}
