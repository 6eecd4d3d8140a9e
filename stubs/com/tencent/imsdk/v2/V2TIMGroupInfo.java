/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.LinkedHashMap;

public class V2TIMGroupInfo {
    String groupID;
    String groupType;
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    String owner;
    long createTime;
    // Boxed: null means "not set", so that setGroupInfo changes only the fields that were set.
    Boolean allMuted;
    Integer groupAddOpt;
    // The service's state of a created group.
    final LinkedHashMap<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
    final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

    public String getGroupID() {
        return groupID;
    }

    /** "Work", "Public", "Meeting" or "AVChatRoom". */
    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return members.size();
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isAllMuted() {
        return allMuted != null && allMuted;
    }

    /** 0 nobody may join, 1 joining needs approval, 2 anyone may join. */
    public int getGroupAddOpt() {
        return groupAddOpt == null ? 0 : groupAddOpt;
    }

    /**
     * On an object from getJoinedGroupList or getGroupsInfo, these setters write straight into
     * this stub's stored group; in the SDK they change only that local copy.
     */
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
    }
}
