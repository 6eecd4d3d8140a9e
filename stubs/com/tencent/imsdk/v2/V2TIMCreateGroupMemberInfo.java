/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    String userID;
    int role;

    public String getUserID() {
        return userID;
    }

    public int getRole() {
        return role;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
