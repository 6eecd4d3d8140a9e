/*
 * Sends and reads messages between users, switching with login(...). Each test checks either the
 * reply to a call or the events that login(...) returns. Calls made before the first login act as
 * the last name passed to users(...). Two helpers shorten the checks: text sends a one-to-one text
 * and returns its msgID, and texts joins the texts of a history list into one string so that
 * message order can be compared.
 */
package com.qcloud.tencentimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Messages, history and conversations, between Bob (u[0]) and Ann (u[1]). */
public class MessageTest extends PluginTestBase {
    private String text(String to, String text) throws Exception {
        // This msgID is what history anchors, revoke and delete calls take.
        return ((JSONObject) ok("sendC2CTextMessage", "text", text, "userID", to)).getString("msgID");
    }

    private static String texts(JSONArray messages) throws Exception {
        StringBuilder texts = new StringBuilder();
        // optString gives "" for a message without text, so such messages add nothing; texts "3",
        // "2", "1" give "321".
        for (int i = 0; i < messages.length(); i++) texts.append(messages.getJSONObject(i).optString("text"));
        return texts.toString();
    }

    @Test
    public void oneToOneMessagesReachTheReceiversListeners() throws Exception {
        String[] u = users("bob", "ann");
        // The sequenceID sent with a call comes back in its reply, here 7.
        JSONObject reply = reply("sendC2CTextMessage", "text", "hi", "userID", u[0], "sequenceID", 7);
        assertEquals(7, reply.getInt("sequenceID"));
        assertEquals("hi", reply.getJSONObject("data").getString("text"));
        assertEquals(8, reply("sendC2CCustomMessage", "customData", "cd", "userID", u[0], "sequenceID", 8).getInt("sequenceID"));
        // An empty text is refused with code 6017.
        assertEquals(6017, error("sendC2CTextMessage", "text", "", "userID", u[0]));
        call("addSimpleMsgListener");
        call("addAdvancedMsgListener");
        // Both messages were sent before the listeners were added, yet they reach Bob on login, as
        // onRecvNewMessage and as the per-type callbacks.
        List<JSONObject> sent = login(u[0]);
        assertEquals(u[1], find(sent, "onRecvNewMessage").getJSONObject("data").getString("sender"));
        assertEquals("hi", find(sent, "onRecvC2CTextMessage").getJSONObject("data").getString("text"));
        assertEquals("cd", find(sent, "onRecvC2CCustomMessage").getJSONObject("data").getString("customData"));
    }

    @Test
    public void groupMessagesReachTheMembers() throws Exception {
        String[] u = users("bob", "ann");
        String group = createGroup("Work", u[0]);
        assertEquals(1, reply("sendGroupTextMessage", "text", "hello", "groupID", group, "priority", 0, "sequenceID", 1).getInt("sequenceID"));
        ok("sendGroupCustomMessage", "customData", "gc", "groupID", group, "priority", 0, "sequenceID", 2);
        // An empty group text fails with -1, unlike the 6017 of the one-to-one call.
        assertEquals(-1, error("sendGroupTextMessage", "text", "", "groupID", group, "priority", 0));
        call("addSimpleMsgListener");
        List<JSONObject> sent = login(u[0]);
        assertEquals("hello", find(sent, "onRecvGroupTextMessage").getJSONObject("data").getString("text"));
        // In this event the sender is an object with its own userID, unlike the plain string in
        // onRecvNewMessage.
        assertEquals(u[1], find(sent, "onRecvGroupCustomMessage").getJSONObject("data").getJSONObject("sender").getString("userID"));
    }

    @Test
    public void sendTextMessageToAUserOrAGroup() throws Exception {
        String[] u = users("bob", "ann");
        String group = createGroup("Work", u[0]);
        // With receiver, the text goes one-to-one and the reply data names the peer in userID.
        JSONObject c2c = reply("sendTextMessage", "text", "t1", "receiver", u[0], "sequenceID", 3, "priority", 0, "onlineUserOnly", false);
        assertEquals(3, c2c.getInt("sequenceID"));
        assertEquals(u[0], c2c.getJSONObject("data").getString("userID"));
        // With groupID instead, the reply names the group.
        assertEquals(group, ((JSONObject) ok("sendTextMessage", "text", "t2", "groupID", group, "priority", 0, "onlineUserOnly", false)).getString("groupID"));
        JSONObject empty = reply("sendTextMessage", "text", "", "receiver", u[0], "sequenceID", 5, "priority", 0, "onlineUserOnly", false);
        // An empty text still gets a reply: code -1, with the sequenceID and a message whose
        // elemType is 1.
        assertEquals(-1, empty.getInt("code"));
        assertEquals(5, empty.getInt("sequenceID"));
        assertEquals(1, empty.getJSONObject("data").getInt("elemType"));
    }

