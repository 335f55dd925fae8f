// Stand-in for Unity's engine class (the host of this plug-in): only the activity that the game sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
