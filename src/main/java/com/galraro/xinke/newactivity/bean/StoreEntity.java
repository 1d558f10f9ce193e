/*
 * Mutable request body; sign has a setter but no getter, and Sign.getSign builds it from
 * timestamp, req_id and data.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * Body of the e-commerce search; sign covers the other fields.
 */
public class StoreEntity {

    private long timestamp;
    private String req_id;
    private String data;
    private String sign;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Set sign last, after the other three fields are final, or it will not match them.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
