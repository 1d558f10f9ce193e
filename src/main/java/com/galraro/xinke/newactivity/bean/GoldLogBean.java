/*
 * Holds one page of log entries, each GoldLogInfo carrying amount, memo and creation time as
 * strings.
 */
package com.galraro.xinke.newactivity.bean;

import java.util.ArrayList;

/**
 * A page of money/log.
 */
public class GoldLogBean {

    /**
     * null until filled, not an empty list, so callers must check before iterating.
     */
    private ArrayList<GoldLogInfo> data;

    public ArrayList<GoldLogInfo> getData() {
        return data;
    }

    public static class GoldLogInfo {

        private String money;
        private String memo;
        private String createtime;

        public String getMoney() {
            return money;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
