/*
 * Tests signaling between three users made in the order bob, carl, ann, so ann stays logged in as
 * the inviter. Invitations and answers are sent while their receivers are logged out. Each test
 * then checks the waiting events in the envelopes the receiver's next login returns. The timeout
 * case moves Robolectric's main-looper clock forward instead of waiting.
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Invitations and their answers, between Ann (the inviter), Bob and Carl. */
public class SignalingTest extends PluginTestBase {
    private String invite(String invitee, int timeout) throws Exception {
        // onlineUserOnly false lets the invitation reach an invitee who is not logged in; timeout
        // is in seconds, as idleFor in the second test shows.
        return (String) ok("invite", "invitee", invitee, "data", "call", "timeout", timeout, "onlineUserOnly", false);
    }

    private String inviteInGroup(String group, List<String> invitees) throws Exception {
        return (String) ok("inviteInGroup", "groupID", group, "inviteeList", invitees, "data", "meet", "timeout", 0, "onlineUserOnly", false);
    }

    @Test
    public void inviteesReceiveTheInvitations() throws Exception {
        String[] u = users("bob", "carl", "ann");
        // Must run before the invitations so that their events are delivered.
        call("addSignalingListener");
        String single = invite(u[0], 0);
        String group = createGroup("Work", u[0]);
        String inGroup = inviteInGroup(group, List.of(u[0]));
        // carl is not in the group, which holds bob only, so inviting him there is refused.
        error("inviteInGroup", "groupID", group, "inviteeList", List.of(u[1]), "data", "", "timeout", 0, "onlineUserOnly", false);
        List<JSONObject> waiting = login(u[0]);
        // Assumes the single invitation is at index 1 and the group one at index 2, in the order
        // sent, behind one earlier envelope.
        JSONObject first = waiting.get(1).getJSONObject("data");
        assertEquals(single, first.getString("inviteID"));
        assertEquals(u[2], first.getString("inviter"));
        assertEquals("call", first.getString("data"));
        assertEquals(inGroup, waiting.get(2).getJSONObject("data").getString("inviteID"));
        assertEquals(group, waiting.get(2).getJSONObject("data").getString("groupID"));
    }

    @Test
    public void answersCancelsAndTimeoutsReachTheOthers() throws Exception {
        String[] u = users("bob", "carl", "ann");
        call("addSignalingListener");
        // Both bob and carl are members and invitees, so one can accept and the other reject the
        // same invitation.
        String answered = inviteInGroup(createGroup("Work", u[0], u[1]), List.of(u[0], u[1]));
        String cancelled = invite(u[0], 0);
        // With a 1-second timeout, this is the only invitation that can time out; the others use
        // 0.
        String timed = invite(u[1], 1);
        login(u[0]);
        ok("accept", "inviteID", answered, "data", "yes");
        login(u[1]);
        ok("reject", "inviteID", answered, "data", "no");
        // ann's login collects the accept and the reject that were sent while she was away.
        List<JSONObject> inviter = login(u[2]);
        assertEquals(answered, find(inviter, "onInviteeAccepted").getJSONObject("data").getString("inviteID"));
        assertEquals("no", find(inviter, "onInviteeRejected").getJSONObject("data").getString("data"));
        ok("cancel", "inviteID", cancelled, "data", "sorry");
        assertEquals(cancelled, find(login(u[0]), "onInvitationCancelled").getJSONObject("data").getString("inviteID"));
        // bob, logged in at the line above, cannot accept the invitation that was cancelled.
        error("accept", "inviteID", cancelled, "data", "");
        // Refused while bob, not ann, is logged in.
        error("cancel", "inviteID", timed, "data", "");
        // Advances the main looper by the 1-second timeout so that carl's invitation expires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<JSONObject> invitee = login(u[1]);
        assertEquals(timed, find(invitee, "onInvitationTimeout").getJSONObject("data").getString("inviteID"));
        error("accept", "inviteID", timed, "data", "");
        // The inviter gets the timeout too, on her next login.
        assertEquals(timed, find(login(u[2]), "onInvitationTimeout").getJSONObject("data").getString("inviteID"));
    }
}
