package com.galraro.xinke.newactivity.bean;

/**
 * Paging of the e-commerce search, sent as JSON in StoreEntity.data.
 */
public class StoreBean {

    /**
     * There are only setters. The values travel as the JSON written into StoreEntity.data.
     */
    private int page;
    private int page_size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
