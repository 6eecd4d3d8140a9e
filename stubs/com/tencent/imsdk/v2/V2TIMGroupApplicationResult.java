/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupApplicationResult {
    final List<V2TIMGroupApplication> groupApplicationList;
    final int unreadCount;

    V2TIMGroupApplicationResult(List<V2TIMGroupApplication> groupApplicationList, int unreadCount) {
        this.groupApplicationList = groupApplicationList;
        this.unreadCount = unreadCount;
    }

    public List<V2TIMGroupApplication> getGroupApplicationList() {
        return groupApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
