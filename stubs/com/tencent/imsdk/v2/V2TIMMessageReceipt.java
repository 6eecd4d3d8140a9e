/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    final String userID;
    final long timestamp;

    V2TIMMessageReceipt(String userID, long timestamp) {
        this.userID = userID;
        this.timestamp = timestamp;
    }

    /** The user who read the messages. */
    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
