package com.aliyun.player.source;

/** Stand-in for the Aliyun player SDK's VOD source played with a play-auth credential. */
public class VidAuth {
    private String vid;
    private long authTimeout;
    private String playAuth;

    public String getVid() { return vid; }
    public long getAuthTimeout() { return authTimeout; }
    public void setAuthTimeout(long authTimeout) { this.authTimeout = authTimeout; }
    public void setVid(String vid) { this.vid = vid; }
    public String getPlayAuth() { return playAuth; }
    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }
}
