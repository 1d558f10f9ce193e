package com.galraro.xinke.newactivity.bean;

/**
 * Contents of the asset appconfigure.json.
 */
public class AppConfigBean {

    /**
     * There is no setter, so only deserialisation can fill this field. It starts null.
     */
    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }
}
