package com.galraro.xinke.newactivity.bean;

/**
 * Answer of shortplay/info; only its code is checked.
 */
public class ShortPlayDetailBean {
}
