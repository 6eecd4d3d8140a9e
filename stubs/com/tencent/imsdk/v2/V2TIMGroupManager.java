/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class V2TIMGroupManager {
    private static final List<String> TYPES = Arrays.asList("Work", "Public", "Meeting", "AVChatRoom");
    static final int MEMBER = 200, ADMIN = 300, OWNER = 400;
    private static final int PAGE = 100;

    // The service: every group (with its members and attributes) and the join applications.
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    private final List<V2TIMGroupApplication> applications = new ArrayList<>();

    /**
     * The group, if it exists and the logged-in user has at least minRole in it (0: membership not
     * needed); else null after telling the callback.
     */
    V2TIMGroupInfo group(String groupID, int minRole, Object callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return null;
        V2TIMGroupInfo group = groups.get(groupID);
        if (refuse(group == null, callback, ERR_UNKNOWN_GROUP, "unknown group " + groupID)) return null;
        if (refuse(role(group, manager.loginUser) < minRole, callback, ERR_PERMISSION,
                minRole == MEMBER ? "not a group member" : "no permission in this group")) return null;
        return group;
    }

    private static int role(V2TIMGroupInfo group, String userID) {
        V2TIMGroupMemberFullInfo member = group.members.get(userID);
        return member == null ? 0 : member.role;
    }

    private static V2TIMGroupMemberFullInfo addMember(V2TIMGroupInfo group, String userID, int role) {
        V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
        member.userID = userID;
        member.role = role;
        member.joinTime = now();
        group.members.put(userID, member);
        return member;
    }

    private static void notify(String userID, Consumer<V2TIMGroupListener> event) {
        V2TIMManager manager = getInstance();
        manager.post(userID, manager.groupListeners, event);
    }

    private static void notifyMembers(V2TIMGroupInfo group, Consumer<V2TIMGroupListener> event) {
        for (String userID : new ArrayList<>(group.members.keySet())) notify(userID, event);
    }

    private static V2TIMGroupMemberFullInfo self(V2TIMGroupInfo group) {
        return group.members.get(getInstance().loginUser);
    }

    /**
     * Success callbacks in this stub run before the method returns, on the caller's thread; the
     * SDK delivers results asynchronously.
     */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)
                || refuse(!TYPES.contains(info.groupType), callback, ERR_INVALID, "unknown group type " + info.groupType)
                || refuse(empty(info.groupName), callback, ERR_INVALID, "a group needs a name")
                || refuse(groups.containsKey(info.groupID), callback, ERR_EXISTS, "group ID in use")) return;
        List<V2TIMCreateGroupMemberInfo> members = memberList == null ? Collections.emptyList() : memberList;
        for (V2TIMCreateGroupMemberInfo member : members) {
            if (manager.unknownUser(member.userID, callback)) return;
        }
        V2TIMGroupInfo group = new V2TIMGroupInfo();
        group.groupID = empty(info.groupID) ? null : info.groupID;
        while (group.groupID == null || groups.containsKey(group.groupID)) group.groupID = "grp" + manager.next();
        group.groupType = info.groupType;
        group.groupName = info.groupName;
        group.notification = info.notification;
        group.introduction = info.introduction;
        group.faceUrl = info.faceUrl;
        group.owner = manager.loginUser;
        group.createTime = now();
        group.groupAddOpt = info.groupAddOpt != null ? info.groupAddOpt : info.groupType.equals("Work") ? 0 : info.groupType.equals("Public") ? 1 : 2;
        addMember(group, manager.loginUser, OWNER);
        for (V2TIMCreateGroupMemberInfo member : members) {
            if (!group.members.containsKey(member.userID)) addMember(group, member.userID, member.role == ADMIN ? ADMIN : MEMBER);
        }
        groups.put(group.groupID, group);
        notify(manager.loginUser, l -> l.onGroupCreated(group.groupID));
        callback.onSuccess(group.groupID);
    }

    /** Add option 2 joins, 1 files an application for the owner and admins, 0 refuses. */
    void join(String groupID, String message, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, 0, callback);
        if (group == null) return;
        String me = getInstance().loginUser;
        if (refuse(group.members.containsKey(me), callback, ERR_EXISTS, "already a group member")
                || refuse(group.getGroupAddOpt() == 0, callback, ERR_REFUSED, "this group admits nobody")) return;
        if (group.getGroupAddOpt() == 2) {
            V2TIMGroupMemberFullInfo member = addMember(group, me, MEMBER);
            notifyMembers(group, l -> l.onMemberEnter(groupID, Collections.singletonList(member)));
        } else {
            applications.add(new V2TIMGroupApplication(groupID, me, message));
            V2TIMGroupMemberInfo applicant = new V2TIMGroupMemberInfo();
            applicant.userID = me;
            for (V2TIMGroupMemberFullInfo member : group.members.values()) {
                if (member.role >= ADMIN) notify(member.userID, l -> l.onReceiveJoinApplication(groupID, applicant, message));
            }
        }
        callback.onSuccess();
    }

    void quit(String groupID, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null || refuse(group.owner.equals(getInstance().loginUser), callback, ERR_PERMISSION, "the owner cannot quit")) return;
        V2TIMGroupMemberFullInfo member = group.members.remove(getInstance().loginUser);
        notifyMembers(group, l -> l.onMemberLeave(groupID, member));
        notify(member.userID, l -> l.onQuitFromGroup(groupID));
        callback.onSuccess();
    }

    void dismiss(String groupID, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, OWNER, callback);
        if (group == null) return;
        groups.remove(groupID);
        V2TIMGroupMemberFullInfo owner = self(group);
        notifyMembers(group, l -> l.onGroupDismissed(groupID, owner));
        callback.onSuccess();
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMGroupInfo> joined = new ArrayList<>();
        for (V2TIMGroupInfo group : groups.values()) {
            if (group.members.containsKey(manager.loginUser)) joined.add(group);
        }
        callback.onSuccess(joined);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (getInstance().notLoggedIn(callback)) return;
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfo group = groups.get(groupID);
            results.add(group == null ? new V2TIMGroupInfoResult(ERR_UNKNOWN_GROUP, "unknown group", null)
                    : new V2TIMGroupInfoResult(0, "", group));
        }
        callback.onSuccess(results);
    }

    /** Changes the fields that were set (by the owner or an admin), one change each for the members. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(info.groupID, ADMIN, callback);
        if (group == null) return;
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (info.groupName != null) changes.add(new V2TIMGroupChangeInfo(1, group.groupName = info.groupName));
        if (info.introduction != null) changes.add(new V2TIMGroupChangeInfo(2, group.introduction = info.introduction));
        if (info.notification != null) changes.add(new V2TIMGroupChangeInfo(3, group.notification = info.notification));
        if (info.faceUrl != null) changes.add(new V2TIMGroupChangeInfo(4, group.faceUrl = info.faceUrl));
        if (info.allMuted != null) changes.add(new V2TIMGroupChangeInfo(6, String.valueOf(group.allMuted = info.allMuted)));
        if (info.groupAddOpt != null) changes.add(new V2TIMGroupChangeInfo(7, String.valueOf(group.groupAddOpt = info.groupAddOpt)));
        notifyMembers(group, l -> l.onGroupInfoChanged(group.groupID, changes));
        callback.onSuccess();
    }

    /** Filter 0 all, 1 owner, 2 admins, 4 ordinary members; nextSeq is an index, 0 after the last page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null) return;
        List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo member : group.members.values()) {
            if (filter == 0 || filter == 1 && member.role == OWNER || filter == 2 && member.role == ADMIN
                    || filter == 4 && member.role == MEMBER) members.add(member);
        }
        int from = (int) Math.min(Math.max(nextSeq, 0), members.size());
        int to = Math.min(members.size(), from + PAGE);
        callback.onSuccess(new V2TIMGroupMemberInfoResult(to == members.size() ? 0 : to, new ArrayList<>(members.subList(from, to))));
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMGroupInfo group = group(groupID, 0, callback);
        if (group == null) return;
        List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();
        for (String userID : memberList) {
            if (group.members.containsKey(userID)) members.add(group.members.get(userID));
        }
        callback.onSuccess(members);
    }

    /** A member may change their own name card, the owner and admins anyone's. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null) return;
        V2TIMGroupMemberFullInfo member = group.members.get(info.userID);
        if (refuse(member == null, callback, ERR_INVALID, "not a group member: " + info.userID)
                || refuse(member != self(group) && self(group).role < ADMIN, callback, ERR_PERMISSION, "no permission in this group")) return;
        // Only the name card is applied in this stub; the SDK also applies the member's custom
        // info.
        if (info.nameCard != null) member.nameCard = info.nameCard;
        callback.onSuccess();
    }

    /** Mutes the member for that many seconds; 0 unmutes. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMGroupMemberFullInfo member = managed(groupID, userID, ADMIN, callback);
        if (member == null) return;
        member.muteUntil = seconds > 0 ? now() + seconds : 0;
        V2TIMGroupMemberChangeInfo change = new V2TIMGroupMemberChangeInfo(userID, Math.max(seconds, 0));
        notifyMembers(groups.get(groupID), l -> l.onMemberInfoChanged(groupID, Collections.singletonList(change)));
        callback.onSuccess();
    }

    /**
     * The member the logged-in user, with at least minRole, may manage: another one of a lower role;
     * else null after telling the callback.
     */
    private V2TIMGroupMemberFullInfo managed(String groupID, String userID, int minRole, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, minRole, callback);
        if (group == null) return null;
        V2TIMGroupMemberFullInfo member = group.members.get(userID);
        if (refuse(member == null, callback, ERR_INVALID, "not a group member: " + userID)
                || refuse(member.role >= self(group).role, callback, ERR_PERMISSION, "no permission over " + userID)) return null;
        return member;
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null) return;
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
        for (String userID : userList) {
            boolean done = getInstance().users.containsKey(userID) && !group.members.containsKey(userID);
            if (done) invited.add(addMember(group, userID, MEMBER));
            // Only results 0 (failed) and 1 (succeeded) occur here; the SDK has further result
            // codes, such as invalid or pending.
            results.add(new V2TIMGroupMemberOperationResult(userID, done ? 1 : 0));
        }
        V2TIMGroupMemberFullInfo opUser = self(group);
        if (!invited.isEmpty()) notifyMembers(group, l -> l.onMemberInvited(groupID, opUser, invited));
        callback.onSuccess(results);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMGroupInfo group = group(groupID, ADMIN, callback);
        if (group == null) return;
        V2TIMGroupMemberFullInfo opUser = self(group);
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
        for (String userID : memberList) {
            boolean done = role(group, userID) > 0 && role(group, userID) < opUser.role;
            if (done) kicked.add(group.members.remove(userID));
            results.add(new V2TIMGroupMemberOperationResult(userID, done ? 1 : 0));
        }
        Consumer<V2TIMGroupListener> event = l -> l.onMemberKicked(groupID, opUser, kicked);
        notifyMembers(group, event);
        for (V2TIMGroupMemberInfo member : kicked) notify(member.userID, event);
        callback.onSuccess(results);
    }

    /** The owner makes a member an admin (300) or an admin a member (200). */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        if (refuse(role != MEMBER && role != ADMIN, callback, ERR_INVALID, "role must be 200 or 300")) return;
        V2TIMGroupMemberFullInfo member = managed(groupID, userID, OWNER, callback);
        if (member == null) return;
        member.role = role;
        V2TIMGroupInfo group = groups.get(groupID);
        V2TIMGroupMemberFullInfo opUser = self(group);
        List<V2TIMGroupMemberInfo> changed = Collections.singletonList(member);
        notifyMembers(group, role == ADMIN ? l -> l.onGrantAdministrator(groupID, opUser, changed)
                : l -> l.onRevokeAdministrator(groupID, opUser, changed));
        callback.onSuccess();
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        V2TIMGroupMemberFullInfo member = managed(groupID, userID, OWNER, callback);
        if (member == null) return;
        V2TIMGroupInfo group = groups.get(groupID);
        self(group).role = MEMBER;
        member.role = OWNER;
        group.owner = userID;
        List<V2TIMGroupChangeInfo> changes = Collections.singletonList(new V2TIMGroupChangeInfo(5, userID));
        notifyMembers(group, l -> l.onGroupInfoChanged(groupID, changes));
        callback.onSuccess();
    }

    /** The applications to the groups that the logged-in user owns or administers. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (getInstance().notLoggedIn(callback)) return;
        List<V2TIMGroupApplication> list = applicationsToHandle();
        int unread = 0;
        for (V2TIMGroupApplication application : list) {
            if (application.handledStatus == 0 && !application.readBy.contains(getInstance().loginUser)) unread++;
        }
        callback.onSuccess(new V2TIMGroupApplicationResult(list, unread));
    }

    private List<V2TIMGroupApplication> applicationsToHandle() {
        List<V2TIMGroupApplication> list = new ArrayList<>();
        for (V2TIMGroupApplication application : applications) {
            V2TIMGroupInfo group = groups.get(application.groupID);
            if (group != null && role(group, getInstance().loginUser) >= ADMIN) list.add(application);
        }
        return list;
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, true, reason, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, false, reason, callback);
    }

    private void handle(V2TIMGroupApplication application, boolean agree, String reason, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(application.groupID, ADMIN, callback);
        if (group == null || refuse(application.handledStatus != 0, callback, ERR_INVALID, "application already handled")) return;
        application.handledStatus = 1;
        String applicant = application.fromUser;
        if (agree && !group.members.containsKey(applicant)) {
            V2TIMGroupMemberFullInfo member = addMember(group, applicant, MEMBER);
            notifyMembers(group, l -> l.onMemberEnter(group.groupID, Collections.singletonList(member)));
        }
        V2TIMGroupMemberFullInfo opUser = self(group);
        notify(applicant, l -> l.onApplicationProcessed(group.groupID, opUser, agree, reason));
        callback.onSuccess();
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        if (getInstance().notLoggedIn(callback)) return;
        for (V2TIMGroupApplication application : applicationsToHandle()) application.readBy.add(getInstance().loginUser);
        callback.onSuccess();
    }

    /** Replaces the group's attributes. */
    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        changeAttributes(groupID, attributes, true, null, callback);
    }

    /** Adds or changes the given attributes. */
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        changeAttributes(groupID, attributes, false, null, callback);
    }

    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        changeAttributes(groupID, new HashMap<>(), false, keys, callback);
    }

    private void changeAttributes(String groupID, Map<String, String> put, boolean clear, List<String> remove, V2TIMCallback callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null || refuse(put == null, callback, ERR_INVALID, "attributes are needed")) return;
        if (clear) group.attributes.clear();
        group.attributes.putAll(put);
        if (remove != null) group.attributes.keySet().removeAll(remove);
        Map<String, String> attributes = new HashMap<>(group.attributes);
        notifyMembers(group, l -> l.onGroupAttributeChanged(groupID, attributes));
        callback.onSuccess();
    }

    /** The attributes of the given keys, all of them for an empty list. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        V2TIMGroupInfo group = group(groupID, MEMBER, callback);
        if (group == null) return;
        Map<String, String> result = new HashMap<>(group.attributes);
        if (keys != null && !keys.isEmpty()) result.keySet().retainAll(keys);
        callback.onSuccess(result);
    }

    /** The members logged in now: in this single-client stand-in, the logged-in user. */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        if (group(groupID, MEMBER, callback) != null) callback.onSuccess(1);
    }
}