    @Test
    public void textAtAndCustomMessagesReplyWithTheMessage() throws Exception {
        String[] u = users("bob", "ann");
        JSONObject at = (JSONObject) ok("sendTextAtMessage", "text", "@bob", "receiver", u[0], "priority", 0, "onlineUserOnly", false,
                "offlinePushInfo", Map.of("ext", "e", "desc", "new", "title", "Ann"));
        assertEquals("@bob", at.getString("text"));
        // The text comes back unchanged whether or not it names a user, and the call also succeeds
        // without offlinePushInfo.
        assertEquals("@all", ((JSONObject) ok("sendTextAtMessage", "text", "@all", "receiver", u[0], "priority", 0, "onlineUserOnly", false)).getString("text"));
        // The content goes in under "data" and comes back as customData.
        JSONObject custom = reply("sendCustomMessage", "data", "payload", "receiver", u[0], "priority", 0, "sequenceID", 4, "onlineUserOnly", false);
        assertEquals("payload", custom.getJSONObject("data").getString("customData"));
        assertEquals(4, custom.getInt("sequenceID"));
    }

    @Test
    public void mediaMessagesReportProgressThenReply() throws Exception {
        String[] u = users("bob", "ann");
        File file = File.createTempFile("media", ".bin");
        // The file holds five bytes, so every reply must give fileSize 5.
        Files.write(file.toPath(), "12345".getBytes());
        String[][] kinds = {{"sendImageMessage", "imagePath"}, {"sendSoundMessage", "soundPath"}, {"sendVideoMessage", "videoFilePath"}, {"sendFileMessage", "filePath"}};
        for (String[] kind : kinds) {
            // One argument map serves all four kinds, with the file under each method's own path
            // key and the extra keys, such as duration and snapshotPath, passed to every kind.
            List<JSONObject> sent = call(kind[0], kind[1], file.getPath(), "snapshotPath", file.getPath(), "type", "mp4", "duration", 3,
                    "fileName", "f.bin", "receiver", u[0], "priority", 0, "sequenceID", 9, "onlineUserOnly", false, "offlinePushInfo", Map.of());
            assertEquals(100, find(sent, "onSendMessageProgress").getJSONObject("data").getInt("progress"));
            // The progress event comes first in the batch, before the reply named after the
            // method.
            assertEquals("onSendMessageProgress", sent.get(0).getString("callback"));
            JSONObject reply = find(sent, kind[0]);
            assertEquals(9, reply.getInt("sequenceID"));
            assertEquals(5, reply.getJSONObject("data").getLong("fileSize"));
        }
        JSONObject missing = reply("sendImageMessage", "imagePath", file.getPath() + ".gone", "receiver", u[0], "priority", 0,
                "sequenceID", 10, "onlineUserOnly", false);
        // A missing file gives a nonzero code, yet the reply still carries sequenceID 10.
        assertNotEquals(0, missing.getInt("code"));
        assertEquals(10, missing.getInt("sequenceID"));
    }

    @Test
    public void locationAndFaceMessagesCarryTheirContent() throws Exception {
        String[] u = users("bob", "ann");
        JSONObject location = (JSONObject) ok("sendLocationMessage", "desc", "here", "longitude", 2.35, "latitude", 48.85,
                "receiver", u[0], "priority", 0, "onlineUserOnly", false);
        // Coordinates come back within 1e-9 of what was sent.
        assertEquals(2.35, location.getDouble("longitude"), 1e-9);
        assertEquals(48.85, location.getDouble("latitude"), 1e-9);
        JSONObject face = (JSONObject) ok("sendFaceMessage", "index", 4, "data", "smile", "receiver", u[0], "priority", 0, "onlineUserOnly", false);
        assertEquals(4, face.getInt("index"));
        // The face's data comes back as customData beside its index.
        assertEquals("smile", face.getString("customData"));
    }

