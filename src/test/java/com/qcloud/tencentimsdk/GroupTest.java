/*
 * Exercises group calls using createGroup from PluginTestBase and three local readers: joined
 * lists group IDs in reply order, info reads one group's details and member reads one member. Each
 * test switches users with login(...) to check who may do what. The listener tests read events
 * from the lists returned by call(...) and login(...). Calls made before the first login act as
 * the last name passed to users(...).
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Groups, members, applications, attributes and the group listener. */
public class GroupTest extends PluginTestBase {
    /**
     * IDs keep the reply's order, so tests compare against an ordered List.
     */
    private List<String> joined() throws Exception {
        List<String> ids = new ArrayList<>();
        JSONArray groups = okList("getJoinedGroupList");
        for (int i = 0; i < groups.length(); i++) ids.add(groups.getJSONObject(i).getString("groupID"));
        return ids;
    }

    private JSONObject info(String groupID) throws Exception {
        // Asks for a single group and unwraps groupInfo from its only result.
        return okList("getGroupsInfo", "groupIDList", List.of(groupID)).getJSONObject(0).getJSONObject("groupInfo");
    }

    private JSONObject member(String groupID, String userID) throws Exception {
        // Asks for a single member and returns its entry.
        return okList("getGroupMembersInfo", "groupID", groupID, "memberList", List.of(userID)).getJSONObject(0);
    }

    @Test
    public void groupsAreCreatedJoinedQuitAndDismissed() throws Exception {
        String[] u = users("bob", "ann");
        String work = createGroup("Work", u[0]);
        String live = createGroup("AVChatRoom", u[0]);
        // Work counts Ann and Bob; the AVChatRoom counts only Ann, although Bob was named too.
        assertEquals(2, info(work).getInt("memberCount"));
        assertEquals(1, info(live).getInt("memberCount"));
        login(u[0]);
        // Bob can't join Work on his own but can join the AVChatRoom.
        error("joinGroup", "groupID", work, "message", "");
        ok("joinGroup", "groupID", live, "message", "");
        assertEquals(List.of(work, live), joined());
        ok("quitGroup", "groupID", live);
        assertEquals(List.of(work), joined());
        // Bob, a plain member, may not dismiss the group.
        error("dismissGroup", "groupID", work);
        login(u[1]);
        // Ann, who created the group, may not quit it but may dismiss it.
        error("quitGroup", "groupID", work);
        ok("dismissGroup", "groupID", work);
        // Ann's list still holds the AVChatRoom she created.
        assertEquals(List.of(live), joined());
    }

    @Test
    public void groupInfoIsReadBackAndChangedByAdminsOnly() throws Exception {
        String[] u = users("bob", "ann");
        String group = createGroup("Public", u[0]);
        // An unknown ID asked for alongside a real one gives a result per ID instead of failing
        // the whole call.
        JSONArray results = okList("getGroupsInfo", "groupIDList", List.of(group, "none" + group));
        assertEquals(0, results.getJSONObject(0).getInt("resultCode"));
        // A Public group reports groupAddOpt 1.
        assertEquals(1, results.getJSONObject(0).getJSONObject("groupInfo").getInt("groupAddOpt"));
        assertNotEquals(0, results.getJSONObject(1).getInt("resultCode"));
        ok("setGroupInfo", "groupID", group, "groupName", "New", "notification", "read me");
        assertEquals("New", info(group).getString("groupName"));
        assertEquals("read me", info(group).getString("notification"));
        login(u[0]);
        // Bob may not change group info, and the name stays as Ann set it.
        error("setGroupInfo", "groupID", group, "groupName", "Mine");
        assertEquals("New", info(group).getString("groupName"));
    }

