/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.HashSet;
import java.util.Set;

public class V2TIMMessage {
    final String msgID;
    /** 1 text, 2 custom, 3 image, 4 sound, 5 video, 6 file, 7 location, 8 face. */
    final int elemType;
    long seq; // order in which messages were kept; history is sorted by it
    long timestamp;
    String sender;
    String receiver; // of a one-to-one message
    String groupID;
    /** 2 sent, 5 imported locally, 6 revoked. */
    int status;
    int priority;
    String text;
    byte[] customData;
    String path;
    String snapshotPath;
    String type;
    String fileName;
    long fileSize;
    int duration;
    int index;
    String desc;
    double longitude;
    double latitude;
    // Users who deleted this message from their own history.
    final Set<String> hiddenFrom = new HashSet<>();

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
        this.msgID = "msg-" + V2TIMManager.getInstance().next();
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since 1970 when it was sent or inserted. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** The peer of a one-to-one message, as seen by the logged-in user; null in a group. */
    public String getUserID() {
        if (groupID != null) return null;
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getElemType() {
        return elemType;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSelf() {
        return V2TIMManager.getInstance().isLoginUser(sender);
    }

    /**
     * Element contents are read straight off the message here, while the IM SDK's message hands
     * them out through element objects such as getTextElem and getImageElem.
     */
    public String getText() {
        return text;
    }

    public byte[] getCustomData() {
        return customData;
    }

    public String getPath() {
        return path;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
