package com.aliyun.player.bean;

/** Stand-in for the Aliyun player SDK's error codes. */
public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000), ERROR_SERVER_VOD_UNKNOWN(0x20010000), ERROR_LOADING_TIMEOUT(0x20030000);

    private final int value;

    ErrorCode(int value) { this.value = value; }

    public int getValue() { return value; }
}
