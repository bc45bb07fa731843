package com.aliyun.player;

import android.content.Context;

/** Stand-in for the Aliyun player SDK's factory (the SDK is not served). */
public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
