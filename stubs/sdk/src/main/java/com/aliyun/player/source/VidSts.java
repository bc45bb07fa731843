package com.aliyun.player.source;

/** Stand-in for the Aliyun player SDK's VOD source played with STS credentials. */
public class VidSts {
    private String vid;
    private long authTimeout;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public String getVid() { return vid; }
    public long getAuthTimeout() { return authTimeout; }
    public void setAuthTimeout(long authTimeout) { this.authTimeout = authTimeout; }
    public void setVid(String vid) { this.vid = vid; }
    public String getAccessKeyId() { return accessKeyId; }
    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }
    public String getSecurityToken() { return securityToken; }
    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
}
