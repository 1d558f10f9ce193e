/*
 * Mutable holder of one report's fields, each with a getter and a setter; every field is a string
 * except reward, a nullable Boolean.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * One ad impression report; its JSON is AES-encrypted into SendEcpmBean.m.
 */
public class ECPMBean {

    /**
     * Kept as a string, so any numeric value keeps exactly the text form the caller set.
     */
    private String ecpm;
    private String prime_rit;
    /**
     * Also a string, so its unit and format are whatever the caller writes.
     */
    private String time;
    private String trans_id;
    private String user_id;
    private String scene;
    private String ad_id;
    private String ad_network;
    private String log_id;
    /**
     * Set on its own, separately from ecpm; nothing here checks one against the other.
     */
    private String loadEcpm;
    private String ad_uuid;
    /**
     * A Boolean object, not a primitive, so it can be null as well as true or false: getReward
     * returns null until setReward is called, and unboxing that null into a boolean throws.
     */
    private Boolean reward;

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getPrime_rit() {
        return prime_rit;
    }

    public void setPrime_rit(String prime_rit) {
        this.prime_rit = prime_rit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_network() {
        return ad_network;
    }

    public void setAd_network(String ad_network) {
        this.ad_network = ad_network;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getLoadEcpm() {
        return loadEcpm;
    }

    public void setLoadEcpm(String loadEcpm) {
        this.loadEcpm = loadEcpm;
    }

    public String getAd_uuid() {
        return ad_uuid;
    }

    public void setAd_uuid(String ad_uuid) {
        this.ad_uuid = ad_uuid;
    }

    public Boolean getReward() {
        return reward;
    }

    public void setReward(Boolean reward) {
        this.reward = reward;
    }
}
