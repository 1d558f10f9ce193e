/*
 * Read-only holder of one category's id and its tag name; both strings stay null when not filled.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A drama category from shortplay/category.
 */
public class CateGoryBean {

    private String id;
    private String tag_name;

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
