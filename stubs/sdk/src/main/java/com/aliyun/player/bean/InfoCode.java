package com.aliyun.player.bean;

/** Stand-in for the Aliyun player SDK's info codes: the ones the stand-in player reports. */
public enum InfoCode { Unknown, CurrentPosition, BufferedPosition }
