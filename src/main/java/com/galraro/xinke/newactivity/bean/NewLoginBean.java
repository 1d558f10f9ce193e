package com.galraro.xinke.newactivity.bean;

/**
 * Answer of user/index, user/mobilelogin and user/wxlogin. A null userinfo means logged out.
 */
public class NewLoginBean {

    private Userinfo userinfo;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * is_vip and is_new are read through is_vip()/is_new() only: Kotlin callers use both the
     * property form and the call form, which a second getIs_xxx getter would make ambiguous.
     */
    public static class Userinfo {

        /**
         * token is read only through a non-null userinfo, since a null userinfo means logged out.
         */
        private String token;
        private Integer user_id;
        /**
         * user_id and id are both boxed, so either stays null when the answer lacks it.
         */
        private Integer id;
        private String avatar;
        private Integer is_vip;
        private String mobile;
        /**
         * money is the server's text. Parse it before doing arithmetic.
         */
        private String money;
        private String nickname;
        private String username;
        private String bind_ali_account;
        private String bind_ali_name;
        private String playcount;
        /**
         * agent_switch stays a string flag and is not converted here.
         */
        private String agent_switch;
        /** "0" = a new user. */
        private String is_new;
        /** Base64 of the user's AES key for the eCPM report. */
        private String vi;

        public String getToken() {
            return token;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public Integer getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * This returns the boxed value. Comparing it with an int unboxes it, which throws when the
         * answer had no is_vip.
         */
        public Integer is_vip() {
            return is_vip;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getBind_ali_account() {
            return bind_ali_account;
        }

        public String getBind_ali_name() {
            return bind_ali_name;
        }

        public String getPlaycount() {
            return playcount;
        }

        public String getAgent_switch() {
            return agent_switch;
        }

        public String is_new() {
            return is_new;
        }

        public String getVi() {
            return vi;
        }
    }
}