    @Test
    public void membersAreFilteredByRoleAndKeepTheirNameCard() throws Exception {
        String[] u = users("bob", "carl", "ann");
        // Created as Ann, so the group holds Ann, Bob with role 300 and Carl with role 200; the
        // reply data is the group ID.
        String group = (String) ok("createGroup", "groupType", "Work", "groupName", "G",
                "memberList", List.of(Map.of("userID", u[0], "role", 300), Map.of("userID", u[1], "role", 200)));
        String[] byFilter = {u[2], u[0], u[1]};
        // Each filter must return exactly one member, matched by index with byFilter: 1 gives Ann,
        // 2 gives Bob (role 300) and 4 gives Carl (role 200).
        int[] filters = {1, 2, 4};
        for (int i = 0; i < filters.length; i++) {
            JSONArray list = ((JSONObject) ok("getGroupMemberList", "groupID", group, "filter", filters[i], "nextSeq", 0)).getJSONArray("memberInfoList");
            assertEquals(1, list.length());
            assertEquals(byFilter[i], list.getJSONObject(0).getString("userID"));
        }
        // Filter 0 returns all three.
        assertEquals(3, ((JSONObject) ok("getGroupMemberList", "groupID", group, "filter", 0, "nextSeq", 0)).getJSONArray("memberInfoList").length());
        ok("setGroupMemberInfo", "groupID", group, "userID", u[1], "nameCard", "Carlos");
        assertEquals("Carlos", member(group, u[1]).getString("nameCard"));
        // Of the three members, the online count is 1.
        assertEquals(1, ok("getGroupOnlineMemberCount", "groupID", group));
        login(u[1]);
        // Carl, with role 200, may not change the name card of Bob, who has role 300.
        error("setGroupMemberInfo", "groupID", group, "userID", u[0], "nameCard", "Bobby");
    }

    @Test
    public void ownerAndAdminsManageMembers() throws Exception {
        String[] u = users("bob", "carl", "dan", "ann");
        // Ann creates the group with Bob and Carl as members.
        String group = createGroup("Work", u[0], u[1]);
        JSONArray invited = okList("inviteUserToGroup", "groupID", group, "userList", List.of(u[2], u[0]));
        // Dan is invited with result 1; Bob, already a member, gets 0.
        assertEquals(1, invited.getJSONObject(0).getInt("result"));
        assertEquals(0, invited.getJSONObject(1).getInt("result"));
        assertEquals(1, okList("kickGroupMember", "groupID", group, "memberList", List.of(u[2]), "reason", "bye").getJSONObject(0).getInt("result"));
        ok("muteGroupMember", "groupID", group, "userID", u[1], "seconds", 60);
        // muteUntil is in seconds, so it is compared with the clock divided by 1000.
        assertTrue(member(group, u[1]).getLong("muteUntil") > System.currentTimeMillis() / 1000);
        login(u[1]);
        // While muted, Carl can't send to the group, and he may not kick or mute Bob either.
        error("sendGroupTextMessage", "text", "let me speak", "groupID", group, "priority", 0);
        error("kickGroupMember", "groupID", group, "memberList", List.of(u[0]), "reason", "");
        error("muteGroupMember", "groupID", group, "userID", u[0], "seconds", 60);
        login(u[3]);
        // Back as Ann, Bob is given role 300.
        ok("setGroupMemberRole", "groupID", group, "userID", u[0], "role", 300);
        assertEquals(300, member(group, u[0]).getInt("role"));
        ok("transferGroupOwner", "groupID", group, "userID", u[0]);
        assertEquals(u[0], info(group).getString("owner"));
        // Transferring ownership to Bob drops Ann to role 200, after which she may no longer set
        // roles.
        assertEquals(200, member(group, u[3]).getInt("role"));
        error("setGroupMemberRole", "groupID", group, "userID", u[1], "role", 300);
    }

