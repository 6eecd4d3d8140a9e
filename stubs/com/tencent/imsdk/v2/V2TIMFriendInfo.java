/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMFriendInfo {
    String owner; // whose friend list this entry belongs to
    String userID;
    String friendRemark;
    final HashMap<String, byte[]> friendCustomInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public HashMap<String, byte[]> getFriendCustomInfo() {
        return friendCustomInfo;
    }

    /** The names of the owner's friend groups that hold this user. */
    public List<String> getFriendGroups() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Set<String>> group : V2TIMManager.getFriendshipManager().groupsOf(owner).entrySet()) {
            if (group.getValue().contains(userID)) names.add(group.getKey());
        }
        return names;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return V2TIMManager.getInstance().users.get(userID);
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setFriendCustomInfo(HashMap<String, byte[]> friendCustomInfo) {
        if (friendCustomInfo != null) {
            this.friendCustomInfo.putAll(friendCustomInfo);
        }
    }
}
