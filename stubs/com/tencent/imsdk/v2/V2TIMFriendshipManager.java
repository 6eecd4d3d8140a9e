/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class V2TIMFriendshipManager {
    // The service: each user's friend list, black list and friend groups, and the applications.
    private final Map<String, Map<String, V2TIMFriendInfo>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, Map<String, Set<String>>> friendGroups = new HashMap<>();
    private final List<V2TIMFriendApplication> applications = new ArrayList<>();
    // The client.
    final List<V2TIMFriendshipListener> listeners = new ArrayList<>();

    private Map<String, V2TIMFriendInfo> friendsOf(String userID) {
        return friends.computeIfAbsent(userID, k -> new LinkedHashMap<>());
    }

    Set<String> blackListOf(String userID) {
        return blackLists.computeIfAbsent(userID, k -> new LinkedHashSet<>());
    }

    Map<String, Set<String>> groupsOf(String userID) {
        return friendGroups.computeIfAbsent(userID, k -> new LinkedHashMap<>());
    }

    private void notify(String userID, Consumer<V2TIMFriendshipListener> event) {
        getInstance().post(userID, listeners, event);
    }

    /** A per-user result: done, or refused with the code. */
    private static V2TIMFriendOperationResult result(String userID, boolean done, int code, String info) {
        return done ? new V2TIMFriendOperationResult(userID, 0, "") : new V2TIMFriendOperationResult(userID, code, info);
    }

    private static V2TIMFriendInfo info(String owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.owner = owner;
        info.userID = userID;
        return info;
    }

    /** 0 none, 1 userID is in the logged-in user's list, 2 the logged-in user is in theirs, 3 both. */
    private int relation(String userID) {
        String me = getInstance().loginUser;
        return (friendsOf(me).containsKey(userID) ? 1 : 0) | (friendsOf(userID).containsKey(me) ? 2 : 0);
    }

    private void befriend(String owner, String userID) {
        if (friendsOf(owner).containsKey(userID)) return;
        V2TIMFriendInfo info = info(owner, userID);
        friendsOf(owner).put(userID, info);
        notify(owner, l -> l.onFriendListAdded(Collections.singletonList(info)));
    }

    private boolean unfriend(String owner, String userID) {
        if (friendsOf(owner).remove(userID) == null) return false;
        for (Set<String> group : groupsOf(owner).values()) group.remove(userID);
        notify(owner, l -> l.onFriendListDeleted(Collections.singletonList(userID)));
        return true;
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        // The success callback runs before the method returns, as throughout this class, unlike
        // the SDK, which answers asynchronously once its service replies.
        if (!getInstance().notLoggedIn(callback)) callback.onSuccess(new ArrayList<>(friendsOf(getInstance().loginUser).values()));
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMFriendInfo info = friendsOf(manager.loginUser).get(userID);
            results.add(!manager.users.containsKey(userID) ? new V2TIMFriendInfoResult(ERR_UNKNOWN_USER, "unknown user", 0, null)
                    : new V2TIMFriendInfoResult(0, "", relation(userID), info != null ? info : info(manager.loginUser, userID)));
        }
        callback.onSuccess(results);
    }

    /** Changes the remark and custom info that were set, of a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        V2TIMFriendInfo friend = friendsOf(manager.loginUser).get(info.userID);
        if (refuse(friend == null, callback, ERR_NOT_FRIEND, "not a friend: " + info.userID)) return;
        if (info.friendRemark != null) friend.friendRemark = info.friendRemark;
        friend.friendCustomInfo.putAll(info.friendCustomInfo);
        notify(manager.loginUser, l -> l.onFriendInfoChanged(Collections.singletonList(friend)));
        callback.onSuccess();
    }

    /** Check type 1 tells only whether they are in the logged-in user's list, 2 the relation both ways. */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)
                || refuse(checkType != 1 && checkType != 2, callback, ERR_INVALID, "check type must be 1 or 2")) return;
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            results.add(!manager.users.containsKey(userID) ? new V2TIMFriendCheckResult(userID, ERR_UNKNOWN_USER, "unknown user", 0)
                    : new V2TIMFriendCheckResult(userID, 0, "", relation(userID) & (checkType == 1 ? 1 : 3)));
        }
        callback.onSuccess(results);
    }

    /**
     * Allow type 0 of the other user makes both friends, 1 files an application that waits for
     * them, 2 refuses; a refusal or a wait is told in the result.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager manager = getInstance();
        String me = manager.loginUser, them = application.userID;
        if (manager.notLoggedIn(callback) || manager.unknownUser(them, callback)
                || refuse(manager.isLoginUser(them), callback, ERR_INVALID, "you cannot add yourself")) return;
        int allowType = manager.users.get(them).getAllowType();
        int code = 0;
        String info = "";
        if (friendsOf(me).containsKey(them)) {
            code = ERR_EXISTS;
            info = "already a friend";
        } else if (blackListOf(them).contains(me) || allowType == 2) {
            code = ERR_REFUSED;
            info = "the user accepts no friend request from you";
        } else if (allowType == 0) {
            // Both users always become friends here, whereas the SDK's add application also
            // carries an add type that can ask for a one-way friendship; this stub's application
            // has no such field.
            befriend(me, them);
            befriend(them, me);
        } else {
            code = ERR_PENDING;
            info = "waiting for the user to accept";
            // No add wording is ever set on this application, so its getAddWording gives null,
            // whereas the SDK's add application carries the sender's wording through to the
            // receiver.
            V2TIMFriendApplication sent = new V2TIMFriendApplication();
            sent.fromUser = me;
            sent.toUser = them;
            applications.add(sent);
            notify(them, l -> l.onFriendApplicationListAdded(Collections.singletonList(sent)));
        }
        callback.onSuccess(new V2TIMFriendOperationResult(them, code, info));
    }

    /** Delete type 1 removes them from the logged-in user's list, 2 also that user from theirs. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean done = unfriend(manager.loginUser, userID);
            if (done && deleteType == 2) unfriend(userID, manager.loginUser);
            results.add(result(userID, done, ERR_NOT_FRIEND, "not a friend"));
        }
        callback.onSuccess(results);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMFriendApplication> list = new ArrayList<>();
        int unread = 0;
        for (V2TIMFriendApplication application : applications) {
            if (manager.isLoginUser(application.fromUser) || manager.isLoginUser(application.toUser)) list.add(application);
            if (manager.isLoginUser(application.toUser) && !application.read) unread++;
        }
        callback.onSuccess(new V2TIMFriendApplicationResult(list, unread));
    }

    /** Response type 0 agrees (the applicant gets the logged-in user as a friend), 1 also adds the applicant back. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                       V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (answer(application, callback)) return;
        befriend(application.fromUser, application.toUser);
        if (responseType == 1) befriend(application.toUser, application.fromUser);
        callback.onSuccess(new V2TIMFriendOperationResult(application.fromUser, 0, ""));
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!answer(application, callback)) callback.onSuccess(new V2TIMFriendOperationResult(application.fromUser, 0, ""));
    }

    /** Takes an application to the logged-in user off the list, else refuses (true). */
    private boolean answer(V2TIMFriendApplication application, Object callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback) || refuse(!applications.contains(application) || !manager.isLoginUser(application.toUser),
                callback, ERR_INVALID, "no such application to you")) return true;
        remove(application);
        return false;
    }

    private void remove(V2TIMFriendApplication application) {
        applications.remove(application);
        notify(application.toUser, l -> l.onFriendApplicationListDeleted(Collections.singletonList(application.fromUser)));
        notify(application.fromUser, l -> l.onFriendApplicationListDeleted(Collections.singletonList(application.toUser)));
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback) || refuse(!applications.contains(application), callback, ERR_INVALID, "no such application")) return;
        remove(application);
        callback.onSuccess();
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        for (V2TIMFriendApplication application : applications) {
            if (manager.isLoginUser(application.toUser)) application.read = true;
        }
        notify(manager.loginUser, V2TIMFriendshipListener::onFriendApplicationListRead);
        callback.onSuccess();
    }

    /** Blacklisting ends the friendship both ways. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        String me = manager.loginUser;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String userID : userIDList) {
            boolean known = manager.users.containsKey(userID);
            if (known && blackListOf(me).add(userID)) {
                unfriend(me, userID);
                unfriend(userID, me);
                added.add(info(me, userID));
            }
            results.add(result(userID, known, ERR_UNKNOWN_USER, "unknown user"));
        }
        if (!added.isEmpty()) notify(me, l -> l.onBlackListAdd(added));
        callback.onSuccess(results);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : blackListOf(manager.loginUser)) list.add(info(manager.loginUser, userID));
        callback.onSuccess(list);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String userID : userIDList) {
            boolean done = blackListOf(manager.loginUser).remove(userID);
            if (done) deleted.add(userID);
            results.add(result(userID, done, ERR_INVALID, "not in the black list"));
        }
        if (!deleted.isEmpty()) notify(manager.loginUser, l -> l.onBlackListDeleted(deleted));
        callback.onSuccess(results);
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (getInstance().notLoggedIn(callback) || refuse(empty(groupName), callback, ERR_INVALID, "a friend group needs a name")
                || refuse(groupsOf(getInstance().loginUser).containsKey(groupName), callback, ERR_EXISTS, "friend group exists")) return;
        groupsOf(getInstance().loginUser).put(groupName, new LinkedHashSet<>());
        addFriendsToFriendGroup(groupName, userIDList, callback);
    }

    /** The friend groups of the given names, all of them for an empty list. */
    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        if (getInstance().notLoggedIn(callback)) return;
        List<V2TIMFriendGroup> result = new ArrayList<>();
        for (Map.Entry<String, Set<String>> group : groupsOf(getInstance().loginUser).entrySet()) {
            if (groupNameList == null || groupNameList.isEmpty() || groupNameList.contains(group.getKey())) {
                result.add(new V2TIMFriendGroup(group.getKey(), new ArrayList<>(group.getValue())));
            }
        }
        callback.onSuccess(result);
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        if (getInstance().notLoggedIn(callback)) return;
        Map<String, Set<String>> groups = groupsOf(getInstance().loginUser);
        if (refuse(!groups.keySet().containsAll(groupNameList), callback, ERR_INVALID, "unknown friend group")) return;
        groups.keySet().removeAll(groupNameList);
        callback.onSuccess();
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        if (friendGroup(oldName, callback) == null
                || refuse(empty(newName), callback, ERR_INVALID, "a friend group needs a name")
                || refuse(groupsOf(getInstance().loginUser).containsKey(newName), callback, ERR_EXISTS, "friend group exists")) return;
        Map<String, Set<String>> groups = groupsOf(getInstance().loginUser);
        groups.put(newName, groups.remove(oldName));
        callback.onSuccess();
    }

    /** Adds friends of the logged-in user; others get a result of their own. */
    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Set<String> group = friendGroup(groupName, callback);
        if (group == null) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean friend = friendsOf(getInstance().loginUser).containsKey(userID);
            if (friend) group.add(userID);
            results.add(result(userID, friend, ERR_NOT_FRIEND, "not a friend"));
        }
        callback.onSuccess(results);
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Set<String> group = friendGroup(groupName, callback);
        if (group == null) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            results.add(result(userID, group.remove(userID), ERR_INVALID, "not in the friend group"));
        }
        callback.onSuccess(results);
    }

    /** The logged-in user's friend group of that name, else null after telling the callback. */
    private Set<String> friendGroup(String groupName, Object callback) {
        if (getInstance().notLoggedIn(callback)) return null;
        Set<String> group = groupsOf(getInstance().loginUser).get(groupName);
        refuse(group == null, callback, ERR_INVALID, "unknown friend group " + groupName);
        return group;
    }
}
