/*
 * A full-screen popup with two choices, anchored at the bottom, that shows itself on construction.
 * For either button it calls the listener first and then dismisses itself. The qsnzdl button maps
 * to onClick and qkq maps to goTeenagers. Its backdrop uses alpha 0x50, a lighter dim than the
 * 0x80 of the red-packet popup.
 */
package com.galraro.xinke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.bean.SignConfigBean;

import java.util.List;

public class DialogQSNName extends PopupWindow {

    private int day = 0;
    private boolean status = false;
    private List<SignConfigBean> list;

    public DialogQSNName(Context mContext, String message, final setOnDialogClickListener onDialogClick) {

        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialogqsnname, null);

        TextView qsnzdl = view.findViewById(R.id.btn_qsnzdl);
        TextView qkq = view.findViewById(R.id.btn_qkq);
        qsnzdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it sees the popup still showing.
                onDialogClick.onClick(view);
                dismiss();
            }
        });

        qkq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogClick.goTeenagers(view);
                dismiss();
            }
        });


        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pupopWindowAnimation);

        // 允许弹出窗体超出屏幕边界
        this.setClippingEnabled(false);
        // The popup is shown in the constructor after its content and size are set, so callers get
        // a popup that is already visible.
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        this.setOutsideTouchable(false);

    }

    /**
     * Both callbacks are followed by dismiss, so implementations need not close the popup
     * themselves.
     */
    public interface setOnDialogClickListener {
        public void onClick(View v);
        public void goTeenagers(View v);

    }
}
