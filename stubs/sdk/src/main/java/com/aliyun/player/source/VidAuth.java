package com.aliyun.player.source;

/** Stand-in for the Aliyun player SDK's VOD source played with a play-auth credential. */
public class VidAuth {
    private String vid;
    private String playAuth;
    private String region;
    private String title;
    private String coverPath;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getPlayAuth() { return playAuth; }
    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverPath() { return coverPath; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
}
