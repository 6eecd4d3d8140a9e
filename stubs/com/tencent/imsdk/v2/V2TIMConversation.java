/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    final String conversationID;
    final String userID;
    final String groupID;
    int unreadCount;
    V2TIMMessage lastMessage;
    String draftText;
    long draftTimestamp;
    // The owner's history in this conversation, oldest first.
    final List<V2TIMMessage> messages = new ArrayList<>();

    V2TIMConversation(String userID, String groupID) {
        this.conversationID = id(userID, groupID);
        this.userID = userID;
        this.groupID = groupID;
    }

    /** "c2c_" and the peer's user ID, or "group_" and the group ID. */
    static String id(String userID, String groupID) {
        return groupID == null ? "c2c_" + userID : "group_" + groupID;
    }

    public String getConversationID() {
        return conversationID;
    }

    /** 1 one-to-one, 2 group. */
    public int getType() {
        return groupID == null ? 1 : 2;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The peer's nickname or the group's name, else the ID. */
    public String getShowName() {
        String name;
        if (groupID == null) {
            V2TIMUserFullInfo user = V2TIMManager.getInstance().users.get(userID);
            name = user == null ? null : user.nickName;
        } else {
            V2TIMGroupInfo group = V2TIMManager.getGroupManager().groups.get(groupID);
            name = group == null ? null : group.groupName;
        }
        return name == null || name.isEmpty() ? (groupID == null ? userID : groupID) : name;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }
}
