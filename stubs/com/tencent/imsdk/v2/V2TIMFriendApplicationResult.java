/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    final List<V2TIMFriendApplication> friendApplicationList;
    final int unreadCount;

    V2TIMFriendApplicationResult(List<V2TIMFriendApplication> friendApplicationList, int unreadCount) {
        this.friendApplicationList = friendApplicationList;
        this.unreadCount = unreadCount;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
