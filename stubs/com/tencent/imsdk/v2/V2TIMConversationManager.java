/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    // The service: each user's conversations by ID.
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    // The client.
    final List<V2TIMConversationListener> listeners = new ArrayList<>();

    Map<String, V2TIMConversation> conversationsOf(String userID) {
        return conversations.computeIfAbsent(userID, k -> new LinkedHashMap<>());
    }

    /** Adds the message to the owner's conversation with userID or groupID, making it if new. */
    void add(String owner, String userID, String groupID, V2TIMMessage message, int unread) {
        V2TIMConversation conversation = conversationsOf(owner).get(V2TIMConversation.id(userID, groupID));
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new V2TIMConversation(userID, groupID);
            conversationsOf(owner).put(conversation.conversationID, conversation);
        }
        conversation.messages.add(message);
        conversation.lastMessage = message;
        conversation.unreadCount += unread;
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        getInstance().post(owner, listeners, isNew ? l -> l.onNewConversation(changed) : l -> l.onConversationChanged(changed));
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    /** A page of the logged-in user's conversations, newest last message first; nextSeq is an index. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)
                || refuse(nextSeq < 0 || count < 1, callback, ERR_INVALID, "nextSeq must not be negative and count positive")) return;
        List<V2TIMConversation> all = new ArrayList<>(conversationsOf(manager.loginUser).values());
        all.sort(Comparator.comparingLong((V2TIMConversation c) -> c.lastMessage == null ? 0 : c.lastMessage.seq).reversed());
        // nextSeq is used as a position in this user's sorted list here, whereas the SDK's nextSeq
        // is a paging cursor handed back by its service rather than a list position.
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        // The callback runs before this method returns, unlike the SDK, which answers
        // asynchronously once its service replies.
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size()));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation = find(conversationID, callback);
        if (conversation != null) callback.onSuccess(conversation);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (find(conversationID, callback) == null) return;
        conversationsOf(getInstance().loginUser).remove(conversationID);
        callback.onSuccess();
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation conversation = find(conversationID, callback);
        if (conversation == null) return;
        conversation.draftText = draftText;
        conversation.draftTimestamp = draftText == null ? 0 : now();
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        getInstance().post(getInstance().loginUser, listeners, l -> l.onConversationChanged(changed));
        callback.onSuccess();
    }

    /** The logged-in user's conversation of that ID, or null after telling the callback. */
    V2TIMConversation find(String conversationID, Object callback) {
        V2TIMManager manager = getInstance();
        if (manager.notLoggedIn(callback)) return null;
        V2TIMConversation conversation = conversationsOf(manager.loginUser).get(conversationID);
        refuse(conversation == null, callback, ERR_UNKNOWN_CONVERSATION, "unknown conversation");
        return conversation;
    }
}