    @Test
    public void historyIsNewestFirstBeforeTheAnchor() throws Exception {
        String[] u = users("bob", "ann");
        text(u[0], "1");
        text(u[0], "2");
        String third = text(u[0], "3");
        // An empty lastMsgID starts from the newest, so "1", "2", "3" sent in that order read back
        // as "321".
        assertEquals("321", texts(okList("getC2CHistoryMessageList", "userID", u[0], "count", 10, "lastMsgID", "")));
        // The anchor itself is left out: count 1 before "3" gives only "2".
        assertEquals("2", texts(okList("getC2CHistoryMessageList", "userID", u[0], "count", 1, "lastMsgID", third)));
        // An unknown anchor fails, reported under the callback name findMessages rather than the
        // called method.
        assertNotEquals(0, find(call("getC2CHistoryMessageList", "userID", u[0], "count", 1, "lastMsgID", "nope"), "findMessages").getInt("code"));
        String group = createGroup("Work", u[0]);
        ok("sendGroupTextMessage", "text", "a", "groupID", group, "priority", 0);
        ok("sendGroupTextMessage", "text", "b", "groupID", group, "priority", 0);
        // Group history is newest first as well.
        assertEquals("ba", texts(okList("getGroupHistoryMessageList", "groupID", group, "count", 10, "lastMsgID", "")));
    }

    @Test
    public void revokeReachesThePeerAndOnlyTheSenderMayRevoke() throws Exception {
        String[] u = users("bob", "ann");
        String mine = text(u[0], "oops");
        // Ann revokes her own message.
        ok("revokeMessage", "msgID", mine);
        call("addAdvancedMsgListener");
        // Bob learns of the revoke on login, with the revoked msgID as data.
        assertEquals(mine, find(login(u[0]), "onRecvMessageRevoked").getString("data"));
        login(u[1]);
        String other = text(u[0], "keep");
        login(u[0]);
        // Bob may not revoke a message Ann sent.
        error("revokeMessage", "msgID", other);
    }

    @Test
    public void markReadClearsUnreadAndSendsAReceipt() throws Exception {
        String[] u = users("bob", "ann");
        text(u[0], "read me");
        call("addAdvancedMsgListener");
        login(u[0]);
        // One-to-one conversation IDs are "c2c_" plus the peer's ID; group ones, further down, are
        // "group_" plus the group ID.
        String conversation = "c2c_" + u[1];
        assertEquals(1, ((JSONObject) ok("getConversation", "conversationID", conversation)).getInt("unreadCount"));
        ok("markC2CMessageAsRead", "userID", u[1]);
        assertEquals(0, ((JSONObject) ok("getConversation", "conversationID", conversation)).getInt("unreadCount"));
        // Bob's read marking reaches Ann on her next login, as a receipt naming Bob.
        JSONObject receipt = find(login(u[1]), "onRecvC2CReadReceipt").getJSONArray("data").getJSONObject(0);
        assertEquals(u[0], receipt.getString("userID"));
        String group = createGroup("Work", u[0]);
        ok("sendGroupTextMessage", "text", "g", "groupID", group, "priority", 0);
        // Bob marks the group message Ann just sent as read.
        login(u[0]);
        ok("markGroupMessageAsRead", "groupID", group);
        assertEquals(0, ((JSONObject) ok("getConversation", "conversationID", "group_" + group)).getInt("unreadCount"));
    }

    @Test
    public void deletedMessagesLeaveTheHistory() throws Exception {
        String[] u = users("bob", "ann");
        String first = text(u[0], "1"), second = text(u[0], "2"), third = text(u[0], "3");
        ok("deleteMessageFromLocalStorage", "msgID", first);
        ok("deleteMessages", "msgIDs", List.of(second, third));
        // Ann has removed all three of her copies, one by one and in a batch, so her history is
        // empty.
        assertEquals(0, okList("getC2CHistoryMessageList", "userID", u[0], "count", 10, "lastMsgID", "").length());
        login(u[0]);
        // Deletion applies only to Ann's side: Bob still sees all three.
        assertEquals("321", texts(okList("getC2CHistoryMessageList", "userID", u[1], "count", 10, "lastMsgID", "")));
    }

