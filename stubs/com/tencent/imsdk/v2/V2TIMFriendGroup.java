/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendGroup {
    final String name;
    final List<String> friendIDList;

    V2TIMFriendGroup(String name, List<String> friendIDList) {
        this.name = name;
        this.friendIDList = friendIDList;
    }

    public String getName() {
        return name;
    }

    public long getFriendCount() {
        return friendIDList.size();
    }

    public List<String> getFriendIDList() {
        return friendIDList;
    }
}
