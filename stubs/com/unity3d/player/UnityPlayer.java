/*
 * Stand-in for the Unity engine's player class, the host that loads the plug-in (see README.md).
 * It holds the current activity and keeps, in order, what Unity's scripts would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the scripts, oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only the message is kept, while Unity calls methodName on gameObject.
        messages.add(message);
    }
}