    @Test
    public void joinApplicationsAreAcceptedOrRefused() throws Exception {
        String[] u = users("bob", "carl", "ann");
        String group = createGroup("Public");
        login(u[0]);
        // Joining a Public group succeeds but only files an application.
        ok("joinGroup", "groupID", group, "message", "let me in");
        login(u[1]);
        ok("joinGroup", "groupID", group, "message", "me too");
        // Carl is not a member while his application waits.
        assertFalse(joined().contains(group));
        login(u[2]);
        JSONObject applications = (JSONObject) ok("getGroupApplicationList");
        assertEquals(2, applications.getInt("unreadCount"));
        // Applications are listed in the order they were made, so Bob's comes first.
        assertEquals("let me in", applications.getJSONArray("groupApplicationList").getJSONObject(0).getString("requestMsg"));
        ok("acceptGroupApplication", "groupID", group, "fromUser", u[0], "reason", "welcome");
        ok("refuseGroupApplication", "groupID", group, "fromUser", u[1], "reason", "full");
        ok("setGroupApplicationRead");
        assertEquals(0, ((JSONObject) ok("getGroupApplicationList")).getInt("unreadCount"));
        // Carl, who was refused, is left out of the result instead of causing an error.
        JSONArray members = okList("getGroupMembersInfo", "groupID", group, "memberList", List.of(u[0], u[1]));
        assertEquals(1, members.length());
        assertEquals(u[0], members.getJSONObject(0).getString("userID"));
    }

    @Test
    public void attributesAreInitSetDeletedAndRead() throws Exception {
        String[] u = users("bob", "ann");
        String group = createGroup("Work", u[0]);
        // Set as Ann before any login, so later attribute events reach Bob through it too.
        call("setGroupListener");
        List<JSONObject> sent = call("initGroupAttributes", "groupID", group, "attributes", Map.of("a", "1", "b", "2"));
        assertEquals(0, find(sent, "initGroupAttributes").getInt("code"));
        // The new attributes come back as customData of onGroupAttributeChanged, in the same batch
        // as the reply.
        assertEquals("2", find(sent, "onGroupAttributeChanged").getJSONObject("data").getJSONObject("customData").getString("b"));
        // This overwrites b and adds c; a stays until the delete below.
        ok("setGroupAttributes", "groupID", group, "attributes", Map.of("b", "3", "c", "4"));
        ok("deleteGroupAttributes", "groupID", group, "keys", List.of("a"));
        JSONObject all = (JSONObject) ok("getGroupAttributes", "groupID", group, "keys", List.of());
        // An empty key list returns every attribute, here b and c.
        assertEquals(2, all.length());
        assertEquals("3", all.getString("b"));
        assertEquals(1, ((JSONObject) ok("getGroupAttributes", "groupID", group, "keys", List.of("c"))).length());
        List<JSONObject> waiting = login(u[0]);
        // Bob receives an attribute change for this group when he logs in.
        assertEquals(group, find(waiting, "onGroupAttributeChanged").getJSONObject("data").getString("groupID"));
    }

    @Test
    public void groupListenerGetsTheEvents() throws Exception {
        String[] u = users("bob", "ann");
        call("setGroupListener");
        // A Meeting group with no other members; the data of onGroupCreated is the new group ID.
        List<JSONObject> created = call("createGroup", "groupType", "Meeting", "groupName", "M", "memberList", List.of());
        String group = find(created, "onGroupCreated").getString("data");
        login(u[0]);
        // Bob's own join posts onMemberEnter naming him.
        assertEquals(u[0], find(call("joinGroup", "groupID", group, "message", ""), "onMemberEnter").getJSONArray("data").getJSONObject(0).getString("userID"));
        assertEquals(group, find(call("quitGroup", "groupID", group), "onQuitFromGroup").getJSONObject("data").getString("groupID"));
        List<JSONObject> waiting = login(u[1]);
        // Ann receives Bob's entry and departure on her next login.
        assertTrue(has(waiting, "onMemberEnter") && has(waiting, "onMemberLeave"));
        JSONObject change = find(call("setGroupInfo", "groupID", group, "introduction", "about"), "onGroupInfoChanged").getJSONObject("data");
        // Changing the introduction reports a change of type 2.
        assertEquals(2, change.getJSONArray("changeInfos").getJSONObject(0).getInt("type"));
        // The dismiss event names Ann as the operator.
        assertEquals(u[1], find(call("dismissGroup", "groupID", group), "onGroupDismissed").getJSONObject("data").getJSONObject("opUser").getString("userID"));
    }
}
