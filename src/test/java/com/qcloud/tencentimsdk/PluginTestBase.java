/*
 * Each test gets a new plugin on a Robolectric activity, with UnityPlayer.messages emptied and
 * initSDK already run, and unInitSDK runs after it. Every helper goes through call, which builds
 * one JSON argument from key/value pairs, invokes the plugin method of that name by reflection and
 * returns only the messages added while it ran, parsed as JSON. The other helpers pick envelopes
 * out by their callback field and read their code, where 0 means success, and data. login,
 * createGroup and users build on these, so createGroup needs someone logged in first.
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Calls the plug-in as Unity's scripts do and reads the envelopes that reach UnityPlayer. The
 * stand-in's service lives for the whole run, so each test names its own users and groups.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * Read by id() to tie IDs to the running test method.
     */
    @Rule
    public TestName testName = new TestName();
    protected TencentImSDKPluginUnity plugin;

    @Before
    public void startSDK() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        plugin = new TencentImSDKPluginUnity();
        // The pairs become the single argument {"sdkAppID":1400000001,"logLevel":0}.
        call("initSDK", "sdkAppID", 1400000001, "logLevel", 0);
    }

    @After
    public void stopSDK() {
        call("unInitSDK");
    }

    /** An ID of this test's own. */
    protected String id(String name) {
        // For example, id("bob") inside answersCancelsAndTimeoutsReachTheOthers gives
        // "bob_answersCancelsAndTimeoutsReachTheOthers".
        return name + "_" + testName.getMethodName();
    }

    /** Calls the method with a JSON object of the keys and values (none: no argument); returns the envelopes sent. */
    protected List<JSONObject> call(String method, Object... keysAndValues) {
        // Only messages appended after this index count, so envelopes from earlier calls are left
        // out. An event sent later, for example after the looper is idled, shows up in a later
        // call's list.
        int first = UnityPlayer.messages.size();
        try {
            JSONObject json = new JSONObject();
            // Keys sit at even indexes and values follow them, so an odd count throws and the
            // error comes back wrapped. JSONObject.wrap turns Lists and Maps into JSON arrays and
            // objects.
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], JSONObject.wrap(keysAndValues[i + 1]));
            for (Method m : TencentImSDKPluginUnity.class.getMethods()) {
                // The overload is chosen by parameter count: one String when pairs are given, none
                // otherwise. An unknown name invokes nothing, so the list comes back empty and a
                // later find fails.
                if (m.getName().equals(method) && m.getParameterCount() == (keysAndValues.length > 0 ? 1 : 0)) {
                    if (keysAndValues.length > 0) m.invoke(plugin, json.toString()); else m.invoke(plugin);
                    break;
                }
            }
            List<JSONObject> sent = new ArrayList<>();
            for (String message : UnityPlayer.messages.subList(first, UnityPlayer.messages.size())) sent.add(new JSONObject(message));
            return sent;
        } catch (InvocationTargetException e) {
            // Rethrows the plugin's own exception as the cause, not the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first envelope of that callback. */
    protected static JSONObject find(List<JSONObject> sent, String callback) {
        for (JSONObject envelope : sent) {
            // optString gives "" for an envelope without a callback, so such an envelope never
            // matches a named callback.
            if (envelope.optString("callback").equals(callback)) return envelope;
        }
        throw new AssertionError("no " + callback + " in " + sent);
    }

    /**
     * Same match as find, but it reports absence instead of throwing.
     */
    protected static boolean has(List<JSONObject> sent, String callback) {
        for (JSONObject envelope : sent) {
            if (envelope.optString("callback").equals(callback)) return true;
        }
        return false;
    }

    /** The reply under the method's own name. */
    protected JSONObject reply(String method, Object... keysAndValues) {
        // For example, ok("invite", …) looks for the envelope whose callback is "invite".
        return find(call(method, keysAndValues), method);
    }

    /** Checks the reply is a success and returns its data. */
    protected Object ok(String method, Object... keysAndValues) throws Exception {
        JSONObject reply = reply(method, keysAndValues);
        // The whole envelope is the failure message, so a failed check shows the plugin's error.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
        return reply.get("data");
    }

    protected JSONArray okList(String method, Object... keysAndValues) throws Exception {
        // Throws ClassCastException when the data is not a JSON array.
        return (JSONArray) ok(method, keysAndValues);
    }

    /** Checks the reply is an error and returns its code. */
    protected int error(String method, Object... keysAndValues) throws Exception {
        int code = reply(method, keysAndValues).getInt("code");
        // Only checks that the code is not 0; callers compare the returned code themselves.
        assertTrue(code != 0);
        return code;
    }

    /** Logs the user in (making them at their first login); returns the envelopes, waiting events included. */
    protected List<JSONObject> login(String userID) throws Exception {
        List<JSONObject> sent = call("login", "userID", userID, "userSig", "sig");
        assertEquals(0, find(sent, "login").getInt("code"));
        return sent;
    }

    /** Creates a group of the logged-in user with the members; returns its ID. */
    protected String createGroup(String type, String... members) throws Exception {
        List<Map<String, Object>> memberList = new ArrayList<>();
        // Each member is sent with role 200, and wrap makes each Map a JSON object inside
        // memberList.
        for (String member : members) memberList.add(Map.of("userID", member, "role", 200));
        // Every group is named "G"; the reply's data is taken as the new group's ID.
        return (String) ok("createGroup", "groupType", type, "groupName", "G", "memberList", memberList);
    }

    /** Makes the users, in order, and leaves the last one logged in. */
    protected String[] users(String... names) throws Exception {
        String[] ids = new String[names.length];
        // Logs each in as it is made, so the user named last is the one left logged in and is at
        // the last index.
        for (int i = 0; i < names.length; i++) login(ids[i] = id(names[i]));
        return ids;
    }
}
