/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    final String userID;
    final int resultCode;
    final String resultInfo;
    final int resultType;

    V2TIMFriendCheckResult(String userID, int resultCode, String resultInfo, int resultType) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /** The relation, as in V2TIMFriendInfoResult; a one-way check gives 0 or 1. */
    public int getResultType() {
        return resultType;
    }
}
