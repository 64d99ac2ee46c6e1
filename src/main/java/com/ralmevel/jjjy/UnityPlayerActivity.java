package com.ralmevel.jjjy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minenia.overseaslib.OverseasGameUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Shows the Unity player and passes the app's calls on to the game's scripts.
 */
public class UnityPlayerActivity extends Activity {

    /** The game object whose scripts receive the app's messages. */
    static final String GAME_OBJECT = "AndroidBridge";

    private static UnityPlayerActivity sharedInstance;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        sharedInstance = this;
    }

    /** The live activity, or null before the first one is created. */
    public static UnityPlayerActivity SharedInstance() {
        return sharedInstance;
    }

    public void RewardAdPlayed() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "RewardAdPlayed", "");
    }

    public void RewardAdError() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "RewardAdError", "");
    }

    /** The game's scripts can't override this, and the Facebook dialogs answer here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OverseasGameUtil.getInstance().onUtilActivityResult(requestCode, resultCode, data);
    }
}
