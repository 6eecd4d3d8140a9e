/*
 * Drives friend operations as different users in turn, switching with login(...) and reading
 * outcomes through ok, okList and error from PluginTestBase. Calls made before the first login act
 * as the last name passed to users(...). A friendship or application made by one user is checked
 * after logging in as the other. The listener test sets its listener once and reads the events
 * that each later call or login returns.
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Friends, friend applications, the black list, friend groups and their events. */
public class FriendTest extends PluginTestBase {
    /** Sets the logged-in user's allow type: 0 anyone, 1 needs confirmation, 2 nobody. */
    private void allow(int allowType) throws Exception {
        // gender, role and level go along as 0 with every change of allow type.
        ok("setSelfInfo", "gender", 0, "allowType", allowType, "role", 0, "level", 0);
    }

    private int addFriend(String userID) throws Exception {
        // The reply carries resultCode; the tests take 0 as an added friend and anything else as
        // not added.
        return ((JSONObject) ok("addFriend", "userID", userID)).getInt("resultCode");
    }

    private int relation(String userID, int checkType) throws Exception {
        // Only one user is checked, so the answer is the first entry of the list.
        return okList("checkFriend", "userID", userID, "checkType", checkType).getJSONObject(0).getInt("resultType");
    }

    @Test
    public void friendsAreMadeBothWaysKeptAndDeleted() throws Exception {
        String[] u = users("bob", "ann");
        login(u[0]);
        // Bob accepts anyone, so Ann's request is granted at once with resultCode 0.
        allow(0);
        login(u[1]);
        assertEquals(0, addFriend(u[0]));
        assertEquals(u[0], okList("getFriendList").getJSONObject(0).getString("userID"));
        // getFriendsInfo reports relation 3 for a friend made this way.
        assertEquals(3, okList("getFriendsInfo", "userIDList", List.of(u[0])).getJSONObject(0).getInt("relation"));
        ok("setFriendInfo", "userID", u[0], "friendRemark", "Bobby", "customHashMap", Map.of("met", "school"));
        JSONObject friend = okList("getFriendList").getJSONObject(0);
        assertEquals("Bobby", friend.getString("friendRemark"));
        assertEquals("school", friend.getJSONObject("friendCustomInfo").getString("met"));
        // After deleteType 1 the two check types disagree: checkType 2 reports 2 and checkType 1
        // reports 0.
        ok("deleteFromFriendList", "userIDList", List.of(u[0]), "deleteType", 1);
        assertEquals(0, okList("getFriendList").length());
        assertEquals(2, relation(u[0], 2));
        assertEquals(0, relation(u[0], 1));
        // Once deleted, Bob can no longer be given a remark.
        error("setFriendInfo", "userID", u[0], "friendRemark", "Bob");
        login(u[0]);
        // With allow type 2, even a fresh request is refused.
        allow(2);
        login(u[1]);
        assertNotEquals(0, addFriend(u[0]));
    }

    @Test
    public void applicationsAreListedAcceptedRefusedAndDeleted() throws Exception {
        String[] u = users("bob", "carl", "ann");
        // Bob's allow type is untouched, so Ann's request gets a nonzero code and waits as an
        // application.
        assertNotEquals(0, addFriend(u[0]));
        login(u[1]);
        addFriend(u[0]);
        login(u[0]);
        JSONObject applications = (JSONObject) ok("getFriendApplicationList");
        // Both Ann's and Carl's requests count as unread.
        assertEquals(2, applications.getInt("unreadCount"));
        assertEquals(1, applications.getJSONArray("friendApplicationList").getJSONObject(0).getInt("type"));
        ok("setFriendApplicationRead");
        // Marking as read zeroes the count without removing the applications.
        assertEquals(0, ((JSONObject) ok("getFriendApplicationList")).getInt("unreadCount"));
        assertEquals(u[2], ((JSONObject) ok("acceptFriendApplication", "userID", u[2], "responseType", 1)).getString("userID"));
        ok("refuseFriendApplication", "userID", u[1]);
        // The accepted sender reports relation 3, like a direct friend, while the refused one
        // reports 0.
        assertEquals(3, relation(u[2], 2));
        assertEquals(0, relation(u[1], 2));
        login(u[1]);
        addFriend(u[0]);
        login(u[0]);
        ok("deleteFriendApplication", "userID", u[1]);
        // Deleting Carl's new application leaves the list empty, so the already handled
        // applications from Ann and Carl are not listed either.
        assertEquals(0, ((JSONObject) ok("getFriendApplicationList")).getJSONArray("friendApplicationList").length());
    }

