/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    /**
     * Which field changed: 1 name, 2 introduction, 3 notification, 4 face URL, 5 owner, 6 all
     * muted, 7 add option.
     */
    final int type;
    final String value;

    V2TIMGroupChangeInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
