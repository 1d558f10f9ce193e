/*
 * Groups short-play entries into typed rows: each VideoItemBean has an int type and its own entry
 * list. Both lists start empty and the getters return the lists themselves, so callers fill them
 * in place.
 */
package com.galraro.xinke.bean;

import com.galraro.xinke.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local grouping of list rows for the grid adapters; never read from JSON.
 */
public class VideoBean {

    private List<VideoItemBean> list = new ArrayList<>();

    public List<VideoItemBean> getList() {
        return list;
    }

    public static class VideoItemBean {

        private List<ShortPlayListBean.InfoData> bztj = new ArrayList<>();
        private int type;

        public List<ShortPlayListBean.InfoData> getBztj() {
            return bztj;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
