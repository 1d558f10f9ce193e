// Stands in for the drama detail widget of the Pangle short-drama SDK (DJX): a plain fragment, no
// video. It shows the drama's title and "第N集/共M集", plays an episode (a state and a position; every
// episode lasts EPISODE_MSEC), pauses and continues on a tap, moves between episodes, seeks and lists
// the episodes in a dialog, and reports all of it to the app's IDJXDramaListener, whose custom view
// it lays over the player. Episodes past the drama's free ones stay locked until the unlock flow of
// IDJXDramaUnlockListener ends in an unlock. Public only because FragmentManager requires it; apps
// get it as an IDJXWidget from DJXSdk.factory().
package com.bytedance.sdk.djx;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DJXDramaDetailFragment extends Fragment implements IDJXWidget {
    private static final String TAG = "DJXDramaDetail";
    static final long EPISODE_MSEC = 90_000;

    private DJXWidgetDramaDetailParams params;
    private DJXDrama drama;
    /** Given once to createCustomView and kept current; the other callbacks get copies. */
    private final Map<String, Object> pageMap = new HashMap<>();
    private int current;
    private int pending;
    private boolean playing;
    private long position;
    private UnlockFlow unlockFlow;

    private TextView titleView;
    private TextView episodeView;
    private TextView progressView;
    private TextView stateView;
    private TextView lockView;
    private View backView;
    private View bottomInfo;
    private View adView;
    private FrameLayout customContainer;

    public DJXDramaDetailFragment() {
    }

    static DJXDramaDetailFragment create(DJXWidgetDramaDetailParams params) {
        DJXDramaDetailFragment fragment = new DJXDramaDetailFragment();
        fragment.params = params;
        fragment.drama = params.drama;
        if (params.drama != null) {
            DJXDrama d = params.drama;
            fragment.pageMap.put("drama_id", d.id);
            fragment.pageMap.put("title", d.title);
            fragment.pageMap.put("desc", d.desc);
            fragment.pageMap.put("total", d.total);
            fragment.pageMap.put("status", d.status);
            fragment.pageMap.put("index", Math.max(1, d.index));
        }
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public DJXDrama getDrama() {
        return drama;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);
        if (drama == null) {
            root.addView(text(ctx, "剧集不可用", 16), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            return root;
        }
        root.setOnClickListener(v -> togglePause());

        stateView = text(ctx, "", 22);
        root.addView(stateView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout top = new LinearLayout(ctx);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setPadding(dp(ctx, 16), dp(ctx, 12), dp(ctx, 16), 0);
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text(ctx, "‹ 返回", 16);
        back.setPadding(0, 0, dp(ctx, 12), 0);
        back.setOnClickListener(v -> requireActivity().onBackPressed());
        backView = back;
        row.addView(back);
        titleView = text(ctx, drama.title, 18);
        row.addView(titleView);
        top.addView(row);
        episodeView = text(ctx, "", 14);
        top.addView(episodeView);
        progressView = text(ctx, "", 12);
        progressView.setTextColor(Color.LTGRAY);
        top.addView(progressView);
        root.addView(top, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(ctx);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(dp(ctx, 16), 0, dp(ctx, 16), dp(ctx, 16));
        TextView desc = text(ctx, drama.desc, 14);
        desc.setMaxLines(2);
        bottom.addView(desc);
        TextView gallery = text(ctx, "选集 · 共" + drama.total + "集 >", 14);
        gallery.setOnClickListener(v -> openDramaGallery());
        bottom.addView(gallery);
        bottomInfo = bottom;
        root.addView(bottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        customContainer = new FrameLayout(ctx);
        root.addView(customContainer, new FrameLayout.LayoutParams(-1, -1));

        lockView = text(ctx, "", 18);
        lockView.setGravity(Gravity.CENTER);
        lockView.setBackgroundColor(0xCC000000);
        lockView.setOnClickListener(v -> startUnlock());
        root.addView(lockView, new FrameLayout.LayoutParams(-1, -1));

        // The SDK's own rewarded ad (MODE_COMMON): a blank full-screen view with a close control.
        FrameLayout ad = new FrameLayout(ctx);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setClickable(true);
        ad.addView(text(ctx, "广告", 20), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = text(ctx, "关闭", 16);
        close.setPadding(dp(ctx, 16), dp(ctx, 16), dp(ctx, 16), dp(ctx, 16));
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> closeStandInAd());
        ad.setVisibility(View.GONE);
        adView = ad;
        root.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        if (drama == null) {
            return;
        }
        IDJXDramaListener listener = params.listener;
        if (listener != null) {
            View custom = listener.createCustomView(customContainer, pageMap);
            if (custom != null) {
                customContainer.addView(custom);
            }
        }
        int start = pending > 0 ? pending : current > 0 ? current : Math.max(1, drama.index);
        pending = 0;
        showEpisode(start);
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (getView() == null) {
            pending = index;
        } else {
            showEpisode(index);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (getView() == null || current == 0 || isLocked(current)) {
            return;
        }
        // Position changes only here and is reset to 0 in showEpisode. Nothing moves it forward
        // while playing is true, so the progress line stays at the seek point and an episode never
        // ends by itself, unlike the SDK's player, which runs through the video.
        position = Math.max(0, Math.min(msec, EPISODE_MSEC));
        render();
    }

    @Override
    public void openDramaGallery() {
        if (getContext() == null || drama == null) {
            return;
        }
        String[] items = new String[drama.total];
        for (int i = 1; i <= drama.total; i++) {
            items[i - 1] = "第" + i + "集" + (isLocked(i) ? "（未解锁）" : "") + (i == current ? "（播放中）" : "");
        }
        new AlertDialog.Builder(getContext())
                .setTitle(drama.title + " · 共" + drama.total + "集")
                .setItems(items, (dialog, which) -> setCurrentDramaIndex(which + 1))
                .show();
    }

    private void showEpisode(int index) {
        if (index < 1 || index > drama.total) {
            Log.w(TAG, "no episode " + index + " in " + drama.title);
            return;
        }
        unlockFlow = null;
        adView.setVisibility(View.GONE);
        current = index;
        drama.index = index;
        position = 0;
        playing = false;
        pageMap.put("index", index);
        if (params.listener != null) {
            params.listener.onDJXPageChange(index - 1, new HashMap<>(pageMap));
        }
        if (isLocked(index)) {
            render();
            startUnlock();
        } else {
            play();
        }
    }

    private void play() {
        playing = true;
        render();
        if (params.listener != null) {
            params.listener.onDJXVideoPlay(new HashMap<>(pageMap));
        }
    }

    private void togglePause() {
        if (current == 0) {
            return;
        }
        if (isLocked(current)) {
            startUnlock();
            return;
        }
        playing = !playing;
        render();
        if (params.listener != null) {
            if (playing) {
                params.listener.onDJXVideoContinue(new HashMap<>(pageMap));
            } else {
                params.listener.onDJXVideoPause(new HashMap<>(pageMap));
            }
        }
    }

    private boolean isLocked(int index) {
        return !DJXServiceImpl.get().isUnlocked(drama, index);
    }

    private void startUnlock() {
        if (unlockFlow != null && unlockFlow.episode == current) {
            return;
        }
        IDJXDramaUnlockListener listener = params.unlockListener;
        if (listener == null) {
            Log.w(TAG, "no unlock listener: episode " + current + " stays locked");
            render();
            return;
        }
        UnlockFlow flow = new UnlockFlow(current);
        unlockFlow = flow;
        render();
        listener.unlockFlowStart(drama, flow, new HashMap<>(pageMap));
    }

    private void unlocked(UnlockFlow flow) {
        if (unlockFlow != flow) {
            return;
        }
        unlockFlow = null;
        DJXServiceImpl.get().unlock(drama.id, flow.episode);
        if (getView() != null && current == flow.episode) {
            play();
        }
    }

    /**
     * Closing this blank view counts as a finished rewarded ad and unlocks the episode, however
     * soon it is tapped. With a real rewarded ad, closing early earns no reward. The unlock
     * happens only when onConfirm reached the MODE_COMMON branch (adShown) for the flow that is
     * still current.
     */
    private void closeStandInAd() {
        adView.setVisibility(View.GONE);
        UnlockFlow flow = unlockFlow;
        if (flow != null && flow.adShown) {
            unlocked(flow);
        }
    }

    private void render() {
        if (getView() == null) {
            return;
        }
        boolean locked = isLocked(current);
        titleView.setText(drama.title);
        episodeView.setText("第" + current + "集/共" + drama.total + "集");
        progressView.setText(time(position) + " / " + time(EPISODE_MSEC));
        stateView.setText(locked ? "" : playing ? "播放中" : "已暂停");
        lockView.setVisibility(locked ? View.VISIBLE : View.GONE);
        lockView.setText("第" + current + "集未解锁\n" + (unlockFlow != null ? "解锁中…" : "点击解锁"));
        backView.setVisibility(params.detailConfig != null && params.detailConfig.isHideBack() ? View.GONE : View.VISIBLE);
        bottomInfo.setVisibility(params.detailConfig != null && params.detailConfig.isHideBottomInfo() ? View.GONE : View.VISIBLE);
    }

    private static String time(long msec) {
        long s = msec / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    private static int dp(Context ctx, int value) {
        return Math.round(value * ctx.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context ctx, String s, int sp) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** One unlock flow for one locked episode; stale once the user has moved on. */
    private final class UnlockFlow implements IDJXDramaUnlockListener.UnlockCallback {
        final int episode;
        boolean adShown;

        UnlockFlow(int episode) {
            this.episode = episode;
        }

        @Override
        public void onConfirm(DJXDramaUnlockInfo info) {
            onMain(() -> {
                if (unlockFlow != this) {
                    return;
                }
                if (info == null || info.dramaId != drama.id || info.index != episode) {
                    Log.w(TAG, "unlock confirmed for another episode; episode " + episode + " stays locked");
                    return;
                }
                if (info.method == DJXDramaUnlockMethod.METHOD_PAID) {
                    unlocked(this);
                } else if (params.adMode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                    params.unlockListener.showCustomAd(drama, new AdCallback(this));
                } else if (getView() != null) {
                    adShown = true;
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onCancel() {
            onMain(() -> {
                if (unlockFlow == this) {
                    unlockFlow = null;
                    render();
                }
            });
        }
    }

    /** The app's own rewarded ad for one unlock flow (MODE_SPECIFIC). */
    private final class AdCallback implements IDJXDramaUnlockListener.CustomAdCallback {
        private final UnlockFlow flow;

        AdCallback(UnlockFlow flow) {
            this.flow = flow;
        }

        @Override
        public void onShow(String adId) {
            Log.d(TAG, "app ad shown for episode " + flow.episode + ": " + adId);
        }

        @Override
        public void onRewardVerify(DJXRewardAdResult result) {
            onMain(() -> {
                if (result != null && result.isRewardVerify()) {
                    unlocked(flow);
                } else {
                    Log.w(TAG, "reward not verified; episode " + flow.episode + " stays locked");
                }
            });
        }

        @Override
        public void onError() {
            Log.w(TAG, "app ad failed; episode " + flow.episode + " stays locked");
        }
    }
}
