/*
 * Shows a full-screen popup that renders the given content text in a red-to-orange gradient and
 * plays a scale-in animation on its card. The constructor builds and shows the window at once, and
 * tapping either the picture or the close icon dismisses it.
 */
package com.galraro.xinke.newactivity.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.bean.SignConfigBean;
import com.galraro.xinke.util.ShaderSpan;
import com.galraro.xinke.util.UIUtils;

import java.util.List;

public class DialogRedPack extends PopupWindow {
    private int  day = 0;
    private boolean status = false;
    private List<SignConfigBean> list;
    private AnimationDrawable animationDrawable;
    public DialogRedPack(final Context context, String content, final setOnDialogClickListener getOnDialogClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pw_dialogredpack, null);
        final ImageView ivclose = convertView.findViewById(R.id.iv_rpclose);
        final ImageView imageView = convertView.findViewById(R.id.rpimageView);
        final TextView tvgold = convertView.findViewById(R.id.tv_rp_gold);
        final RelativeLayout rl_rp = convertView.findViewById(R.id.rl_rp);
        SpannableString spannableString = new SpannableString(content);
        // The gradient runs from (20,80) to (0, text size) with the two colors spread evenly,
        // because the positions array is null; CLAMP repeats the end colors outside that span.
        LinearGradient gradient = new LinearGradient(20, 80, 0, tvgold.getTextSize(), new int[]{Color.parseColor("#F60F0B"), Color.parseColor("#FF8521")}, null, Shader.TileMode.CLAMP);
        // Spanning 0 to content.length() covers every character; an empty content gives a
        // zero-length span.
        spannableString.setSpan(new ShaderSpan(gradient), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvgold.setText(spannableString);
        // The entrance animation starts on the card before the window is shown.
        UIUtils.startScaleInAnim(context,rl_rp);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Content and size are set before showAtLocation, so the popup is visible as soon as the
        // constructor returns. 0x50000000 is black at alpha 80 of 255, a light dim behind it.
        this.setContentView(convertView);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.pupopWindowAnimation);
        this.setClippingEnabled(false);
        this.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
        this.setOutsideTouchable(false);
    }

    private void setUI(int dayOfWeek, List<SignConfigBean> list) {

    }

    public interface setOnDialogClickListener {

    }
}
