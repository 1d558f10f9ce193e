package com.galraro.xinke.newactivity.bean;

/**
 * Answer of sms/send; nothing of it is read.
 */
public class SendMessageBean {
}
