/*
 * Keeps one process-wide user record. getInstance creates it lazily, setmContext refills it from
 * storage, the setters change single fields, and reset empties it. The stored "login_bean" is the
 * whole server envelope as JSON, parsed back with Gson, so it must keep that shape. In this class
 * only reset writes to storage.
 */
package com.galraro.xinke.model;

import android.content.Context;
import android.text.TextUtils;

import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The logged-in user, held in memory. The screens fill it from each user answer; at start it is
 * filled again from the stored "login_bean" while a token is stored.
 */
public class MySelfInfo {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MySelfInfo instance;

    private Context mContext;
    /**
     * Becomes true only after a complete restore in setmContext or through the login setters;
     * reset sets it back to false.
     */
    private boolean login;
    /** 0 while nobody is signed in: the ad requests send it as the guest's user id. */
    private Integer uid = 0;
    private String avatar;
    private Integer id;
    private Integer is_vip;
    private String mobile;
    private String money;
    private String nickname;
    private String username;
    private String bind_ali_account;
    private String bind_ali_name;
    private String agent_switch;
    private String playcount;
    private String is_new;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    /** Called by App after LocalDataConfigImpl.init; restores the last stored login. */
    public void setmContext(Context context) {
        mContext = context;
        LocalDataConfigImpl config = LocalDataConfigImpl.getLocalDataConfigImpl();
        String json = config.getString("login_bean", "");
        // Both the token and the stored answer must be present. If either is empty, every field
        // keeps its current value, e.g. a token without "login_bean" leaves login false.
        if (TextUtils.isEmpty(config.getString("token", "")) || TextUtils.isEmpty(json)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a NewLoginBean
        // for data. Malformed JSON makes Gson throw, and nothing here catches it.
        ResponseDataBaseBean<NewLoginBean> bean = new Gson().fromJson(json,
                new TypeToken<ResponseDataBaseBean<NewLoginBean>>() { }.getType());
        // An envelope without data or userinfo restores nothing and leaves the user logged out.
        if (bean == null || bean.getData() == null || bean.getData().getUserinfo() == null) {
            return;
        }
        NewLoginBean.Userinfo user = bean.getData().getUserinfo();
        // uid takes the answer's user_id, while id below takes its id, so the two fields can
        // differ.
        uid = user.getUser_id();
        avatar = user.getAvatar();
        id = user.getId();
        is_vip = user.is_vip();
        mobile = user.getMobile();
        money = user.getMoney();
        nickname = user.getNickname();
        username = user.getUsername();
        bind_ali_account = user.getBind_ali_account();
        bind_ali_name = user.getBind_ali_name();
        agent_switch = user.getAgent_switch();
        playcount = user.getPlaycount();
        is_new = user.is_new();
        // Set last, so login turns true only once every field has been copied.
        login = true;
    }

    /** Logs out: clears the user and the stored token and login answer. */
    public void reset(Context context) {
        login = false;
        // uid goes back to 0 while the other fields become null, so the record matches a freshly
        // created one.
        uid = 0;
        avatar = null;
        id = null;
        is_vip = null;
        mobile = null;
        money = null;
        nickname = null;
        username = null;
        bind_ali_account = null;
        bind_ali_name = null;
        agent_switch = null;
        playcount = null;
        is_new = null;
        // With both keys cleared, the next setmContext finds no token and restores nothing.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", "");
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Writes the same flag as setLogin.
     */
    public void setIsLogin(boolean login) {
        this.login = login;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(Integer is_vip) {
        this.is_vip = is_vip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBind_ali_account() {
        return bind_ali_account;
    }

    public void setBind_ali_account(String bind_ali_account) {
        this.bind_ali_account = bind_ali_account;
    }

    public String getBind_ali_name() {
        return bind_ali_name;
    }

    public void setBind_ali_name(String bind_ali_name) {
        this.bind_ali_name = bind_ali_name;
    }

    public String getAgent_switch() {
        return agent_switch;
    }

    public void setAgent_switch(String agent_switch) {
        this.agent_switch = agent_switch;
    }

    public String getPlaycount() {
        return playcount;
    }

    /**
     * DramaDetailActivity sets this from a fresh user answer after a count unlock.
     */
    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }
}
