/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nameCard;

    public String getUserID() {
        return userID;
    }

    /** The member's nickname, read from the user's profile. */
    public String getNickName() {
        V2TIMUserFullInfo user = V2TIMManager.getInstance().users.get(userID);
        return user == null ? null : user.nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }
}
