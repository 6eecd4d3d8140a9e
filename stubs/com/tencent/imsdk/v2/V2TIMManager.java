/*
 * Stand-in for the IM SDK's entry point: the SDK and its cloud service cannot be had here, so this
 * package keeps the whole service in memory, for any number of users, one of them logged in at a
 * time in this process (see README.md).
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class V2TIMManager {
    // The stand-in's own error codes.
    static final int ERR_INVALID = 7001;
    static final int ERR_NOT_INITIALIZED = 7002;
    static final int ERR_NOT_LOGGED_IN = 7003;
    static final int ERR_UNKNOWN_USER = 7004;
    static final int ERR_UNKNOWN_GROUP = 7005;
    static final int ERR_UNKNOWN_CONVERSATION = 7006;
    static final int ERR_UNKNOWN_INVITATION = 7007;
    static final int ERR_PERMISSION = 7008;
    static final int ERR_REFUSED = 7009;
    static final int ERR_FILE = 7010;
    static final int ERR_EXISTS = 7011;
    static final int ERR_NOT_FRIEND = 7012;
    static final int ERR_PENDING = 7013;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    // The service: every user's profile, and the events that wait for a user's next login.
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();
    private long lastNumber;

    // The client.
    private boolean initialized;
    String loginUser;
    private V2TIMSDKListener sdkListener;
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /**
     * Context and config go unused, and a listener hears onConnecting and onConnectSuccess before
     * this returns, where the IM SDK connects in the background and reports the outcome later.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID < 1) return false;
        initialized = true;
        sdkListener = listener;
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /** Logs out and drops the client's listeners; the service keeps its state. */
    public void unInitSDK() {
        initialized = false;
        loginUser = null;
        sdkListener = null;
        simpleMsgListeners.clear();
        groupListeners.clear();
        conversationManager.listeners.clear();
        messageManager.advancedMsgListeners.clear();
        friendshipManager.listeners.clear();
        signalingManager.listeners.clear();
    }

    /**
     * Any non-empty userSig passes and an unknown userID gets a fresh profile here, whereas the IM
     * SDK checks the signature and fails the login when it is bad.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (refuse(!initialized, callback, ERR_NOT_INITIALIZED, "SDK not initialized")
                || refuse(empty(userID) || empty(userSig), callback, ERR_INVALID, "userID and userSig are needed")) return;
        if (!users.containsKey(userID)) {
            V2TIMUserFullInfo user = new V2TIMUserFullInfo();
            user.userID = userID;
            user.allowType = 1;
            users.put(userID, user);
        }
        loginUser = userID;
        callback.onSuccess();
        List<V2TIMConversationListener> listeners = conversationManager.listeners;
        post(userID, listeners, V2TIMConversationListener::onSyncServerStart);
        List<Runnable> events = waiting.remove(userID);
        if (events != null) {
            for (Runnable event : events) event.run();
        }
        post(userID, listeners, V2TIMConversationListener::onSyncServerFinish);
    }

    public void logout(V2TIMCallback callback) {
        if (notLoggedIn(callback)) return;
        loginUser = null;
        callback.onSuccess();
    }

    /** 1 logged in, 3 logged out. */
    public int getLoginStatus() {
        // Never gives 2, the IM SDK's logging-in state, because login completes within the call
        // here.
        return loginUser == null ? 3 : 1;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getVersion() {
        // A fixed string here, where the IM SDK returns the version of the SDK in use.
        return "1.0.0-standin";
    }

    public long getServerTime() {
        // The device clock in seconds, where the IM SDK gives a time kept in step with its server.
        return now();
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (notLoggedIn(callback)) return;
        V2TIMUserFullInfo self = users.get(loginUser);
        self.update(info);
        post(loginUser, () -> {
            if (sdkListener != null) sdkListener.onSelfInfoUpdated(self);
        });
        callback.onSuccess();
    }

    /** The profiles of those of the given users who exist. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        // There is no login check here, unlike the IM SDK, which fails this query before login.
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            if (users.containsKey(userID)) result.add(users.get(userID));
        }
        callback.onSuccess(result);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.add(listener);
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        messageManager.send(messageManager.createTextMessage(text), userID, null, false, callback);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        messageManager.send(messageManager.createCustomMessage(customData), userID, null, false, callback);
    }

    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = messageManager.createTextMessage(text);
        message.priority = priority;
        messageManager.send(message, null, groupID, false, callback);
    }

    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = messageManager.createCustomMessage(customData);
        message.priority = priority;
        messageManager.send(message, null, groupID, false, callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListeners.clear();
        if (listener != null) groupListeners.add(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        groupManager.join(groupID, message, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        groupManager.quit(groupID, callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        groupManager.dismiss(groupID, callback);
    }

    // The event rule: an event for the logged-in user happens now, one for anyone else waits for
    // that user's next login.
    void post(String userID, Runnable event) {
        if (isLoginUser(userID)) {
            event.run();
        } else {
            waiting.computeIfAbsent(userID, k -> new ArrayList<>()).add(event);
        }
    }

    /** Posts an event to the listeners the client has when the event is delivered. */
    <L> void post(String userID, List<L> listeners, Consumer<L> event) {
        post(userID, () -> {
            for (L listener : new ArrayList<>(listeners)) event.accept(listener);
        });
    }

    boolean isLoginUser(String userID) {
        return userID != null && userID.equals(loginUser);
    }

    long next() {
        return ++lastNumber;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** When bad, tells the callback (a V2TIMCallback or V2TIMValueCallback) the error. */
    static boolean refuse(boolean bad, Object callback, int code, String desc) {
        if (bad) {
            if (callback instanceof V2TIMCallback) {
                ((V2TIMCallback) callback).onError(code, desc);
            } else {
                ((V2TIMValueCallback<?>) callback).onError(code, desc);
            }
        }
        return bad;
    }

    boolean notLoggedIn(Object callback) {
        return refuse(loginUser == null, callback, ERR_NOT_LOGGED_IN, "not logged in");
    }

    /** Refuses a user ID that is not an existing user's. */
    boolean unknownUser(String userID, Object callback) {
        return refuse(userID == null || !users.containsKey(userID), callback, ERR_UNKNOWN_USER, "unknown user " + userID);
    }
}
