/*
 * Builds a full-screen weekly sign-in popup that fetches the week's sign configuration from the
 * server and paints one cell per weekday, plus an extra cell for a week-7 entry whose title
 * differs. The constructor wires everything and shows the window at once. The RxJava request runs
 * on an io thread, and its onNext updates the cells on the main thread while filling the list and
 * day fields that the click handlers later read. The seven day cells (while showing 补签), the sign
 * button and the second button each pass their tap to the caller's setOnDialogClickListener.
 * dismiss disposes the request so a late reply no longer reaches the views.
 */
package com.galraro.xinke.newactivity.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.SignConfigBean;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogSignIn extends PopupWindow {
    /**
     * Count of response entries whose is_sign() is 1. It starts at 0 and onNext adds to it, and
     * every signed entry counts, including each one with week 7.
     */
    private int  day = 0;
    private boolean status = false;
    /**
     * Replaced by the server's list on a successful response. The make-up handlers index it by
     * position, so cell n reads element n-1 in the order the server sent.
     */
    private List<SignConfigBean> list;
    /**
     * Handle for the config request, stored by onSubscribe so dismiss can cancel it.
     */
    private Disposable disposable;
    /**
     * Every view is looked up first because the response observer and the click listeners capture
     * them. The reply is delivered through the main-thread scheduler, so when the constructor runs
     * on the main thread the reply cannot arrive in the middle of it.
     */
    public DialogSignIn(final Context context,String content, final setOnDialogClickListener getOnDialogClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pw_dialogfilename, null);
        TextView btn_yes = convertView.findViewById(R.id.btn_quqiandao);
        final TextView tv_bq1 = convertView.findViewById(R.id.tv_bq_day1);
        final TextView tv_zqd = convertView.findViewById(R.id.tv_zqd);
        final ImageView ivclose = convertView.findViewById(R.id.iv_qdclose);
        final TextView tv_bq2 = convertView.findViewById(R.id.tv_bq_day2);
        final TextView tv_bq3 = convertView.findViewById(R.id.tv_bq_day3);
        final TextView tv_bq4 = convertView.findViewById(R.id.tv_bq_day4);
        final TextView tv_bq5 = convertView.findViewById(R.id.tv_bq_day5);
        final TextView tv_bq6 = convertView.findViewById(R.id.tv_bq_day6);
        final TextView tv_bq7 = convertView.findViewById(R.id.tv_bq_day7);
        final TextView tv_bqmq = convertView.findViewById(R.id.tv_bq_daymq);
        final TextView tv_day1 = convertView.findViewById(R.id.tv_day1);
        final TextView tv_day2 = convertView.findViewById(R.id.tv_day2);
        final TextView tv_day3 = convertView.findViewById(R.id.tv_day3);
        final TextView tv_day4 = convertView.findViewById(R.id.tv_day4);
        final TextView tv_day5 = convertView.findViewById(R.id.tv_day5);
        final TextView tv_day6 = convertView.findViewById(R.id.tv_day6);
        final TextView tv_day7 = convertView.findViewById(R.id.tv_day7);
        final TextView tv_daymq = convertView.findViewById(R.id.tv_daymq);
        RelativeLayout rlday1 = convertView.findViewById(R.id.rl_day1);
        RelativeLayout rlday2 = convertView.findViewById(R.id.rl_day2);
        RelativeLayout rlday3 = convertView.findViewById(R.id.rl_day3);
        RelativeLayout rlday4 = convertView.findViewById(R.id.rl_day4);
        RelativeLayout rlday5 = convertView.findViewById(R.id.rl_day5);
        RelativeLayout rlday6 = convertView.findViewById(R.id.rl_day6);
        RelativeLayout rlday7 = convertView.findViewById(R.id.rl_day7);
        RelativeLayout rlmq = convertView.findViewById(R.id.rl_daymq);
        final TextView btn_gfly = convertView.findViewById(R.id.btn_kgg);
        // Starts empty, so list is never null even when no successful response arrives.
        list = new ArrayList<>();
        // Monday = 1 ... Sunday = 7
        int dayOfWeek;
        // Calendar counts SUNDAY as 1 through SATURDAY as 7, so subtracting 1 gives Monday 1
        // through Saturday 6, and Sunday is mapped to 7 separately. For example, a Wednesday
        // (DAY_OF_WEEK 4) becomes 3. The day follows the device's default time zone.
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ){
            dayOfWeek = 7;
        }else {
            dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        // Fetches the configuration on an io thread and switches to the main thread before onNext
        // touches any view.
        RetrofitManager.getInstance()
                .getApiService()
                .getSignConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<List<SignConfigBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that dismiss can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<List<SignConfigBean>> result) {
                        // Only code 1 is treated as data. Any other code shows the server message
                        // as a long toast and reports it through UtilBox.postRecordError, leaving
                        // the cells and buttons as the layout inflated them.
                        if (result.getCode() == 1){
                            list = result.getData();
                            // One pass does three things per entry: it counts the entry when
                            // signed, sets the two bottom buttons when its week is today, and
                            // paints the cell for its week. Cells are chosen by getWeek(), not by
                            // position, so the response order does not affect painting.
                            for (int i=0;i<result.getData().size();i++){
                                if (result.getData().get(i).is_sign()==1){
                                    day=day+1;
                                }
                                // The entry for today decides which bottom button shows: btn_gfly
                                // once today is signed, btn_yes otherwise. If several entries
                                // share today's week, the last one in the list decides.
                                if (result.getData().get(i).getWeek()==dayOfWeek){
                                    if (result.getData().get(i).is_sign()==1){
                                        btn_gfly.setVisibility(View.VISIBLE);
                                        btn_yes.setVisibility(View.GONE);
                                    }else {
                                        btn_gfly.setVisibility(View.GONE);
                                        btn_yes.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Each cell gets one of four states. A signed entry shows 已签到. An
                                // unsigned entry shows 可签到 when its week is today, 补签 when its
                                // week is earlier, and "+gold" when its week is later. With
                                // dayOfWeek 3, an unsigned week 1 shows 补签, an unsigned week 3
                                // shows 可签到, and an unsigned week 5 with gold 20 shows +20. Each
                                // state hides that row's tv_bq view.
                                if (result.getData().get(i).getWeek() == 1){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day1.setText("已签到");
                                        tv_day1.setVisibility(View.VISIBLE);
                                        tv_bq1.setVisibility(View.GONE);
                                        // Only this row sets colors in the loop: gray for signed,
                                        // red for today and make-up. The other rows leave the text
                                        // color as it is.
                                        tv_day1.setTextColor(Color.parseColor("#999999"));
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day1.setText("可签到");
                                            tv_day1.setVisibility(View.VISIBLE);
                                            tv_bq1.setVisibility(View.GONE);
                                            tv_day1.setTextColor(Color.parseColor("#F42F1C"));
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day1.setText("补签");
                                            tv_day1.setVisibility(View.VISIBLE);
                                            tv_bq1.setVisibility(View.GONE);
                                            tv_day1.setTextColor(Color.parseColor("#F42F1C"));
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day1.setText("+"+result.getData().get(i).getGold());
                                            tv_day1.setVisibility(View.VISIBLE);
                                            tv_bq1.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 2){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day2.setText("已签到");
                                        tv_day2.setVisibility(View.VISIBLE);
                                        tv_bq2.setVisibility(View.GONE);
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day2.setText("可签到");
                                            tv_day2.setVisibility(View.VISIBLE);
                                            tv_bq2.setVisibility(View.GONE);
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day2.setText("补签");
                                            tv_day2.setVisibility(View.VISIBLE);
                                            tv_bq2.setVisibility(View.GONE);
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day2.setText("+"+result.getData().get(i).getGold());
                                            tv_day2.setVisibility(View.VISIBLE);
                                            tv_bq2.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 3){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day3.setText("已签到");
                                        tv_day3.setVisibility(View.VISIBLE);
                                        tv_bq3.setVisibility(View.GONE);
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day3.setText("可签到");
                                            tv_day3.setVisibility(View.VISIBLE);
                                            tv_bq3.setVisibility(View.GONE);
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day3.setText("补签");
                                            tv_day3.setVisibility(View.VISIBLE);
                                            tv_bq3.setVisibility(View.GONE);
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day3.setText("+"+result.getData().get(i).getGold());
                                            tv_day3.setVisibility(View.VISIBLE);
                                            tv_bq3.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 4){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day4.setText("已签到");
                                        tv_day4.setVisibility(View.VISIBLE);
                                        tv_bq4.setVisibility(View.GONE);
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day4.setText("可签到");
                                            tv_day4.setVisibility(View.VISIBLE);
                                            tv_bq4.setVisibility(View.GONE);
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day4.setText("补签");
                                            tv_day4.setVisibility(View.VISIBLE);
                                            tv_bq4.setVisibility(View.GONE);
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day4.setText("+"+result.getData().get(i).getGold());
                                            tv_day4.setVisibility(View.VISIBLE);
                                            tv_bq4.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 5){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day5.setText("已签到");
                                        tv_day5.setVisibility(View.VISIBLE);
                                        tv_bq5.setVisibility(View.GONE);
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day5.setText("可签到");
                                            tv_day5.setVisibility(View.VISIBLE);
                                            tv_bq5.setVisibility(View.GONE);
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day5.setText("补签");
                                            tv_day5.setVisibility(View.VISIBLE);
                                            tv_bq5.setVisibility(View.GONE);
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day5.setText("+"+result.getData().get(i).getGold());
                                            tv_day5.setVisibility(View.VISIBLE);
                                            tv_bq5.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 6){
                                    if (result.getData().get(i).is_sign()==1){
                                        tv_day6.setText("已签到");
                                        tv_day6.setVisibility(View.VISIBLE);
                                        tv_bq6.setVisibility(View.GONE);
                                    }else {
                                        if (dayOfWeek == result.getData().get(i).getWeek()){
                                            tv_day6.setText("可签到");
                                            tv_day6.setVisibility(View.VISIBLE);
                                            tv_bq6.setVisibility(View.GONE);
                                        }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                            tv_day6.setText("补签");
                                            tv_day6.setVisibility(View.VISIBLE);
                                            tv_bq6.setVisibility(View.GONE);
                                        }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                            tv_day6.setText("+"+result.getData().get(i).getGold());
                                            tv_day6.setVisibility(View.VISIBLE);
                                            tv_bq6.setVisibility(View.GONE);
                                        }
                                    }
                                }else if (result.getData().get(i).getWeek() == 7){
                                    // A week-7 entry titled 第7天 paints tv_day7, and any other
                                    // week-7 entry paints the tv_daymq cell. getTitle() must not
                                    // be null here. Because dayOfWeek is at most 7, the 补签 branch
                                    // is never reached for these cells: Monday to Saturday they
                                    // show "+gold", and on Sunday they show 可签到.
                                    if(result.getData().get(i).getTitle().equals("第7天")){
                                        if (result.getData().get(i).is_sign()==1){
                                            tv_day7.setText("已签到");
                                            tv_day7.setVisibility(View.VISIBLE);
                                            tv_bq7.setVisibility(View.GONE);
                                        }else {
                                            if (dayOfWeek == result.getData().get(i).getWeek()){
                                                tv_day7.setText("可签到");
                                                tv_day7.setVisibility(View.VISIBLE);
                                                tv_bq7.setVisibility(View.GONE);
                                            }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                                tv_day7.setText("补签");
                                                tv_day7.setVisibility(View.VISIBLE);
                                                tv_bq7.setVisibility(View.GONE);
                                            }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                                tv_day7.setText("+"+result.getData().get(i).getGold());
                                                tv_day7.setVisibility(View.VISIBLE);
                                                tv_bq7.setVisibility(View.GONE);
                                            }
                                        }
                                    }else {
                                        if (result.getData().get(i).is_sign()==1){
                                            tv_daymq.setText("已签到");
                                            tv_daymq.setVisibility(View.VISIBLE);
                                            tv_bqmq.setVisibility(View.GONE);
                                        }else {
                                            if (dayOfWeek == result.getData().get(i).getWeek()){
                                                tv_daymq.setText("可签到");
                                                tv_daymq.setVisibility(View.VISIBLE);
                                                tv_bqmq.setVisibility(View.GONE);
                                            }else if (dayOfWeek > result.getData().get(i).getWeek()){
                                                tv_daymq.setText("补签");
                                                tv_daymq.setVisibility(View.VISIBLE);
                                                tv_bqmq.setVisibility(View.GONE);
                                            }else if (dayOfWeek < result.getData().get(i).getWeek()){
                                                tv_daymq.setText("+"+result.getData().get(i).getGold());
                                                tv_daymq.setVisibility(View.VISIBLE);
                                                tv_bqmq.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                            // Written once after the loop; for example, three signed entries give
                            // 已签到3天.
                            tv_zqd.setText("已签到"+day+"天");
                        }else {
                            ToastUtils.showToastLong(context,result.getMsg());
                            UtilBox.postRecordError(context,result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are only reported: no toast is shown, and
                        // the cells stay as inflated. String.valueOf turns a null message into the
                        // text "null".
                        UtilBox.postRecordError(context,String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Each day cell reacts only while it reads 补签. It closes the popup first and then passes
        // that entry's getDay() to onSignClick. Cells map to list positions 0 through 6, so the
        // right entry is picked only when the response lists weeks 1 to 7 in that order.
        tv_day1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day1.getText().toString().equals("补签")){
                    // Dismissing first also disposes the request through the overridden dismiss.
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(0).getDay());
                }
            }
        });
        tv_day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day2.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(1).getDay());
                }
            }
        });
        tv_day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day3.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(2).getDay());
                }
            }
        });
        tv_day4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day4.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(3).getDay());
                }
            }
        });
        tv_day5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day5.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(4).getDay());
                }
            }
        });
        tv_day6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day6.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(5).getDay());
                }
            }
        });
        tv_day7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_day7.getText().toString().equals("补签")){
                    DialogSignIn.this.dismiss();
                    getOnDialogClickListener.onSignClick(v,list.get(6).getDay());
                }
            }
        });
        // Marks today as signed in the view at once, before the caller's onClick runs; this
        // handler itself sends no request. The header shows day+1 without storing it, so with two
        // signed entries it reads 已签到3天 while day stays 2.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the buttons keeps the same rule onNext applies: btn_gfly is visible
                // once today is signed.
                btn_yes.setVisibility(View.GONE);
                btn_gfly.setVisibility(View.VISIBLE);
                tv_zqd.setText("已签到"+(day+1)+"天");
                // Picks today's cell by dayOfWeek. On Sunday (7), both week-7 cells, tv_day7 and
                // tv_daymq, are marked, since either can hold a week-7 entry.
                if (dayOfWeek == 1){
                    tv_day1.setText("已签到");
                    tv_day1.setVisibility(View.VISIBLE);
                    tv_day1.setTextColor(Color.parseColor("#999999"));
                    tv_bq1.setVisibility(View.GONE);
                }else if (dayOfWeek == 2){
                    tv_day2.setText("已签到");
                    tv_day2.setVisibility(View.VISIBLE);
                    tv_day2.setTextColor(Color.parseColor("#999999"));
                    tv_bq2.setVisibility(View.GONE);
                }else if (dayOfWeek == 3){
                    tv_day3.setText("已签到");
                    tv_day3.setVisibility(View.VISIBLE);
                    tv_day3.setTextColor(Color.parseColor("#999999"));
                    tv_bq3.setVisibility(View.GONE);
                }else if (dayOfWeek == 4){
                    tv_day4.setText("已签到");
                    tv_day4.setVisibility(View.VISIBLE);
                    tv_day4.setTextColor(Color.parseColor("#999999"));
                    tv_bq4.setVisibility(View.GONE);
                } else if (dayOfWeek == 5){
                    tv_day5.setText("已签到");
                    tv_day5.setVisibility(View.VISIBLE);
                    tv_bq5.setVisibility(View.GONE);
                    tv_day5.setTextColor(Color.parseColor("#999999"));
                }else if (dayOfWeek == 6){
                    tv_day6.setText("已签到");
                    tv_day6.setVisibility(View.VISIBLE);
                    tv_bq6.setVisibility(View.GONE);
                    tv_day6.setTextColor(Color.parseColor("#999999"));
                }else if (dayOfWeek == 7){
                    tv_day7.setText("已签到");
                    tv_day7.setVisibility(View.VISIBLE);
                    tv_bq7.setVisibility(View.GONE);
                    tv_day7.setTextColor(Color.parseColor("#999999"));
                    tv_daymq.setText("已签到");
                    tv_daymq.setVisibility(View.VISIBLE);
                    tv_bqmq.setVisibility(View.GONE);
                    tv_daymq.setTextColor(Color.parseColor("#999999"));
                }
                // The caller is notified last, after today's cell and the header already show the
                // signed state.
                getOnDialogClickListener.onClick(v);
            }
        });
        // Shown instead of btn_yes once today is signed. Its tap goes straight to onGoguanggao and
        // leaves the popup open.
        btn_gfly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnDialogClickListener.onGoguanggao(v);
            }
        });
        // The close icon only dismisses, which also cancels a request still pending.
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Content and size are set before showAtLocation, so the window covers the whole screen
        // when shown. setFocusable(true) gives the popup input focus, so it takes key events such
        // as back.
        this.setContentView(convertView);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Black at alpha 166 of 255, dimming the screen behind the popup more heavily than the
        // red-pack popup's background.
        ColorDrawable dw = new ColorDrawable(0xa6000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.pupopWindowAnimation);
        // With clipping disabled, the window may extend past the screen bounds, for example under
        // the status bar.
        this.setClippingEnabled(false);
        // Shown from inside the constructor. Because the window is MATCH_PARENT in both
        // directions, BOTTOM gravity with zero offsets fills the screen.
        this.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
        this.setOutsideTouchable(false);
    }

    /** Closing the popup also drops a config request that has not answered yet. */
    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before onSubscribe has stored the handle.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void setUI(int dayOfWeek, List<SignConfigBean> list) {

    }

    /**
     * Callbacks to the code that created the popup. onClick fires after the sign button has
     * updated today's cell, and onGoguanggao fires for btn_gfly. onSignClick receives the tapped
     * entry's getDay() string after the popup has closed for a make-up sign.
     */
    public interface setOnDialogClickListener {
        void onClick(View v);
        void onGoguanggao(View v);
        void onSignClick(View v,String day);
    }
}
