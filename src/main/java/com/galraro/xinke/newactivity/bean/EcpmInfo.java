package com.galraro.xinke.newactivity.bean;

/**
 * Answer of jiekou/mingming: the gold credited.
 */
public class EcpmInfo {

    /**
     * This is kept as text. Callers get the server's value unparsed and must convert it
     * themselves.
     */
    private String gold;

    public String getGold() {
        return gold;
    }
}
