package com.galraro.xinke.newactivity.bean;

import java.util.ArrayList;

/**
 * Answer of money/withdraw_config: the amounts a user may withdraw.
 */
public class WithdrawConfigBean {

    /**
     * The amounts are strings in server order. The field stays null when the answer lacks the
     * list.
     */
    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }
}
