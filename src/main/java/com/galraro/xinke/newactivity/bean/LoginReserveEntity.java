/*
 * Mutable request body holding the mobile number, the captcha and the invite code.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * Body of user/mobilelogin.
 */
public class LoginReserveEntity {

    private String mobile;
    private String captcha;
    /**
     * Stays null if setInvite_code is never called, so a body can go out without an invite code.
     */
    private String invite_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
