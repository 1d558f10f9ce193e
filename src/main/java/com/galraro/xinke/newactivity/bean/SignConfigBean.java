package com.galraro.xinke.newactivity.bean;

/**
 * One day of the weekly sign-in from sign/sign_config. week runs 1..7 from Monday; is_sign 1 =
 * signed; day is what sign/patch_sign takes back.
 */
public class SignConfigBean {

    /**
     * Both are primitives. A missing is_sign reads as 0 (unsigned), and a missing week reads as 0,
     * which matches no weekday.
     */
    private int is_sign;
    private int week;
    private String gold;
    private String title;
    /**
     * day is handed back unchanged, so it stays the server's text.
     */
    private String day;

    public int is_sign() {
        return is_sign;
    }

    public int getWeek() {
        return week;
    }

    public String getGold() {
        return gold;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }
}
