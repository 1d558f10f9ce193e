package com.galraro.xinke.newactivity.bean;

/**
 * Data of the e-commerce search answer; not read.
 */
public class StoreInfo {
}
