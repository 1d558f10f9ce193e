/*
 * Read-only holder of one tab: its title, a class name and an h5_url address.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A bottom tab from table/gettable.
 */
public class TableBean {

    private String title;
    private String class_name;
    private String h5_url;

    public String getTitle() {
        return title;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getH5_url() {
        return h5_url;
    }
}
