/*
 * One page of withdrawal records; each WithdrawLogInfo holds amount, status and creation time, all
 * as strings.
 */
package com.galraro.xinke.newactivity.bean;

import java.util.ArrayList;

/**
 * A page of money/withdraw_log.
 */
public class WithdrawLogBean {

    private ArrayList<WithdrawLogInfo> data;

    public ArrayList<WithdrawLogInfo> getData() {
        return data;
    }

    public static class WithdrawLogInfo {

        private String money;
        /**
         * A string, unlike the int status of HeZuoBean, so compare it as text.
         */
        private String status;
        private String createtime;

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
