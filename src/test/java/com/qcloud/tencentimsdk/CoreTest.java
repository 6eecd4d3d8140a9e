/*
 * Checks the plug-in's basic calls against both the values they return and the messages they post
 * to UnityPlayer.messages. Each test reads only the messages its own calls produced, either by
 * slicing the list from a remembered size or through the lists returned by the PluginTestBase
 * helpers.
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.raldefen.unity.lwp.note.PopActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The SDK's start, login, facts, toast, files directory, profiles and the pop-up. */
public class CoreTest extends PluginTestBase {
    @Test
    public void initSDKConnectsAndRefusesAppIDZero() throws Exception {
        // Messages from earlier work are skipped by remembering the list size before the call.
        int first = UnityPlayer.messages.size();
        assertTrue(plugin.initSDK("{\"sdkAppID\":1400000001,\"logLevel\":0}"));
        List<String> sent = UnityPlayer.messages.subList(first, UnityPlayer.messages.size());
        // The two connection callbacks must be the first two messages initSDK posts, in this
        // order.
        assertEquals("onConnecting", new JSONObject(sent.get(0)).getString("callback"));
        assertEquals("onConnectSuccess", new JSONObject(sent.get(1)).getString("callback"));
        // An sdkAppID of 0 makes initSDK return false.
        assertFalse(plugin.initSDK("{\"sdkAppID\":0,\"logLevel\":0}"));
    }

    @Test
    public void loginAndLogout() throws Exception {
        String user = id("user");
        assertEquals("ok", find(login(user), "login").getString("data"));
        // Status comes back as a string: "1" while logged in, "3" after logout.
        assertEquals("1", plugin.getLoginStatus());
        assertEquals(user, plugin.getLoginUser());
        ok("logout");
        assertEquals("3", plugin.getLoginStatus());
        // After logout, a login with an empty userSig must fail.
        error("login", "userID", user, "userSig", "");
    }

    @Test
    public void loginBeforeInitSDKIsAnError() throws Exception {
        call("unInitSDK");
        error("login", "userID", id("user"), "userSig", "sig");
        // The refused login leaves the status at "3".
        assertEquals("3", plugin.getLoginStatus());
    }

    @Test
    public void versionAndServerTime() {
        assertFalse(plugin.getVersion().isEmpty());
        // Server time is in seconds, so it is compared with the local clock divided by 1000,
        // allowing 2 seconds either way.
        assertEquals(System.currentTimeMillis() / 1000.0, plugin.getServerTime(), 2);
    }

    @Test
    public void showToastShowsTheText() {
        assertTrue(plugin.showToast("hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentDirectoryIsTheFilesPath() {
        // Must equal the files directory of the Activity held in UnityPlayer.currentActivity.
        assertEquals(UnityPlayer.currentActivity.getFilesDir().getAbsolutePath(), plugin.getDocumentDirectory());
    }

    @Test
    public void savedProfileIsReadBackByOthers() throws Exception {
        String[] u = users("bob", "ann");
        // Saved as Ann, the last of users(...), since no login has happened yet.
        List<JSONObject> sent = call("setSelfInfo", "nickName", "Ann", "faceUrl", "f.png", "selfSignature", "hi", "gender", 2,
                "allowType", 0, "role", 0, "level", 3, "customInfo", Map.of("city", "Paris"));
        assertEquals(0, find(sent, "setSelfInfo").getInt("code"));
        // The same call also posts onSelfInfoUpdated carrying the new profile.
        assertEquals("Ann", find(sent, "onSelfInfoUpdated").getJSONObject("data").getString("nickName"));
        login(u[0]);
        // Results follow the order the IDs were asked for, so index 0 is Ann although users(...)
        // lists her second.
        JSONArray infos = okList("getUsersInfo", "userIDList", List.of(u[1], u[0]));
        assertEquals(2, infos.length());
        assertEquals("Ann", infos.getJSONObject(0).getString("nickName"));
        assertEquals("Paris", infos.getJSONObject(0).getJSONObject("customInfo").getString("city"));
        // Bob never called setSelfInfo, so 1 is what an untouched profile reports.
        assertEquals(1, infos.getJSONObject(1).getInt("allowType"));
    }

    @Test
    public void popActivityShowsOverTheLockScreen() {
        PopActivity activity = Robolectric.buildActivity(PopActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        for (int flag : new int[]{WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD}) {
            // Each of the four flags must be set in the window PopActivity creates.
            assertEquals(flag, flags & flag);
        }
        // Creating the Activity stores it in the static PopActivity.popActivity.
        assertSame(activity, PopActivity.popActivity);
    }
}
