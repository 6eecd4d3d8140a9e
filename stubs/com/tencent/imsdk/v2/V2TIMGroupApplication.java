/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.HashSet;
import java.util.Set;

public class V2TIMGroupApplication {
    final String groupID;
    final String fromUser;
    final String requestMsg;
    /** 0 waiting, 1 handled. */
    int handledStatus;
    // The owner and admins who have marked this application read.
    final Set<String> readBy = new HashSet<>();

    V2TIMGroupApplication(String groupID, String fromUser, String requestMsg) {
        this.groupID = groupID;
        this.fromUser = fromUser;
        this.requestMsg = requestMsg;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    /**
     * Only 0 or 1 here; the SDK gives 2 when the logged-in user handled it.
     */
    public int getHandledStatus() {
        return handledStatus;
    }
}
