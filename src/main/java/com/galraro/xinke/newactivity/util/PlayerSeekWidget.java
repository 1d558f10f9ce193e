package com.galraro.xinke.newactivity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.qiniu.qmedia.component.player.QIPlayerControlHandler;

/**
 * 播放进度条：进度单位为毫秒，用户拖动时让所绑定的播放器跳到该位置
 */
public class PlayerSeekWidget extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private QIPlayerControlHandler playerControlHandler;

    public PlayerSeekWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar listens to itself; setting another listener elsewhere stops user seeks.
        setOnSeekBarChangeListener(this);
    }

    /**
     * Binds the bar to a player and shows that player's current position.
     */
    public void setPlayerControlHandler(QIPlayerControlHandler handler) {
        playerControlHandler = handler;
        // handler must not be null. The cast to int keeps positions up to 2147483647 ms, about
        // 24.8 days. The max is not set here, so it must already match the media length.
        setProgress((int) handler.getCurrentPosition());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's drags seek; progress set from code does not.
        if (fromUser && playerControlHandler != null) {
            playerControlHandler.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