    @Test
    public void blackListedSendersAreRefused() throws Exception {
        String[] u = users("bob", "ann");
        assertEquals(0, okList("addToBlackList", "userIDList", List.of(u[0])).getJSONObject(0).getInt("resultCode"));
        assertEquals(u[0], okList("getBlackList").getJSONObject(0).getString("userID"));
        login(u[0]);
        // While Ann has Bob on her black list, his messages to her are refused.
        error("sendC2CTextMessage", "text", "hi", "userID", u[1]);
        login(u[1]);
        ok("deleteFromBlackList", "userIDList", List.of(u[0]));
        assertEquals(0, okList("getBlackList").length());
        login(u[0]);
        // Taken off the list, Bob can send again.
        ok("sendC2CTextMessage", "text", "hi", "userID", u[1]);
    }

    @Test
    public void friendGroupsFollowTheCalls() throws Exception {
        String[] u = users("carl", "dan", "bob", "ann");
        // Set as Ann, before any login, so the requests from Carl and Bob make them friends at
        // once.
        allow(0);
        login(u[0]);
        addFriend(u[3]);
        login(u[2]);
        addFriend(u[3]);
        login(u[3]);
        ok("createFriendGroup", "groupName", "work", "userIDList", List.of(u[2]));
        // A group name already in use is refused, even with no members.
        error("createFriendGroup", "groupName", "work", "userIDList", List.of());
        ok("renameFriendGroup", "oldName", "work", "newName", "job");
        JSONArray added = okList("addFriendsToFriendGroup", "groupName", "job", "userIDList", List.of(u[0], u[1]));
        assertEquals(0, added.getJSONObject(0).getInt("resultCode"));
        // Carl, a friend, is added; Dan never became Ann's friend and gets a nonzero resultCode.
        assertNotEquals(0, added.getJSONObject(1).getInt("resultCode"));
        ok("deleteFriendsFromFriendGroup", "groupName", "job", "userIDList", List.of(u[2]));
        // An empty groupNameList asks for every group.
        JSONObject group = okList("getFriendGroups", "groupNameList", List.of()).getJSONObject(0);
        assertEquals("job", group.getString("name"));
        // Only Carl remains once Bob is taken out.
        assertEquals(1, group.getInt("friendCount"));
        assertEquals(u[0], group.getJSONArray("friendIDList").getString(0));
        ok("deleteFriendGroup", "groupNameList", List.of("job"));
        assertEquals(0, okList("getFriendGroups", "groupNameList", List.of()).length());
    }

    @Test
    public void friendListenerGetsTheEvents() throws Exception {
        String[] u = users("bob", "ann");
        // Set once as Ann, the listener keeps reporting to whichever user logs in next.
        call("setFriendListener");
        addFriend(u[0]);
        List<JSONObject> waiting = login(u[0]);
        // Ann's request, made before Bob logged in, reaches him as an application event on login.
        assertEquals(u[1], find(waiting, "onFriendApplicationListAdded").getJSONArray("data").getJSONObject(0).getString("userID"));
        List<JSONObject> accepted = call("acceptFriendApplication", "userID", u[1], "responseType", 1);
        // Accepting both adds the friend and removes the application within the same call.
        assertTrue(has(accepted, "onFriendListAdded") && has(accepted, "onFriendApplicationListDeleted"));
        assertTrue(has(call("setFriendApplicationRead"), "onFriendApplicationListRead"));
        assertTrue(has(call("setFriendInfo", "userID", u[1], "friendRemark", "A"), "onFriendInfoChanged"));
        List<JSONObject> blocked = call("addToBlackList", "userIDList", List.of(u[1]));
        // Black-listing a friend also ends the friendship.
        assertTrue(has(blocked, "onBlackListAdd") && has(blocked, "onFriendListDeleted"));
        assertTrue(has(call("deleteFromBlackList", "userIDList", List.of(u[1])), "onBlackListDeleted"));
        waiting = login(u[1]);
        // Ann learns of both the new friendship and its removal when she logs in again.
        assertEquals(u[0], find(waiting, "onFriendListAdded").getJSONArray("data").getJSONObject(0).getString("userID"));
        assertTrue(has(waiting, "onFriendListDeleted"));
    }
}
