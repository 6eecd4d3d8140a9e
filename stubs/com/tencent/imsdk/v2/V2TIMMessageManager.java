/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    // The service: every kept message by ID, and each user's receive option per conversation.
    final Map<String, V2TIMMessage> messages = new HashMap<>();
    private final Map<String, Integer> receiveOpts = new HashMap<>();
    // The client.
    final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.add(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(1);
        message.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(2);
        message.customData = data;
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return createFileMessage(3, imagePath);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = createFileMessage(4, soundPath);
        message.duration = duration;
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage message = createFileMessage(5, videoFilePath);
        message.type = type;
        message.duration = duration;
        message.snapshotPath = snapshotPath;
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage message = createFileMessage(6, filePath);
        message.fileName = fileName;
        return message;
    }

    private V2TIMMessage createFileMessage(int elemType, String path) {
        V2TIMMessage message = new V2TIMMessage(elemType);
        message.path = path;
        message.fileSize = path == null ? 0 : new File(path).length();
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = new V2TIMMessage(7);
        message.desc = desc;
        message.longitude = longitude;
        message.latitude = latitude;
        return message;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage message = new V2TIMMessage(8);
        message.index = index;
        message.customData = data;
        return message;
    }

    /**
     * The offline push info is ignored, since nothing is pushed here, while the IM SDK uses it for
     * the notification that offline receivers see.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                            V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.priority = priority;
        send(message, receiver, groupID, onlineUserOnly, callback);
    }

    /** Sends to the receiver or to the group's other members, whose listeners get it now or at their next login. */
    void send(V2TIMMessage message, String receiver, String groupID, boolean onlineUserOnly, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        String me = manager.loginUser;
        boolean c2c = !empty(receiver);
        boolean media = message.elemType >= 3 && message.elemType <= 6;
        if (refuse(c2c == !empty(groupID), callback, ERR_INVALID, "give either receiver or groupID")
                || refuse(media && !readable(message.path) || message.elemType == 5 && !readable(message.snapshotPath),
                        callback, ERR_FILE, "file not found")) return;
        List<String> receivers;
        V2TIMGroupMemberFullInfo member = null; // the sender's, in a group
        if (c2c) {
            if (manager.unknownUser(receiver, callback) || refuse(getFriendshipManager().blackListOf(receiver).contains(me),
                    callback, ERR_REFUSED, "the receiver has blacklisted you")) return;
            receivers = Collections.singletonList(receiver);
        } else {
            V2TIMGroupInfo group = getGroupManager().group(groupID, V2TIMGroupManager.MEMBER, callback);
            if (group == null) return;
            member = group.members.get(me);
            if (refuse(member.muteUntil > now() || group.isAllMuted() && member.role == V2TIMGroupManager.MEMBER, callback, ERR_REFUSED, "you are muted")) return;
            receivers = new ArrayList<>(group.members.keySet());
            receivers.remove(me);
        }
        message.sender = me;
        message.receiver = c2c ? receiver : null;
        message.groupID = c2c ? null : groupID;
        message.timestamp = now();
        message.status = 2;
        // One onProgress(100) and no upload, where the IM SDK reports progress step by step as the
        // file goes up to its cloud storage.
        if (media && callback instanceof V2TIMSendCallback) ((V2TIMSendCallback<V2TIMMessage>) callback).onProgress(100);
        if (!onlineUserOnly) keep(me, c2c ? receiver : null, message, 0);
        V2TIMUserInfo senderInfo = manager.users.get(me);
        V2TIMGroupMemberInfo senderMember = member;
        for (String user : receivers) {
            if (receiveOpt(user, V2TIMConversation.id(c2c ? me : null, message.groupID)) == 1 || onlineUserOnly && !manager.isLoginUser(user)) continue;
            manager.post(user, advancedMsgListeners, l -> l.onRecvNewMessage(message));
            manager.post(user, manager.simpleMsgListeners, l -> {
                if (message.elemType == 1 && c2c) l.onRecvC2CTextMessage(message.msgID, senderInfo, message.text);
                if (message.elemType == 2 && c2c) l.onRecvC2CCustomMessage(message.msgID, senderInfo, message.customData);
                if (message.elemType == 1 && !c2c) l.onRecvGroupTextMessage(message.msgID, groupID, senderMember, message.text);
                if (message.elemType == 2 && !c2c) l.onRecvGroupCustomMessage(message.msgID, groupID, senderMember, message.customData);
            });
            if (!onlineUserOnly) keep(user, c2c ? me : null, message, 1);
        }
        callback.onSuccess(message);
    }

    private static boolean readable(String path) {
        return path != null && new File(path).isFile() && new File(path).canRead();
    }

    private int receiveOpt(String userID, String conversationID) {
        Integer opt = receiveOpts.get(userID + " " + conversationID);
        return opt == null ? 0 : opt;
    }

    /** Keeps the message in the owner's history of the conversation with userID, or of its group. */
    private void keep(String owner, String userID, V2TIMMessage message, int unread) {
        if (message.seq == 0) message.seq = getInstance().next();
        messages.put(message.msgID, message);
        getConversationManager().add(owner, userID, message.groupID, message, unread);
    }

    /** The messages of the given IDs that exist and that the logged-in user has not deleted. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        List<V2TIMMessage> found = new ArrayList<>();
        for (String id : messageIDList) {
            V2TIMMessage message = messages.get(id);
            if (message != null && !message.hiddenFrom.contains(manager.loginUser)) found.add(message);
        }
        callback.onSuccess(found);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (getInstance().notLoggedIn(callback) || getInstance().unknownUser(userID, callback)) return;
        history(V2TIMConversation.id(userID, null), count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (getGroupManager().group(groupID, 0, callback) == null) return;
        history(V2TIMConversation.id(null, groupID), count, lastMsg, callback);
    }

    /** The logged-in user's messages of the conversation older than lastMsg (all when null), newest first. */
    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = getInstance().loginUser;
        V2TIMConversation conversation = getConversationManager().conversationsOf(me).get(conversationID);
        List<V2TIMMessage> result = new ArrayList<>();
        List<V2TIMMessage> all = conversation == null ? Collections.emptyList() : conversation.messages;
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            V2TIMMessage message = all.get(i);
            if (!message.hiddenFrom.contains(me) && (lastMsg == null || message.seq < lastMsg.seq)) result.add(message);
        }
        callback.onSuccess(result);
    }

    /**
     * There is no time limit on revoking here, whereas the IM SDK by default refuses a revoke once
     * a short window after sending has passed.
     */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)
                || refuse(!manager.isLoginUser(msg.sender), callback, ERR_PERMISSION, "only the sender can revoke a message")) return;
        msg.status = 6;
        List<String> others = new ArrayList<>();
        if (msg.groupID == null) {
            others.add(msg.receiver);
        } else if (getGroupManager().groups.containsKey(msg.groupID)) {
            others.addAll(getGroupManager().groups.get(msg.groupID).members.keySet());
            others.remove(msg.sender);
        }
        for (String user : others) manager.post(user, advancedMsgListeners, l -> l.onRecvMessageRevoked(msg.msgID));
        callback.onSuccess();
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback) || manager.unknownUser(userID, callback) || markRead(V2TIMConversation.id(userID, null), callback)) return;
        V2TIMMessageReceipt receipt = new V2TIMMessageReceipt(manager.loginUser, now());
        manager.post(userID, advancedMsgListeners, l -> l.onRecvC2CReadReceipt(Collections.singletonList(receipt)));
        callback.onSuccess();
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        if (getGroupManager().group(groupID, 0, callback) == null || markRead(V2TIMConversation.id(null, groupID), callback)) return;
        callback.onSuccess();
    }

    /** Sets the unread count of the conversation to 0; refuses (true) an unknown conversation. */
    private boolean markRead(String conversationID, V2TIMCallback callback) {
        V2TIMConversation conversation = getConversationManager().find(conversationID, callback);
        if (conversation == null) return true;
        conversation.unreadCount = 0;
        return false;
    }

    /**
     * Hides the message from the logged-in user's history just as deleteMessages does, while the
     * IM SDK removes it only from the device and keeps the cloud copy.
     */
    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        deleteMessages(Collections.singletonList(msg), callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return;
        for (V2TIMMessage message : messages) message.hiddenFrom.add(manager.loginUser);
        callback.onSuccess();
    }

    public void insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback) || manager.unknownUser(userID, callback) || manager.unknownUser(sender, callback)) return;
        msg.receiver = manager.isLoginUser(sender) ? userID : manager.loginUser;
        insert(msg, userID, sender, callback);
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (getGroupManager().group(groupID, 0, callback) == null || getInstance().unknownUser(sender, callback)) return;
        msg.groupID = groupID;
        insert(msg, null, sender, callback);
    }

    private void insert(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        msg.sender = sender;
        msg.status = 5;
        msg.timestamp = now();
        keep(getInstance().loginUser, userID, msg, 0);
        callback.onSuccess(msg);
    }

    /** Option 0 receive, 1 do not receive, 2 receive without notice. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback) || badOpt(opt, callback)) return;
        for (String userID : userIDList) {
            if (manager.unknownUser(userID, callback)) return;
        }
        for (String userID : userIDList) receiveOpts.put(manager.loginUser + " " + V2TIMConversation.id(userID, null), opt);
        callback.onSuccess();
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        if (getGroupManager().group(groupID, 0, callback) == null || badOpt(opt, callback)) return;
        receiveOpts.put(getInstance().loginUser + " " + V2TIMConversation.id(null, groupID), opt);
        callback.onSuccess();
    }

    private static boolean badOpt(int opt, V2TIMCallback callback) {
        return refuse(opt < 0 || opt > 2, callback, ERR_INVALID, "receive option must be 0, 1 or 2");
    }
}
