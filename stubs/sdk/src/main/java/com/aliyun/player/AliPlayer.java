package com.aliyun.player;

/** Stand-in for the Aliyun video player SDK's AliPlayer (see IPlayer). */
public interface AliPlayer extends IPlayer {
}
