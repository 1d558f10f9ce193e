/*
 * A full-screen popup for a red-packet offer, anchored at the bottom, that shows itself as soon as
 * it is constructed. It forwards each button tap to a listener supplied by the caller. The islogin
 * flag decides which controls appear: the login button when false, or the double-receive row when
 * true. Only the close icon dismisses the popup itself. The login, normal and double buttons leave
 * closing to the listener.
 */
package com.galraro.xinke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.bean.SignConfigBean;

import java.util.List;

public class DialogNewRedPack extends PopupWindow {

    private int day = 0;
    private boolean status = false;
    private List<SignConfigBean> list;

    public  DialogNewRedPack(Context mContext, String message, Boolean islogin, final setOnDialogClickListener onDialogClick) {

        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_dialognewredpack, null);

        TextView btnLogin = view.findViewById(R.id.btn_login_receive);
        TextView btnputong = view.findViewById(R.id.btn_putong_receive);
        TextView btndouble = view.findViewById(R.id.btn_double_receive);
        LinearLayout lldoublr = view.findViewById(R.id.ll_new_double);
        ImageView colsd = view.findViewById(R.id.pw_newpackclose);

        // islogin is unboxed here, so passing null throws a NullPointerException. The login button
        // and the double row are shown exclusively, while the normal-receive button is never
        // toggled and keeps its layout visibility.
        if(islogin){
            btnLogin.setVisibility(View.GONE);
            lldoublr.setVisibility(View.VISIBLE);
        }else{
            btnLogin.setVisibility(View.VISIBLE);
            lldoublr.setVisibility(View.GONE);
        }

        // 设置按钮监听
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogClick.goLogin(view);
            }
        });
        btnputong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogClick.goPuTong(view);
            }
        });
        btndouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogClick.goDouble(view);
            }
        });

        colsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the listener is notified, so the callback runs
                // with the window already closing.
                dismiss();
                onDialogClick.onfinishClick(view);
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
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pupopWindowAnimation);

        // 允许弹出窗体超出屏幕边界
        this.setClippingEnabled(false);
        // The popup is shown from inside the constructor, so content view and size must be set
        // before this call, and callers receive an already visible window.
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        this.setOutsideTouchable(false);


    }

    /**
     * Each callback receives the tapped view. goLogin, goPuTong and goDouble fire without
     * dismissing, so implementations choose whether to close the popup. onfinishClick fires only
     * after dismiss.
     */
    public interface setOnDialogClickListener {
        public void goLogin(View v);

        public void goPuTong(View v);

        public void goDouble(View v);

        public void onfinishClick(View v);

    }
}
