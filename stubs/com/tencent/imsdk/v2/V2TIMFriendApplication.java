/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    String fromUser;
    String toUser;
    String addWording;
    boolean read; // by its receiver

    /** The other user, as seen by the logged-in one. */
    public String getUserID() {
        return V2TIMManager.getInstance().isLoginUser(toUser) ? fromUser : toUser;
    }

    /** 1 received by the logged-in user, 2 sent by them. */
    public int getType() {
        return V2TIMManager.getInstance().isLoginUser(toUser) ? 1 : 2;
    }

    public String getAddWording() {
        return addWording;
    }
}
