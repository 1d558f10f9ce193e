/*
 * Decides at startup whether to show a first-run consent dialog or go straight to SplashActivity,
 * using a "firstLaunch" preference that reads as true until it is written. In the dialog, confirm
 * closes it, posts a FirstCloseBeen event on the default EventBus and calls initstart, which
 * clears the flag, launches the splash screen and finishes this activity. Cancel finishes without
 * touching the flag. Two tappable titles in the message open WebActivity with a page address and a
 * type code.
 */
package com.galraro.xinke.newactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.SplashActivity;
import com.galraro.xinke.newactivity.bean.FirstCloseBeen;
import com.galraro.xinke.util.SharedPreferencesUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class StartActivity extends Activity {
    /**
     * Read once in onCreate and only used to pick between the dialog and initstart.
     */
    private boolean firstLaunch;
    SharedPreferencesUtils sharedPreferencesUtils;
/**
 * Built anew on each showFristShowPridialog call; the button listeners dismiss this instance.
 */
private DialogPlus fristShowPridialog;
    private TextView confirm_text;
    private TextView cancel_text;
    private TextView text_details;
    private  TextView msg_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // On API 21 and above the layout extends under a transparent status bar, so activity_start
        // must leave room at the top itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // With no stored value the default true applies, so a fresh install takes the dialog path.
        firstLaunch = (boolean)sharedPreferencesUtils.getParam("firstLaunch",true);
        if(firstLaunch){  showFristShowPridialog();
        }else {
            initstart();
        }

    }

    /**
     * Writing false before leaving means later launches skip the dialog; finishing removes this
     * screen so Back from the splash does not return here.
     */
    public void initstart(){
        sharedPreferencesUtils.setParam("firstLaunch", false);
        Intent intent = new Intent(StartActivity.this, SplashActivity.class);
        intent.putExtra("isFullScreen", true);
        intent.putExtra("placementId", "YOUR_PLACEMENT_ID");
        intent.putExtra("need_start_main_activity", true);
        intent.putExtra("isLoadAndShow", true);
        StartActivity.this.startActivity(intent);
        StartActivity.this.finish();
    }
    public  void showFristShowPridialog() {
        // setCancelable(false) keeps Back and taps on the overlay from closing the dialog, leaving
        // only the two buttons as exits.
        fristShowPridialog=  DialogPlus.newDialog(this)

                .setContentHolder(new ViewHolder(R.layout.privaty_dialog))
                .setOverlayBackgroundResource(R.color.msgDialogColor)
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();
        View holderView = fristShowPridialog.getHolderView();
        confirm_text=holderView.findViewById(R.id.confirm_text);
        cancel_text=holderView.findViewById(R.id.cancel_text);
       msg_text=holderView.findViewById(R.id.msg_text);
       confirm_text.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               fristShowPridialog.dismiss();
               // The event is posted before initstart finishes this activity, so subscribers are
               // notified while it still exists.
               EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"));
               initstart();
           }
       });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is not written here, so the next launch shows the dialog again.
                finish();
            }
        });
        // The span offsets below are tied to this text: 10 to 16 covers the first bracketed title
        // 《用户协议》 (characters 10 through 15, end exclusive) and 17 to 23 covers 《隐私政策》; changing
        // the wording means recomputing both ranges.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder("1、您可以查看完整版《用户协议》和《隐私政策》以便于了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。");
        msg_text.setTextColor(getResources().getColor(R.color.main_textcolorB));
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override//重写父类点击事件
            public void onClick(View widget) {
                Intent intent =new Intent(StartActivity.this,WebActivity.class);
                intent.putExtra("data", "http://xinke.example/article/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
                // Type 0 goes with the user agreement page and type 1 with the privacy policy
                // page.
                intent.putExtra("type",0);
                startActivity(intent);
            }
            @Override//重写父类updateDrawState方法，设置链接文字颜色并去掉下划线
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // An opaque ARGB colour for link text, with the underline turned off after the
                // default drawing state is applied.
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override//重写父类点击事件
            public void onClick(View widget) {
                Intent intent =new Intent(StartActivity.this,WebActivity.class);
                intent.putExtra("data", "http://xinke.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                intent.putExtra("type",1);
                startActivity(intent);

            }
            @Override//重写父类updateDrawState方法，设置链接文字颜色并去掉下划线
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg_text.setText(mSpannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan
        // handlers.
        msg_text.setMovementMethod(LinkMovementMethod.getInstance());
        fristShowPridialog.show();
    }

}