    @Test
    public void insertedMessagesStandInHistory() throws Exception {
        String[] u = users("bob", "ann");
        JSONObject inserted = (JSONObject) ok("insertC2CMessageToLocalStorage", "data", "local", "userID", u[0], "sender", u[0]);
        assertEquals("local", inserted.getString("customData"));
        // An inserted message reports status 5.
        assertEquals(5, inserted.getInt("status"));
        // The inserted message is the newest, so it heads the history list.
        JSONObject history = okList("getC2CHistoryMessageList", "userID", u[0], "count", 10, "lastMsgID", "").getJSONObject(0);
        assertEquals(inserted.getString("msgID"), history.getString("msgID"));
        String group = createGroup("Work");
        String groupMsg = ((JSONObject) ok("insertGroupMessageToLocalStorage", "data", "g", "groupID", group, "sender", u[0])).getString("msgID");
        assertEquals(groupMsg, okList("getGroupHistoryMessageList", "groupID", group, "count", 1, "lastMsgID", "").getJSONObject(0).getString("msgID"));
        // Inserting into an unknown group fails.
        error("insertGroupMessageToLocalStorage", "data", "g", "groupID", "unknown" + group, "sender", u[0]);
    }

    @Test
    public void receiveOptionOneStopsDelivery() throws Exception {
        // Names are reversed here: u[0] is Ann and u[1] is Bob, so the options below are set as
        // Bob, before any login.
        String[] u = users("ann", "bob");
        // Bob sets opt 1 for Ann's messages, and the next call sets it for the group.
        ok("setC2CReceiveMessageOpt", "opt", 1, "userIDList", List.of(u[0]));
        String group = createGroup("Work", u[0]);
        ok("setGroupReceiveMessageOpt", "opt", 1, "groupID", group);
        login(u[0]);
        text(u[1], "muted");
        ok("sendGroupTextMessage", "text", "muted too", "groupID", group, "priority", 0);
        call("addAdvancedMsgListener");
        // Neither message reaches Bob as an event.
        assertFalse(has(login(u[1]), "onRecvNewMessage"));
        // Nor is either kept: Bob's history with Ann is empty.
        assertEquals(0, okList("getC2CHistoryMessageList", "userID", u[0], "count", 10, "lastMsgID", "").length());
    }

    @Test
    public void conversationsAreListedPagedAndKeepDrafts() throws Exception {
        String[] u = users("bob", "carl", "ann");
        call("setConversationListener");
        // The first message to Bob opens a new conversation and reports it.
        assertEquals("c2c_" + u[0], find(call("sendC2CTextMessage", "text", "1", "userID", u[0]), "onNewConversation")
                .getJSONArray("data").getJSONObject(0).getString("conversationID"));
        // A second message changes that conversation instead, and only that one is reported.
        assertEquals(1, find(call("sendC2CTextMessage", "text", "2", "userID", u[0]), "onConversationChanged").getJSONArray("data").length());
        text(u[1], "3");
        // Pages hold one conversation each, newest first: Carl's, then Bob's, with each page's
        // nextSeq fed into the next request.
        JSONObject page = (JSONObject) ok("getConversationList", "nextSeq", 0, "count", 1);
        assertEquals("c2c_" + u[1], page.getJSONArray("conversationList").getJSONObject(0).getString("conversationID"));
        assertFalse(page.getBoolean("isFinished"));
        page = (JSONObject) ok("getConversationList", "nextSeq", page.getLong("nextSeq"), "count", 1);
        assertEquals("c2c_" + u[0], page.getJSONArray("conversationList").getJSONObject(0).getString("conversationID"));
        // The last page says it is finished.
        assertEquals(true, page.getBoolean("isFinished"));
        ok("setConversationDraft", "conversationID", "c2c_" + u[0], "draftText", "later");
        // The draft is kept on the conversation.
        assertEquals("later", ((JSONObject) ok("getConversation", "conversationID", "c2c_" + u[0])).getString("draftText"));
        ok("deleteConversation", "conversationID", "c2c_" + u[0]);
        // After deleteConversation, getting the conversation fails.
        error("getConversation", "conversationID", "c2c_" + u[0]);
    }
}
