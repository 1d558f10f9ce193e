/*
 * Holder of a welfare row's name, intro text and gold value.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A welfare row from guanggaowei/getActivity.
 */
public class FuLiListBean {

    private String ad_name;
    private String jianjie;
    private String gold;

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    /**
     * gold has no setter, unlike ad_name and jianjie, so code cannot change it once filled.
     */
    public String getGold() {
        return gold;
    }
}
