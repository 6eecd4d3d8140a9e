/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public class V2TIMSignalingManager {
    /** One invitation of the service, while some invitee has not answered it. */
    private static final class Invitation {
        String inviter;
        List<String> invitees;
        List<String> pending;
    }

    // The service.
    private final Map<String, Invitation> invitations = new HashMap<>();
    // The client.
    final List<V2TIMSignalingListener> listeners = new ArrayList<>();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        listeners.add(listener);
    }

    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout,
                         V2TIMCallback callback) {
        if (getInstance().notLoggedIn(callback) || getInstance().unknownUser(invitee, callback)) return null;
        // offlinePushInfo is dropped here, while the SDK uses it to push the invitation to
        // invitees who are offline.
        return start(null, Collections.singletonList(invitee), data, onlineUserOnly, timeout, callback);
    }

    public String inviteInGroup(String groupID, List<String> inviteeList, String data, boolean onlineUserOnly, int timeout,
                                V2TIMCallback callback) {
        V2TIMGroupInfo group = getGroupManager().group(groupID, V2TIMGroupManager.MEMBER, callback);
        if (group == null || refuse(inviteeList.isEmpty() || !group.members.keySet().containsAll(inviteeList),
                callback, ERR_INVALID, "invitees must be group members")) return null;
        return start(groupID, inviteeList, data, onlineUserOnly, timeout, callback);
    }

    /** Files the invitation, tells the invitees and, for a timeout above 0 seconds, posts its end on the main looper. */
    private String start(String groupID, List<String> invitees, String data, boolean onlineUserOnly, int timeout, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        String inviteID = "invite-" + manager.next();
        Invitation invitation = new Invitation();
        invitation.inviter = manager.loginUser;
        invitation.invitees = new ArrayList<>(invitees);
        invitation.pending = new ArrayList<>(invitees);
        invitations.put(inviteID, invitation);
        // Success is reported at once, before any invitee is told, while the SDK reports it only
        // after its server has taken the invitation.
        callback.onSuccess();
        for (String invitee : invitees) {
            if (!onlineUserOnly || manager.isLoginUser(invitee)) {
                notify(invitee, l -> l.onReceiveNewInvitation(inviteID, invitation.inviter, groupID, invitation.invitees, data));
            }
        }
        if (timeout > 0) new Handler(Looper.getMainLooper()).postDelayed(() -> timeOut(inviteID), timeout * 1000L);
        return inviteID;
    }

    private void timeOut(String inviteID) {
        Invitation invitation = invitations.remove(inviteID);
        if (invitation == null) return;
        List<String> pending = invitation.pending;
        notify(invitation.inviter, l -> l.onInvitationTimeout(inviteID, pending));
        for (String invitee : pending) notify(invitee, l -> l.onInvitationTimeout(inviteID, pending));
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, callback, invitee -> l -> l.onInviteeAccepted(inviteID, invitee, data));
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, callback, invitee -> l -> l.onInviteeRejected(inviteID, invitee, data));
    }

    /** A pending invitee answers; the inviter and the other invitees hear of it. */
    private void answer(String inviteID, V2TIMCallback callback, Function<String, Consumer<V2TIMSignalingListener>> event) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        String me = manager.loginUser;
        Invitation invitation = invitations.get(inviteID);
        if (refuse(invitation == null || !invitation.pending.remove(me), callback, ERR_UNKNOWN_INVITATION, "no invitation waits for your answer")) return;
        if (invitation.pending.isEmpty()) invitations.remove(inviteID);
        List<String> others = new ArrayList<>(invitation.invitees);
        others.add(invitation.inviter);
        others.remove(me);
        for (String user : others) notify(user, event.apply(me));
        callback.onSuccess();
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        Invitation invitation = invitations.get(inviteID);
        if (refuse(invitation == null, callback, ERR_UNKNOWN_INVITATION, "unknown invitation")
                || refuse(!manager.isLoginUser(invitation.inviter), callback, ERR_PERMISSION, "only the inviter can cancel")) return;
        invitations.remove(inviteID);
        for (String invitee : invitation.pending) notify(invitee, l -> l.onInvitationCancelled(inviteID, invitation.inviter, data));
        callback.onSuccess();
    }

    private void notify(String userID, Consumer<V2TIMSignalingListener> event) {
        getInstance().post(userID, listeners, event);
    }
}
