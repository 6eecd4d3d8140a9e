/*
 * Bridges a Unity game to the IM SDK on Android. Unity calls the public methods with a JSON
 * argument string, and each method pulls its fields out with getDataFromUnityJsonStr or
 * getHashStringFromUnityJsonStr. It then calls the matching SDK manager and answers later from the
 * SDK callbacks. Every result, error, progress update and listener event goes through
 * _noticeUnity, which builds one JSON envelope (callback name, code, msg, data, sequenceID) and
 * sends it by reflection to the CommCallback method of the Unity object TIMCloud. SDK result
 * objects become maps through parseData, which calls their public getters reflectively; getData
 * and getListData wrap that output as JSON. Listener events reach Unity only after the matching
 * registration method has been called.
 */
package com.qcloud.tencentimsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state apart from the cached activity. Unity tells concurrent replies apart
 * by the callback name and, for message sends, by the sequenceID that comes back with the reply.
 */
public class TencentImSDKPluginUnity {

    private Context context;
    /**
     * Cached Unity activity, filled by getActivity on first use and reused afterwards; it stays
     * null while the Unity player class cannot be reached.
     */
    private Activity _unityActivity;

    /**
     * Reads the static currentActivity field of the Unity player class by reflection and caches
     * it. Lookup failures are swallowed, so the result can be null.
     */
    Activity getActivity(){
        if(_unityActivity ==null){
            try {
                // The player class is looked up by name rather than imported, so this class
                // compiles without the Unity library. For a static field, the object passed to get
                // is ignored.
                Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
                _unityActivity = (Activity) c.getDeclaredField("currentActivity").get(c);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }

        // A failed lookup leaves the cache null, so the next call tries the reflective lookup
        // again.
        return _unityActivity;
    }

    /**
     * Sends one string to a named method on a Unity GameObject through UnitySendMessage, found by
     * reflection on every call. Returns true when the invoke went through and false when the class
     * or method is missing or the call throws; the exception itself is dropped.
     */
    boolean callUnity(String gameObject, String method, String parameter){
        try {
            Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = c.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the target argument is ignored. The three strings are
            // GameObject name, method name and payload, in that order.
            m.invoke(c, gameObject, method, parameter);
            return  true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return false;
    }

    /**
     * Shows a short toast on the Unity activity and sends a fixed plain-text greeting, not a JSON
     * envelope, to TIMCloud.CommCallback, which lets it serve as a connectivity check. Always
     * returns true, whatever callUnity reported.
     */
    public boolean showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        callUnity("TIMCloud", "CommCallback", "hello unity i'm android");
        return true;
    }

    //根据写入数据的类型制定数据成功提醒功能
    public void noticeUnitySuccess(String functionName, Object data) {
        // Success always carries code 0 and msg "ok". A sequenceID of -1 marks a reply that is not
        // tied to a particular send request.
        _noticeUnity(functionName, 0, "ok", data, -1);
    }

    //可以根据业务需求使用默认数据
    public void noticeUnitySuccess(String functionName) {
        // Used for events and operations that return nothing, so Unity receives the literal string
        // "success" as data.
        _noticeUnity(functionName, 0, "ok", "success", -1);
    }

    //在接收消息的时候，携带sequenceID，用来帮助前端分辨是哪个消息对路哪个数据
    public void noticeUnitySuccess(String functionName, Object data,Integer sequenceID) {
        // Returns the sequenceID that Unity sent with a request, so the Unity side can pair reply
        // and request. For example, a text send made with sequenceID 7 comes back with sequenceID
        // 7 in the envelope.
        _noticeUnity(functionName, 0, "ok", data, sequenceID);
    }

    //错误提示
    public void noticeUnityError(String functionName, int code, String desc , Object data , Integer sequenceID) {
        // Lets an error carry a payload and the request's sequenceID; the generic send methods use
        // it to return the unsent message object.
        _noticeUnity(functionName, code, desc, data, sequenceID);
    }

    public void noticeUnityError(String functionName, int code, String desc) {
        // SDK callback errors arrive here with the SDK's code and description. Data is an empty
        // string and sequenceID is -1, so these errors cannot be paired with a particular send
        // request.
        _noticeUnity(functionName, code, desc, "" , -1);
    }

    // _noticeUnity 可以根据需求 控制数据返回格式
    public void _noticeUnity(String functionName, int code, String desc, Object data , Integer sequenceID) {
        // 数据转换JSon 方便unity接收
        HashMap<String, Object> params = new HashMap<>(); //初始化hash
        // Unity dispatches on this field. Every reply enters through the same CommCallback method
        // and is routed by names such as "login" or "onRecvNewMessage".
        params.put( "callback", functionName); // unity 端的方法名
        // data can be a String, a number, a Map, a List, a JSONObject or a JSONArray. The
        // JSONObject constructor below nests maps and collections as JSON objects and arrays.
        params.put("data",data);
        params.put("code",code);
        params.put("msg",desc);
        params.put("sequenceID",sequenceID);

        // A successful login produces an envelope like
        // {"callback":"login","data":"ok","code":0,"msg":"ok","sequenceID":-1}. HashMap keeps no
        // insertion order, so field order in the text can vary.
        JSONObject jsonObject = new JSONObject(params);  //准备返回参数
        System.out.println("*** 开始给unity发送数据 start***");
        System.out.println(jsonObject.toString());
        System.out.println("*** 开始给unity发送数据 end ***");
        // The boolean from callUnity is not checked, so a message the Unity side never receives is
        // not reported anywhere here.
        callUnity("TIMCloud", "CommCallback", jsonObject.toString()); // 回调给 unity
    }

    /**
     * Returns the absolute path of the app's private files directory. The three printed paths,
     * built from the cache and files directories plus a sample file name, are only logged and do
     * not change the result.
     */
    public String getDocumentDirectory() {
        Context context = getActivity().getApplicationContext();
        String path = context.getFilesDir().getAbsolutePath();
        String cacheDir = context.getCacheDir().getAbsolutePath();

        System.out.println(cacheDir + "/test/km1.png");
        System.out.println(context.getFilesDir().getPath() + "/test/km1.png");
        System.out.println(path + "/test/km1.png");

        return path;
    }

    public boolean initSDK(String info){
        // Both sdkAppID and logLevel must be in the JSON. The helper returns null for a missing
        // key, and unboxing that null into an int throws before the SDK is touched.
        int sdkAppID = getDataFromUnityJsonStr(info, "sdkAppID", Integer.class);
        int logLevel = getDataFromUnityJsonStr(info, "logLevel", Integer.class); // Log 等级
        // 获取配置实例并设置 Log 等级
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(logLevel);
        // The listener is handed over with init, so connection and session events can reach Unity
        // from the first connection attempt. Each event is forwarded under its own method name as
        // the callback.
        boolean initSuccess = V2TIMManager.getInstance().initSDK(getActivity(), sdkAppID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                noticeUnitySuccess("onConnecting");
            }

            @Override
            public void onConnectSuccess() {
                noticeUnitySuccess("onConnectSuccess");
            }

            @Override
            public void onConnectFailed(int i, String s) {
                // Connection failure is the only event here sent as an error envelope with the
                // SDK's code and description; the others arrive as successes.
                noticeUnityError("onConnectFailed",i,s);
            }

            @Override
            public void onKickedOffline() {
                // Being kicked offline and an expired signature are forwarded as success envelopes
                // with data "success". Unity must react to them by callback name, because the code
                // is 0.
                noticeUnitySuccess("onKickedOffline");
            }

            @Override
            public void onUserSigExpired() {
                noticeUnitySuccess("onUserSigExpired");
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo infos) {
                // The updated profile is expanded by parseData into a JSON object of its getter
                // values.
                noticeUnitySuccess("onSelfInfoUpdated",getData("onSelfInfoUpdated",infos));
            }
        });



        // Reports only whether the init call was accepted synchronously. The outcome of the
        // connection arrives later through the listener above.
        return initSuccess;
    }

    public void login(String info){
        // userID and userSig come from the same JSON string. The helper logs "***" for the whole
        // argument string because it contains the userSig key.
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        String userSig = getDataFromUnityJsonStr(info, "userSig", String.class);

        // Replies under "login" with data "ok", or with an error envelope carrying the SDK's code
        // and description.
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("login",                "ok");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("login",i,s);
            }
        });
    }

    public void logout(){
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("logout","ok");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("logout",i,s);
            }
        });
    }

    public String getLoginStatus(){
        // The numeric login status is returned directly to the Unity caller as a decimal string
        // rather than through CommCallback.
        return Integer.toString(V2TIMManager.getInstance().getLoginStatus());
    }

    public String getVersion(){
        return V2TIMManager.getInstance().getVersion();
    }

    /**
     * These getters return synchronously to the Unity caller. Only asynchronous operations use the
     * CommCallback envelope.
     */
    public long getServerTime() {
        return V2TIMManager.getInstance().getServerTime();
    }

    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public void unInitSDK() {
        V2TIMManager.getInstance().unInitSDK();
        // The success notice is sent right after the uninit call returns; there is no SDK callback
        // to wait for here.
        noticeUnitySuccess("unInitSDK","ok");
    }

    //IM 的各项监听
    public void setConversationListener(){
        // Installs a conversation listener that forwards sync state and conversation list updates
        // to Unity, each under its event name.
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                noticeUnitySuccess("onSyncServerStart");
            }

            @Override
            public void onSyncServerFinish() {
                noticeUnitySuccess("onSyncServerFinish");
            }

            @Override
            public void onSyncServerFailed() {
                // Sync failure carries no code, so it goes out as a success envelope. Unity can
                // tell it apart only by its callback name.
                noticeUnitySuccess("onSyncServerFailed");
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                // Conversation lists go out as a JSON array holding one reflected object per
                // conversation.
                noticeUnitySuccess("onNewConversation",getListData("onNewConversation",conversationList));
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                noticeUnitySuccess("onConversationChanged",getListData("onConversationChanged",conversationList));
            }
        });
        // This acknowledgement goes out right after registration, before any event, so Unity can
        // confirm that the listener is in place.
        noticeUnitySuccess("setConversationListener","ok");
    }

    /**
     * Payloads differ per event: a new message is a reflected message object, read receipts are a
     * JSON array, and a revocation is just the message ID string.
     */
    public void addAdvancedMsgListener(){
        //暂时只实现了这三个
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // The whole message object is expanded by parseData, including nested objects
                // reached through its non-basic getters.
                noticeUnitySuccess("onRecvNewMessage",getData("onRecvNewMessage", msg));
            }


            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                noticeUnitySuccess("onRecvC2CReadReceipt",getListData("onRecvC2CReadReceipt", receiptList));
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                // Only the ID of the revoked message is forwarded, so Unity must find its own copy
                // of that message.
                noticeUnitySuccess("onRecvMessageRevoked",msgID);
            }
        });
        noticeUnitySuccess("addAdvancedMsgListener","ok");
    }

    /**
     * Events that carry friend or application objects send reflected arrays. Deletions send the
     * plain list of user IDs, which the envelope writes as an array of strings.
     */
    public void setFriendListener(){
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                noticeUnitySuccess("onFriendApplicationListAdded",getListData("onFriendApplicationListAdded",applicationList));
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                noticeUnitySuccess("onFriendApplicationListDeleted",userIDList);
            }

            @Override
            public void onFriendApplicationListRead() {
                // The read-state change carries no data, so Unity receives data "success".
                noticeUnitySuccess("onFriendApplicationListRead");
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> infos) {
                noticeUnitySuccess("onFriendListAdded",getListData("onFriendListAdded",infos));
            }

            @Override
            public void onFriendListDeleted(List<String> userIDList) {
                noticeUnitySuccess("onFriendListDeleted",userIDList);
            }

            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infos) {
                noticeUnitySuccess("onBlackListAdd",getListData("onBlackListAdd",infos));
            }

            @Override
            public void onBlackListDeleted(List<String> userIDList) {
                noticeUnitySuccess("onBlackListDeleted",userIDList);
            }

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infos) {
                noticeUnitySuccess("onFriendInfoChanged",getListData("onFriendInfoChanged",infos));
            }
        });
        noticeUnitySuccess("setFriendListener","ok");
    }

    /**
     * Events with several arguments are packed into a map keyed by argument name, with member
     * infos expanded by parseData. Single-argument events forward the value directly.
     */
    public void setGroupListener(){
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                // Enter and leave events send only the member data, without the group ID.
                noticeUnitySuccess("onMemberEnter",getListData("onMemberEnter",memberList));
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                noticeUnitySuccess("onMemberLeave",getData("onMemberLeave",member));
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Builds {groupID, opUser, memberList}. Each member info becomes its own reflected
                // map, so memberList serializes as an array of objects.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                List<HashMap<String,Object>> memberData = new LinkedList<>();
                for(int i=0;i<memberList.size();i++){
                    memberData.add(parseData(memberList.get(i)));
                }
                param.put("memberList",memberData);
                noticeUnitySuccess("onMemberInvited",param);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Same payload shape as invitations: the operator plus the affected members.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                List<HashMap<String,Object>> memberData = new LinkedList<>();
                for(int i=0;i<memberList.size();i++){
                    memberData.add(parseData(memberList.get(i)));
                }
                param.put("memberList",memberData);
                noticeUnitySuccess("onMemberKicked",param);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                // Change infos are reflected one at a time, so each entry's getters become the
                // fields of one JSON object in the array.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                List<HashMap<String,Object>>v2TIMGroupMemberChangeInfos = new LinkedList<>();
                for(int i=0;i<v2TIMGroupMemberChangeInfoList.size();i++){
                    v2TIMGroupMemberChangeInfos.add(parseData(v2TIMGroupMemberChangeInfoList.get(i)));
                }
                param.put("groupMemberChangeInfoList",v2TIMGroupMemberChangeInfos);
                noticeUnitySuccess("onMemberInfoChanged",param);
            }

            @Override
            public void onGroupCreated(String groupID) {
                // Group creation forwards only the group ID string as data.
                noticeUnitySuccess("onGroupCreated",groupID);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                // Dismissal and recycling both send the group ID together with the reflected
                // operator.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                noticeUnitySuccess("onGroupDismissed",param);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                noticeUnitySuccess("onGroupRecycled",param);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                List<HashMap<String,Object>>v2TIMGroupChangeInfos = new LinkedList<>();
                for(int i=0;i<changeInfos.size();i++){
                    v2TIMGroupChangeInfos.add(parseData(changeInfos.get(i)));
                }
                param.put("changeInfos",v2TIMGroupChangeInfos);
                noticeUnitySuccess("onGroupInfoChanged",param);
            }

            @Override
            public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
                // For a join request, the applicant goes under "member" and the applicant's
                // message under "opReason".
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opReason",opReason);
                param.put("member",parseData(member));
                noticeUnitySuccess("onReceiveJoinApplication",param);
            }

            @Override
            public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
                // isAgreeJoin is sent as a JSON boolean next to the reflected operator and the
                // reason.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opReason",opReason);
                param.put("isAgreeJoin",isAgreeJoin);
                param.put("opUser",parseData(opUser));
                noticeUnitySuccess("onApplicationProcessed",param);
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Granting and revoking administrator rights send the operator and the affected
                // members in the same shape as invitations.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                List<HashMap<String,Object>> memberData = new LinkedList<>();
                for(int i=0;i<memberList.size();i++){
                    memberData.add(parseData(memberList.get(i)));
                }
                param.put("memberList",memberData);
                noticeUnitySuccess("onGrantAdministrator",param);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                param.put("opUser",parseData(opUser));
                List<HashMap<String,Object>> memberData = new LinkedList<>();
                for(int i=0;i<memberList.size();i++){
                    memberData.add(parseData(memberList.get(i)));
                }
                param.put("memberList",memberData);
                noticeUnitySuccess("onRevokeAdministrator",param);
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                // Wrapped in a map even though only the group ID is sent, unlike onGroupCreated,
                // so Unity reads data.groupID here.
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                noticeUnitySuccess("onQuitFromGroup",param);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                // The byte array is stored unchanged. How it appears in the JSON is decided by the
                // JSONObject wrapping in _noticeUnity.
                param.put("customData",customData);
                noticeUnitySuccess("onReceiveRESTCustomData",param);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupID",groupID);
                // The attribute map is sent under the key "customData", the same key the REST
                // custom data event uses.
                param.put("customData",groupAttributeMap);
                noticeUnitySuccess("onGroupAttributeChanged",param);
            }
        });
        noticeUnitySuccess("setGroupListener","ok");
    }

    public void addSignalingListener(){
        // Each invitation event is sent as a map that includes the invite ID. Unity can match it
        // against the ID returned earlier by invite or inviteInGroup.
        V2TIMManager.getSignalingManager().addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("inviteID",inviteID);
                param.put("inviter",inviter);
                param.put("groupID",groupID);
                // inviteeList is a list of user ID strings and becomes a JSON array.
                param.put("inviteeList",inviteeList);
                param.put("data",data);
                noticeUnitySuccess("onReceiveNewInvitation",param);
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                // Accept and reject payloads carry the invite ID and the data string; the invitee
                // argument is not included.
                HashMap<String, Object> param = new HashMap<>();
                param.put("inviteID",inviteID);
                param.put("data",data);
                noticeUnitySuccess("onInviteeAccepted",param);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("inviteID",inviteID);
                param.put("data",data);
                noticeUnitySuccess("onInviteeRejected",param);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("inviteID",inviteID);
                param.put("inviter",inviter);
                param.put("data",data);
                noticeUnitySuccess("onInvitationCancelled",param);
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                // Timeout sends the invite ID with the invitee list passed in by the SDK.
                HashMap<String, Object> param = new HashMap<>();
                param.put("inviteID",inviteID);
                param.put("inviteeList",inviteeList);
                noticeUnitySuccess("onInvitationTimeout",param);
            }
        });
        noticeUnitySuccess("addSignalingListener","ok");
    }

    public void addSimpleMsgListener(){
        // Forwards text and custom messages from the simple message listener. Senders are
        // reflected into maps, and custom payload bytes are decoded into a string.
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("msgID",msgID);
                param.put("sender",parseData(sender));
                param.put("text",text);
                noticeUnitySuccess("onRecvC2CTextMessage",param);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("msgID",msgID);
                param.put("sender",parseData(sender));
                // new String(bytes) decodes with the platform default charset, UTF-8 on Android,
                // so a payload sent as text comes back as the same text. For example, the bytes of
                // {"a":1} arrive as {"a":1}.
                param.put("customData",new String(customData));
                noticeUnitySuccess("onRecvC2CCustomMessage",param);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("msgID",msgID);
                // Group messages send msgID, sender and text; the groupID argument is not part of
                // the payload.
                param.put("sender",parseData(sender));
                param.put("text",text);
                noticeUnitySuccess("onRecvGroupTextMessage",param);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("msgID",msgID);
                param.put("sender",parseData(sender));
                param.put("customData",new String(customData));
                noticeUnitySuccess("onRecvGroupCustomMessage",param);
            }
        });
        noticeUnitySuccess("addSimpleMsgListener","ok");
    }

    //用户信息
    public void setSelfInfo(String info){
        // Every profile field is read and set without a presence check, so Unity must send each
        // key. The four int fields unbox the helper's result, and a missing one stops the call
        // with an exception.
        String nickName = getDataFromUnityJsonStr(info, "nickName", String.class);
        String faceUrl = getDataFromUnityJsonStr(info, "faceUrl", String.class);
        String selfSignature = getDataFromUnityJsonStr(info, "selfSignature", String.class);
        int gender = getDataFromUnityJsonStr(info, "gender", Integer.class);
        int allowType = getDataFromUnityJsonStr(info, "allowType", Integer.class);
        int role = getDataFromUnityJsonStr(info, "role", Integer.class);
        int level = getDataFromUnityJsonStr(info, "level", Integer.class);
        // customInfo values must be JSON strings. The helper stores each one as a byte array, the
        // form used for the profile's custom info map.
        HashMap customInfo = getDataFromUnityJsonStr(info, "customInfo", HashMap.class);
        // 构造与自己相关的成员信息用于修改
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setAllowType(allowType); //允许
        v2TIMUserFullInfo.setCustomInfo(customInfo); // 自定义信息
        v2TIMUserFullInfo.setFaceUrl(faceUrl); // 头像
        v2TIMUserFullInfo.setGender(gender); // 性别
        v2TIMUserFullInfo.setSelfSignature(selfSignature); // 个性签名
        v2TIMUserFullInfo.setNickname(nickName); // 设置名称
        v2TIMUserFullInfo.setLevel(level);  // 等级
        v2TIMUserFullInfo.setRole(role); // 角色

        //设置自己的资料
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setSelfInfo","ok");
            }
            @Override
            public void onError(int code, String desc) {
                noticeUnityError("setSelfInfo",code,desc);
            }
        });
    }

    public void getUsersInfo(String info) throws JSONException {
        // userIDList must be a JSON array of strings. Each element is cast to String, and a number
        // in the array throws ClassCastException out of this method.
        JSONArray userIDList = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        List<String> users = new LinkedList<>();
        for(int i=0;i<userIDList.length();i++){
            // Adding at index i appends, because the list size equals i on every pass, so the
            // order of the Unity array is kept.
            users.add(i,(String)userIDList.get(i));
        }
        System.out.println("userIDList"+users);
        V2TIMManager.getInstance().getUsersInfo(users, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                System.out.println("v2TIMUserFullInfos length"+ v2TIMUserFullInfos.size());
                // Each returned profile is reflected into a JSON object, and the array keeps the
                // order the SDK returned.
                noticeUnitySuccess("getUsersInfo",getListData("getUsersInfo",v2TIMUserFullInfos));
            }
            @Override
            public void onError(int code, String desc) {
                noticeUnityError("getUsersInfo",code,desc);
            }
        });
    }



    /**
     * Builds the group info from optional fields and the initial members from memberList, an array
     * of objects with userID and role, then creates the group. On success Unity receives the group
     * ID string the SDK returns.
     */
    public void createGroup(String info) throws JSONException {
        JSONArray memberList = getDataFromUnityJsonStr(info, "memberList", JSONArray.class);
        List<V2TIMCreateGroupMemberInfo> inviteList = new LinkedList<>();
        for(int i=0;i<memberList.length();i++){
            JSONObject member = (JSONObject) memberList.get(i);
            String v2TIMMemberUserID = (String) member.get("userID");
            // role must be an integral JSON number. The raw value is cast to Integer, so a quoted
            // role or a fractional one throws.
            int v2TIMMemberInfoRole = (Integer) member.get("role");
            V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
            memberInfo.setRole(v2TIMMemberInfoRole);
            memberInfo.setUserID(v2TIMMemberUserID);

            inviteList.add(memberInfo);
        }

        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();

        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String groupType = getDataFromUnityJsonStr(info, "groupType", String.class);
        String groupName = getDataFromUnityJsonStr(info, "groupName", String.class);
        String notification = getDataFromUnityJsonStr(info, "notification", String.class);
        String introduction = getDataFromUnityJsonStr(info, "introduction", String.class);
        String faceUrl= getDataFromUnityJsonStr(info, "faceUrl", String.class);
        // Only fields present in the JSON are set. The helper returns null for a missing key, so
        // omitted fields are never set on the group info.
        if (groupID != null) {
            v2TIMGroupInfo.setGroupID(groupID);
        }
        if (groupType != null) {
            v2TIMGroupInfo.setGroupType(groupType);
        }
        if (groupName != null) {
            v2TIMGroupInfo.setGroupName(groupName);
        }
        if (notification != null) {
            v2TIMGroupInfo.setNotification(notification);
        }
        if (introduction != null) {
            v2TIMGroupInfo.setIntroduction(introduction);
        }
        if (faceUrl != null) {
            v2TIMGroupInfo.setFaceUrl(faceUrl);
        }
        List<V2TIMCreateGroupMemberInfo> newInviteList = inviteList;
        // For group type "AVChatRoom" the parsed member list is replaced by null, so no members
        // are passed at creation. Every other type passes the list.
        if(groupType.equals("AVChatRoom")){
            newInviteList = null;
        }
        V2TIMManager.getGroupManager().createGroup(v2TIMGroupInfo, newInviteList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // s is the group ID string the SDK returns on success.
                noticeUnitySuccess("createGroup",s);
            }

            @Override
            public void onError(int code, String desc) {
                noticeUnityError("createGroup",code,desc);
            }
        });
    }

    /**
     * Joins by group ID with an application message. Success carries data "success" rather than
     * "ok".
     */
    public void joinGroup(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String message = getDataFromUnityJsonStr(info, "message", String.class);

        V2TIMManager.getInstance().joinGroup(groupID, message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("joinGroup");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("joinGroup",i,s);
            }
        });
    }

    public void quitGroup(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("quitGroup");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("quitGroup",i,s);
            }
        });
    }

    public void dismissGroup(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("dismissGroup");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("dismissGroup",i,s);
            }
        });
    }

    public void getJoinedGroupList(){
            // Returns the joined groups as an array of reflected group infos.
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                    noticeUnitySuccess("getJoinedGroupList",getListData("getJoinedGroupList",v2TIMGroupInfos));

                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getJoinedGroupList",i,s);
                }
            });
    }

    public void getGroupsInfo(String info) throws JSONException {
        // Results are reflected recursively, so any nested info object inside a result becomes a
        // nested JSON object.
        JSONArray groupIDList = getDataFromUnityJsonStr(info, "groupIDList", JSONArray.class);
        List<String> groupIDs = new LinkedList<String>();
        for(int i=0;i<groupIDList.length();i++){
            groupIDs.add(i,(String)groupIDList.get(i));
        }

        V2TIMManager.getGroupManager().getGroupsInfo(groupIDs,  new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                noticeUnitySuccess("getGroupsInfo",getListData("getGroupsInfo",v2TIMGroupInfoResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupsInfo",i,s);
            }
        });
    }

    /**
     * Partial update: every field is optional, and only the ones present in the JSON are set. The
     * helper returns null for an absent key, and the boxed types here keep that null instead of
     * unboxing it. For example, {"groupID":"g1","isAllMuted":true} changes only the mute flag of
     * g1.
     */
    public void setGroupInfo(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String groupName = getDataFromUnityJsonStr(info, "groupName", String.class);
        String notification = getDataFromUnityJsonStr(info, "notification", String.class);
        String introduction = getDataFromUnityJsonStr(info, "introduction", String.class);
        String faceUrl= getDataFromUnityJsonStr(info, "faceUrl", String.class);
        Boolean isAllMuted = getDataFromUnityJsonStr(info, "isAllMuted", Boolean.class);
        Integer groupAddOpt = getDataFromUnityJsonStr(info, "groupAddOpt", Integer.class);

        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        if (groupID != null) {
            v2TIMGroupInfo.setGroupID(groupID);
        }
        if (groupName != null) {
            v2TIMGroupInfo.setGroupName(groupName);
        }
        if (notification != null) {
            v2TIMGroupInfo.setNotification(notification);
        }
        if (introduction != null) {
            v2TIMGroupInfo.setIntroduction(introduction);
        }
        if (faceUrl != null) {
            v2TIMGroupInfo.setFaceUrl(faceUrl);
        }

        if(isAllMuted != null){
            v2TIMGroupInfo.setAllMuted(isAllMuted);
        }

        // groupAddOpt is passed through unchanged as the SDK's numeric join option.
        if (groupAddOpt != null) {
            v2TIMGroupInfo.setGroupAddOpt(groupAddOpt);
        }

        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupInfo");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupInfo",i,s);
            }
        });
    }

    /**
     * opt is passed to the SDK as its numeric receive option. It must be present, because it is
     * unboxed into an int.
     */
    public void setGroupReceiveMessageOpt(String info){
        int opt = getDataFromUnityJsonStr(info, "opt", Integer.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupID, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupReceiveMessageOpt");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupReceiveMessageOpt",i,s);
            }
        });
    }

    /**
     * Applies the same receive option to every user listed in userIDList.
     */
    public void setC2CReceiveMessageOpt(String info) throws JSONException {
        int opt = getDataFromUnityJsonStr(info, "opt", Integer.class);
        JSONArray userIDList = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        List<String> users = new LinkedList<String>();
        for(int i=0;i<userIDList.length();i++){
            users.add(i,(String)userIDList.get(i));
        }

        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(users, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setC2CReceiveMessageOpt");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setC2CReceiveMessageOpt",i,s);
            }
        });
    }


    /**
     * filter and nextSeq go to the SDK unchanged. The result object is reflected as a whole, so
     * Unity reads the member list and any paging values from its fields.
     */
    public void getGroupMemberList(String info){

        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        int filter = getDataFromUnityJsonStr(info, "filter", Integer.class);
        long nextSeq = getDataFromUnityJsonStr(info, "nextSeq", Long.class);

        V2TIMManager.getGroupManager().getGroupMemberList(groupID, filter, nextSeq , new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                noticeUnitySuccess("getGroupMemberList",getData("getGroupMemberList",v2TIMGroupMemberInfoResult));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupMemberList",i,s);
            }
        });
    }

    /**
     * memberList here is an array of user ID strings, not the objects that createGroup expects
     * under the same key.
     */
    public void getGroupMembersInfo(String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        JSONArray memberList = getDataFromUnityJsonStr(info, "memberList", JSONArray.class);
        List<String> members = new LinkedList<String>();
        for(int i=0;i<memberList.length();i++){
            members.add(i,(String)memberList.get(i));
        }

        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, members, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                noticeUnitySuccess("getGroupMembersInfo",getListData("getGroupMembersInfo",v2TIMGroupMemberFullInfos));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupMembersInfo",i,s);
            }
        });
    }

    /**
     * Only the name card and the user ID are applied, and each is skipped when it is missing from
     * the JSON.
     */
    public void setGroupMemberInfo(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo= new V2TIMGroupMemberFullInfo();

        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        String nameCard = getDataFromUnityJsonStr(info, "nameCard", String.class);

        if(nameCard != null){
            v2TIMGroupMemberFullInfo.setNameCard(nameCard);
        }

        if(userID != null){
            v2TIMGroupMemberFullInfo.setUserID(userID);
        }

        V2TIMManager.getGroupManager().setGroupMemberInfo(groupID, v2TIMGroupMemberFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupMemberInfo");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupMemberInfo",i,s);
            }
        });
    }

    /**
     * seconds is passed to the SDK as the mute duration and must be present, because it unboxes
     * into an int.
     */
    public void muteGroupMember(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        int seconds = getDataFromUnityJsonStr(info, "seconds", Integer.class);

        V2TIMManager.getGroupManager().muteGroupMember(groupID, userID, seconds, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("muteGroupMember");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("muteGroupMember",i,s);
            }
        });

    }

    /**
     * The results come back as an array of reflected operation results, one per invited user, so
     * Unity can see which users succeeded and which failed.
     */
    public void inviteUserToGroup(String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        JSONArray userList = getDataFromUnityJsonStr(info, "userList", JSONArray.class);
        List<String> inviteList = new LinkedList<>();
        for(int i=0;i<userList.length();i++){
            inviteList.add(i,(String)userList.get(i));
        }

        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, inviteList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                noticeUnitySuccess("inviteUserToGroup",getListData("inviteUserToGroup",v2TIMGroupMemberOperationResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("inviteUserToGroup",i,s);
            }
        });

    }

    /**
     * reason is sent with the kick, and the results come back per member as reflected objects.
     */
    public void kickGroupMember(String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        JSONArray memberList = getDataFromUnityJsonStr(info, "memberList", JSONArray.class);
        String reason = getDataFromUnityJsonStr(info, "reason", String.class);

        List<String> members = new LinkedList<>();
        for(int i=0;i<memberList.length();i++){
            members.add(i,(String)memberList.get(i));
        }

        V2TIMManager.getGroupManager().kickGroupMember(groupID, members, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                noticeUnitySuccess("kickGroupMember",getListData("kickGroupMember",v2TIMGroupMemberOperationResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("kickGroupMember",i,s);
            }
        });
    }

    /**
     * role is passed to the SDK as its numeric member role and must be present.
     */
    public void setGroupMemberRole(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        int role = getDataFromUnityJsonStr(info, "role", Integer.class);

        V2TIMManager.getGroupManager().setGroupMemberRole(groupID, userID, role, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupMemberRole");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupMemberRole",i,s);
            }
        });
    }

    public void transferGroupOwner(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);

        V2TIMManager.getGroupManager().transferGroupOwner(groupID, userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("transferGroupOwner");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("transferGroupOwner",i,s);
            }
        });
    }

    /**
     * The whole result object is reflected, so the application list appears as an array field
     * inside it.
     */
    public void getGroupApplicationList(){
            V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
                @Override
                public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                    noticeUnitySuccess("getGroupApplicationList",
                            getData("getGroupApplicationList",v2TIMGroupApplicationResult)
                    );
                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getGroupApplicationList",i,s);
                }
            });
    }

    /**
     * The SDK accepts an application object, not an ID. This method first fetches all pending
     * group applications, then accepts each one whose group ID and applicant both match the
     * request.
     */
    public void acceptGroupApplication(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String fromUser = getDataFromUnityJsonStr(info, "fromUser", String.class);
        String reason = getDataFromUnityJsonStr(info, "reason", String.class);

        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                List<V2TIMGroupApplication> list = v2TIMGroupApplicationResult.getGroupApplicationList();
                for(int i=0;i<list.size();i++){
                    V2TIMGroupApplication item = list.get(i);
                    // If nothing matches, Unity gets neither success nor error. If several entries
                    // match, each one is accepted and Unity gets one reply per entry.
                    if(item.getGroupID().equals(groupID)&&item.getFromUser().equals(fromUser)){
                        V2TIMManager.getGroupManager().acceptGroupApplication(item,reason, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                noticeUnitySuccess("acceptGroupApplication");
                            }

                            @Override
                            public void onError(int i, String s) {
                                noticeUnityError("acceptGroupApplication",i,s);
                            }
                        });
                    }
                }

            }


            @Override
            public void onError(int i, String s) {
                // A failed lookup is reported under "getGroupApplicationList", not under this
                // method's name.
                noticeUnityError("getGroupApplicationList",i,s);
            }
        });

    }

    /**
     * Works like acceptGroupApplication: fetch the list, match on group and applicant, and refuse
     * each match, with no reply when nothing matches.
     */
    public void refuseGroupApplication(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String fromUser = getDataFromUnityJsonStr(info, "fromUser", String.class);
        String reason = getDataFromUnityJsonStr(info, "reason", String.class);

        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                List<V2TIMGroupApplication> list = v2TIMGroupApplicationResult.getGroupApplicationList();
                for(int i=0;i<list.size();i++){
                    V2TIMGroupApplication item = list.get(i);
                    if(item.getGroupID().equals(groupID)&&item.getFromUser().equals(fromUser)){
                        V2TIMManager.getGroupManager().refuseGroupApplication(item,reason, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                noticeUnitySuccess("refuseGroupApplication");
                            }

                            @Override
                            public void onError(int i, String s) {
                                noticeUnityError("refuseGroupApplication",i,s);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupApplicationList",i,s);
            }
        });
    }

    /**
     * Uses the string-valued map helper because group attributes map strings to strings. If any
     * value in the JSON object is not a string, the helper returns null for the whole map.
     */
    public void initGroupAttributes(String info){
        HashMap initAttributes = getHashStringFromUnityJsonStr(info, "attributes", HashMap.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getGroupManager().initGroupAttributes(groupID, initAttributes, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("initGroupAttributes");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("initGroupAttributes",i,s);
            }
        });
    }

    /**
     * Attribute keys and values are passed to the SDK as a string map.
     */
    public void setGroupAttributes(String info){
        HashMap attributes = getHashStringFromUnityJsonStr(info, "attributes", HashMap.class);

        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getGroupManager().setGroupAttributes(groupID, attributes, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupAttributes");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupAttributes",i,s);
            }
        });
    }

    /**
     * Deletes the listed attribute keys from the group. keys must be a JSON array of strings.
     */
    public void deleteGroupAttributes(String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        JSONArray keysJson = getDataFromUnityJsonStr(info, "keys", JSONArray.class);

        List<String> keys = new LinkedList<String>();
        for(int i=0;i<keysJson.length();i++){
            keys.add(i, (String)keysJson.get(i));
        }

        V2TIMManager.getGroupManager().deleteGroupAttributes(groupID, keys, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("deleteGroupAttributes");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteGroupAttributes",i,s);
            }
        });

    }

    /**
     * The returned attribute map is sent as data and becomes a JSON object of key/value strings.
     */
    public void getGroupAttributes(String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        JSONArray keysJson = getDataFromUnityJsonStr(info, "keys", JSONArray.class);
        List<String> keys = new LinkedList<String>();
        for(int i=0;i<keysJson.length();i++){
            keys.add(i, (String)keysJson.get(i));
        }

        V2TIMManager.getGroupManager().getGroupAttributes(groupID, keys, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                noticeUnitySuccess("getGroupAttributes",stringStringMap);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupAttributes",i,s);
            }
        });
    }

    /**
     * The count arrives as an Integer and is sent as a plain JSON number.
     */
    public void getGroupOnlineMemberCount(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(groupID, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                noticeUnitySuccess("getGroupOnlineMemberCount",integer);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getGroupOnlineMemberCount",i,s);
            }
        });

    }

    public void setGroupApplicationRead(){
        V2TIMManager.getGroupManager().setGroupApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setGroupApplicationRead");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setGroupApplicationRead",i,s);
            }
        });
    }

    //关系链管理
    public void getFriendList(){
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                noticeUnitySuccess("getFriendList",getListData("getFriendList",v2TIMFriendInfos));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getFriendList",i,s);
            }
        });
    }

    /**
     * The reply goes out under "getFriendsInfo"; the name passed to getListData only labels the
     * log line.
     */
    public void getFriendsInfo(String info) throws JSONException {
        JSONArray users = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<users.length();i++){
            userIDList.add(i, (String)users.get(i));
        }

        V2TIMManager.getFriendshipManager().getFriendsInfo(userIDList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                noticeUnitySuccess("getFriendsInfo",getListData("getFriendList",v2TIMFriendInfoResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getFriendsInfo",i,s);
            }
        });
    }

    /**
     * customHashMap uses the byte-valued helper, matching the byte-valued friend custom info.
     * Every field is optional and is set only when present.
     */
    public void setFriendInfo(String info) {
        V2TIMFriendInfo v2TIMFriendInfo = new V2TIMFriendInfo();

        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        String friendRemark = getDataFromUnityJsonStr(info, "friendRemark", String.class);
        HashMap customHashMap= getDataFromUnityJsonStr(info, "customHashMap", HashMap.class);

        if (userID != null) {
            v2TIMFriendInfo.setUserID(userID);
        }
        if (friendRemark != null) {
            v2TIMFriendInfo.setFriendRemark(friendRemark);
        }
        if (customHashMap != null) {
            v2TIMFriendInfo.setFriendCustomInfo(customHashMap);
        }

        V2TIMManager.getFriendshipManager().setFriendInfo(v2TIMFriendInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setFriendInfo");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setFriendInfo",i,s);
            }
        });
    }

    /**
     * Checks a single user: the one userID is wrapped in a one-element list because the SDK call
     * takes a list.
     */
    public void checkFriend(String info) throws JSONException {
        String user = getDataFromUnityJsonStr(info, "userID", String.class);
        int checkType = getDataFromUnityJsonStr(info, "checkType", Integer.class);
        List<String> userIDList = new LinkedList<String>();
        userIDList.add(0, user);
        V2TIMManager.getFriendshipManager().checkFriend(userIDList,  checkType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                noticeUnitySuccess("checkFriend",getListData("checkFriend",v2TIMFriendCheckResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("checkFriend",i,s);
            }
        });
    }

    public void getFriendApplicationList(){
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                noticeUnitySuccess("getFriendApplicationList",
                getData("getFriendApplicationList",v2TIMFriendApplicationResult)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getFriendApplicationList",i,s);
            }
        });
    }

    /**
     * The application carries only the target user ID; nothing else is set on it before sending.
     */
    public void addFriend(String info) {
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userID);


        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                noticeUnitySuccess("addFriend",getData("addFriend", v2TIMFriendOperationResult));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("addFriend",i,s);
            }
        });
    }

    /**
     * deleteType is passed to the SDK as its numeric delete mode and must be present.
     */
    public void deleteFromFriendList(String info) throws JSONException {
        JSONArray users = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        int deleteType = getDataFromUnityJsonStr(info, "deleteType", Integer.class);

        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<users.length();i++){
            userIDList.add(i, (String)users.get(i));
        }

        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIDList, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("deleteFromFriendList",getListData("deleteFromFriendList",v2TIMFriendOperationResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteFromFriendList",i,s);
            }
        });
    }

    /**
     * Blocked users come back as reflected friend infos in a JSON array.
     */
    public void getBlackList(){
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                noticeUnitySuccess("getBlackList",getListData("getBlackList",v2TIMFriendInfos));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getBlackList",i,s);
            }
        });
    }

    public void deleteFromBlackList(String info) throws JSONException {
        JSONArray userList = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<userList.length();i++){
            userIDList.add(i, (String)userList.get(i));
        }

        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIDList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("deleteFromBlackList",getListData("deleteFromBlackList",v2TIMFriendOperationResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteFromBlackList",i,s);
            }
        });
    }

    public void addToBlackList(String info) throws JSONException {
        JSONArray userList = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<userList.length();i++){
            userIDList.add(i, (String)userList.get(i));
        }

        V2TIMManager.getFriendshipManager().addToBlackList(userIDList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("addToBlackList",getListData("addToBlackList",v2TIMFriendOperationResults));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("addToBlackList",i,s);
            }
        });
    }

    /**
     * Like group applications, this fetches the pending friend applications and accepts each entry
     * from userID with the given responseType. When nothing matches, no reply is sent.
     */
    public void acceptFriendApplication(String info){
            String userID = getDataFromUnityJsonStr(info, "userID", String.class);
            int responseType = getDataFromUnityJsonStr(info, "responseType", Integer.class);

            V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
                @Override
                public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                    List<V2TIMFriendApplication> list = v2TIMFriendApplicationResult.getFriendApplicationList();
                    for(int i=0;i<list.size();i++){
                        // Matching uses only the applicant's user ID, so every pending application
                        // from that user is accepted.
                        if(userID.equals(list.get(i).getUserID())){
                            V2TIMManager.getFriendshipManager().acceptFriendApplication(list.get(i), responseType, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                                @Override
                                public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                                    noticeUnitySuccess("acceptFriendApplication",
                                            getData("acceptFriendApplication",v2TIMFriendOperationResult)
                                            );                                }

                                @Override
                                public void onError(int i, String s) {
                                    noticeUnityError("acceptFriendApplication",i,s);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getFriendApplicationList",i,s);
                }
            });
    }

    /**
     * Refuses every pending application from userID. Each refusal returns its own reflected
     * operation result, and no reply is sent when nothing matches.
     */
    public void refuseFriendApplication(String info){
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);

        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
                @Override
                public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                    List<V2TIMFriendApplication> list = v2TIMFriendApplicationResult.getFriendApplicationList();
                    for(int i=0;i<list.size();i++){
                        if(userID.equals(list.get(i).getUserID())){
                            V2TIMManager.getFriendshipManager().refuseFriendApplication(list.get(i), new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                                @Override
                                public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                                    noticeUnitySuccess("refuseFriendApplication",
                                            getData("refuseFriendApplication",v2TIMFriendOperationResult)
                                    );
                                }

                                @Override
                                public void onError(int i, String s) {
                                    noticeUnityError("refuseFriendApplication",i,s);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getFriendApplicationList",i,s);
                }
        });
    }

    /**
     * Deletes every pending application from userID, replying "ok" for each one. A failed list
     * fetch is reported under "getFriendApplicationList".
     */
    public void deleteFriendApplication(String info){
            String userID = getDataFromUnityJsonStr(info, "userID", String.class);

            V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
                @Override
                public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                    List<V2TIMFriendApplication> list = v2TIMFriendApplicationResult.getFriendApplicationList();
                    for(int i=0;i<list.size();i++){
                        if(userID.equals(list.get(i).getUserID())){
                            V2TIMManager.getFriendshipManager().deleteFriendApplication(list.get(i), new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    noticeUnitySuccess("deleteFriendApplication","ok");
                                }

                                @Override
                                public void onError(int i, String s) {
                                    noticeUnityError("deleteFriendApplication",i,s);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getFriendApplicationList",i,s);
                }
            });
    }

    public void setFriendApplicationRead(){
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setFriendApplicationRead","ok");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setFriendApplicationRead",i,s);
            }
        });
    }

    /**
     * Creates a named friend group holding the listed users; the results come back per user.
     */
    public void createFriendGroup(String info) throws JSONException {
        JSONArray users = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        String groupName = getDataFromUnityJsonStr(info, "groupName", String.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<users.length();i++){
            userIDList.add(i, (String)users.get(i));
        }
        V2TIMManager.getFriendshipManager().createFriendGroup(groupName, userIDList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("createFriendGroup",
                        getListData("createFriendGroup",v2TIMFriendOperationResults)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("createFriendGroup",i,s);
            }
        });
    }

    /**
     * groupNameList names the friend groups to fetch, and each group is reflected into an object.
     */
    public void getFriendGroups(String info) throws JSONException {
        JSONArray groups = getDataFromUnityJsonStr(info, "groupNameList", JSONArray.class);
        List<String> groupList = new LinkedList<String>();
        for(int i=0;i<groups.length();i++){
            groupList.add(i, (String)groups.get(i));
        }

        V2TIMManager.getFriendshipManager().getFriendGroups(groupList, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onSuccess(List<V2TIMFriendGroup> v2TIMFriendGroups) {
                noticeUnitySuccess("getFriendGroups",
                        getListData("getFriendGroups",v2TIMFriendGroups)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getFriendGroups",i,s);
            }
        });
    }

    public void deleteFriendGroup(String info) throws JSONException {
        JSONArray groups = getDataFromUnityJsonStr(info, "groupNameList", JSONArray.class);
        List<String> groupList = new LinkedList<String>();
        for(int i=0;i<groups.length();i++){
            groupList.add(i, (String)groups.get(i));
        }
        V2TIMManager.getFriendshipManager().deleteFriendGroup(groupList, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("deleteFriendGroup",
                        "ok"
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteFriendGroup",i,s);
            }
        });
    }

    public void renameFriendGroup(String info){
            String oldName = getDataFromUnityJsonStr(info, "oldName", String.class);
            String newName = getDataFromUnityJsonStr(info, "newName", String.class);

            V2TIMManager.getFriendshipManager().renameFriendGroup(oldName, newName, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    noticeUnitySuccess("renameFriendGroup",
                            "ok"
                    );                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("renameFriendGroup",i,s);                }
            });
    }

    public void addFriendsToFriendGroup(String info) throws JSONException {
        JSONArray users = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        String groupName = getDataFromUnityJsonStr(info, "groupName", String.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<users.length();i++){
            userIDList.add(i, (String)users.get(i));
        }

        V2TIMManager.getFriendshipManager().addFriendsToFriendGroup(groupName, userIDList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("addFriendsToFriendGroup",
                        getListData("addFriendsToFriendGroup",v2TIMFriendOperationResults)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("addFriendsToFriendGroup",i,s);
            }
        });
    }

    public void deleteFriendsFromFriendGroup(String info) throws JSONException {
        JSONArray users = getDataFromUnityJsonStr(info, "userIDList", JSONArray.class);
        String groupName = getDataFromUnityJsonStr(info, "groupName", String.class);
        List<String> userIDList = new LinkedList<String>();
        for(int i=0;i<users.length();i++){
            userIDList.add(i, (String)users.get(i));
        }

        V2TIMManager.getFriendshipManager().deleteFriendsFromFriendGroup(groupName, userIDList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                noticeUnitySuccess("deleteFriendsFromFriendGroup",
                        getListData("deleteFriendsFromFriendGroup",v2TIMFriendOperationResults)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteFriendsFromFriendGroup",i,s);
            }
        });
    }

    //C2C消息
    public void sendC2CTextMessage(String info){
        // Simple one-to-one send. An empty text is rejected with code 6017 before the SDK is
        // called. On success the sent message is reflected and returned with the request's
        // sequenceID.
        String text = getDataFromUnityJsonStr(info, "text", String.class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        // The rejection is sent without a sequenceID, so it carries the default -1.
        if (text .equals("")){
            noticeUnityError("sendC2CTextMessage", 6017,"invalid text");
            return;
        }

        V2TIMManager.getInstance().sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendC2CTextMessage",getData("sendC2CTextMessage",v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                // SDK errors also go out with sequenceID -1; only successes carry the request's
                // sequenceID.
                noticeUnityError("sendC2CTextMessage",i,s);
            }
        });
    }

    /**
     * customData is the byte form of a JSON string field. An empty string gives a zero-length
     * array, which is rejected with code -1.
     */
    public void sendC2CCustomMessage(String info){
        byte[] customData = getDataFromUnityJsonStr(info, "customData", byte[].class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);

        if (customData.length == 0){
            noticeUnityError("sendC2CCustomMessage", -1,"text can't not be null");
            return;
        }

        V2TIMManager.getInstance().sendC2CCustomMessage(customData, userID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendC2CCustomMessage",getData("sendC2CCustomMessage",v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendC2CCustomMessage",i,s);
            }
        });
    }

    public void sendGroupTextMessage(String info){
        String text = getDataFromUnityJsonStr(info, "text", String.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        if (text .equals("")){
            noticeUnityError("sendGroupTextMessage", -1,"text can't not be null");
            return;
        }

        // 消息优先级，用于群聊场景下开的的“红包、点赞、弹幕”消息。高优先级的消息不会受限于普通消息，有单独的速率限制策略（V2TIM_PRIORITY_HIGH）
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupID, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendGroupTextMessage",getData("sendGroupTextMessage",v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendGroupTextMessage",i,s);
            }
        });
    }

    public void sendGroupCustomMessage(String info){
        byte[] customData = getDataFromUnityJsonStr(info, "customData", byte[].class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);

        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        if (customData.length == 0){
            noticeUnityError("sendGroupCustomMessage", -1,"text can't not be null");
            return;
        }

        V2TIMManager.getInstance().sendGroupCustomMessage(customData, groupID, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendGroupCustomMessage",getData("sendGroupCustomMessage",v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendGroupCustomMessage",i,s);
            }
        });
    }

    //消息管理
    public void sendTextMessage(String info){
        // General send path: builds a text message and passes it to sendMessage with receiver and
        // groupID exactly as given, plus an empty offline push info. Progress, success and error
        // all carry the request's sequenceID.
        String text = getDataFromUnityJsonStr(info,"text", String.class);
        String receiver = getDataFromUnityJsonStr(info,"receiver", String.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        // The message is created before the empty-text check so that the rejection can include it
        // in the error payload.
        V2TIMMessage v2TIMTextMessage = messageManager.createTextMessage(text);
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        // An empty text is reported as error -1 with the unsent message and the sequenceID, and
        // nothing is sent.
        if(text.equals("")){
            noticeUnityError("sendTextMessage",-1,"message can't be empty", getData("sendTextMessage",v2TIMTextMessage),sequenceID);
            return;
        }

        messageManager.sendMessage(v2TIMTextMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                // Progress goes out under "onMessageProgress" with the bare progress integer as
                // data, unlike the media sends, which use "onSendMessageProgress" with a map.
                noticeUnitySuccess("onMessageProgress",i,sequenceID);
            }
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendTextMessage",getData("sendTextMessage",v2TIMMessage),sequenceID);

            }

            @Override
            public void onError(int i, String s) {
                // The error payload reflects the local message object created above, so Unity sees
                // its state after the failed send.
                noticeUnityError("sendTextMessage",i,s,getData("sendTextMessage",v2TIMTextMessage),sequenceID);
            }
        });
    }

    /**
     * With an empty lastMsgID the SDK is called with a null anchor message. Otherwise the ID is
     * first turned into a message object with findMessages, because the history call takes a
     * message, not an ID, as its anchor.
     */
    public void getC2CHistoryMessageList(String info){
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        int messageCount =  getDataFromUnityJsonStr(info, "count", Integer.class);
        String lastMsgID = getDataFromUnityJsonStr(info, "lastMsgID", String.class);

        List<String> findMsgs = new LinkedList<String>();
        // The ID is added before the emptiness test, but the list is used only when the ID is not
        // empty.
        findMsgs.add(lastMsgID);
        if(lastMsgID.length()>0){
            V2TIMManager.getMessageManager().findMessages(findMsgs, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // 在这一步得到一个 Message 类型的消息对象
                    if(v2TIMMessages.size()==1){
                        // Continues only when exactly one message was found; any other count is
                        // reported under "findMessages" with code -1.
                        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, messageCount, v2TIMMessages.get(0), new V2TIMValueCallback<List<V2TIMMessage>>() {

                            @Override
                            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                noticeUnitySuccess("getC2CHistoryMessageList",getListData("getC2CHistoryMessageList",v2TIMMessages));
                            }

                            @Override
                            public void onError(int i, String s) {
                                noticeUnityError("getC2CHistoryMessageList",i,s);
                            }
                        });
                    }else{
                        noticeUnityError("findMessages",-1,"no message find");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("findMessages",i,s);
                }
            });
        }else{
            // An empty lastMsgID leads here: a null anchor and the requested count.
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, messageCount, null, new V2TIMValueCallback<List<V2TIMMessage>>() {

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    noticeUnitySuccess("getC2CHistoryMessageList",getListData("getC2CHistoryMessageList",v2TIMMessages));
                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getC2CHistoryMessageList",i,s);
                }
            });
        }

    }

    /**
     * Same anchor resolution as the C2C version, keyed by groupID instead of userID.
     */
    public void getGroupHistoryMessageList(String info){
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        int messageCount =  getDataFromUnityJsonStr(info, "count", Integer.class);
        String lastMsgID = getDataFromUnityJsonStr(info, "lastMsgID", String.class);

        List<String> findMsgs = new LinkedList<String>();
        findMsgs.add(lastMsgID);
        if(lastMsgID.length()>0){
            V2TIMManager.getMessageManager().findMessages(findMsgs, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // 在这一步得到一个 Message 类型的消息对象
                    if(v2TIMMessages.size()==1){
                        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, messageCount, v2TIMMessages.get(0), new V2TIMValueCallback<List<V2TIMMessage>>() {

                            @Override
                            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                noticeUnitySuccess("getGroupHistoryMessageList",getListData("getGroupHistoryMessageList",v2TIMMessages));
                            }

                            @Override
                            public void onError(int i, String s) {
                                noticeUnityError("getGroupHistoryMessageList",i,s);
                            }
                        });
                    }else{
                        noticeUnityError("findMessages",-1,"no message find");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("findMessages",i,s);
                }
            });
        }else{
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, messageCount, null, new V2TIMValueCallback<List<V2TIMMessage>>() {

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    noticeUnitySuccess("getGroupHistoryMessageList",getListData("getGroupHistoryMessageList",v2TIMMessages));
                }

                @Override
                public void onError(int i, String s) {
                    noticeUnityError("getGroupHistoryMessageList",i,s);
                }
            });
        }
    }

    /**
     * Revoking needs the message object, so the ID is first resolved with findMessages. An unknown
     * ID is reported as a "findMessages" error, not a "revokeMessage" one.
     */
    public void revokeMessage(String info){
        String msgId = getDataFromUnityJsonStr(info, "msgID", String.class);

        List<String> findMsgs = new LinkedList<String>();
        findMsgs.add(msgId);
        V2TIMManager.getMessageManager().findMessages(findMsgs, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // 在这一步得到一个 Message 类型的消息对象
                if(v2TIMMessages.size()==1){
                    V2TIMManager.getMessageManager().revokeMessage(v2TIMMessages.get(0), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            noticeUnitySuccess("revokeMessage");
                        }

                        @Override
                        public void onError(int i, String s) {
                            noticeUnityError("revokeMessage",i,s);
                        }
                    });
                }else{
                    noticeUnityError("findMessages",-1,"no message find");
                }
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("findMessages",i,s);
            }
        });

    }

    public void markC2CMessageAsRead(String info){
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);

        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("markC2CMessageAsRead");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("markC2CMessageAsRead",i,s);
            }
        });
    }

    public void markGroupMessageAsRead(String info) {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);

        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("markGroupMessageAsRead");

            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("markGroupMessageAsRead",i,s);
            }
        });
    }

    /**
     * Resolves the ID with findMessages first, because local deletion takes a message object. A
     * lookup that does not return exactly one message sends a "findMessages" error.
     */
    public void deleteMessageFromLocalStorage(String  info) {
        String msgID = getDataFromUnityJsonStr(info, "msgID", String.class);

        List<String> findMsgs = new LinkedList<String>();
        findMsgs.add(msgID);
        V2TIMManager.getMessageManager().findMessages(findMsgs, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // 在这一步得到一个 Message 类型的消息对象
                if(v2TIMMessages.size()==1){
                    V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2TIMMessages.get(0), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            noticeUnitySuccess("deleteMessageFromLocalStorage");

                        }

                        @Override
                        public void onError(int i, String s) {
                            noticeUnityError("deleteMessageFromLocalStorage",i,s);
                        }
                    });
                }else{
                    noticeUnityError("findMessages",-1,"no message find");
                }
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("findMessages",i,s);
            }
        });

    }

    /**
     * Every ID must resolve. If findMessages returns fewer messages than the IDs requested,
     * nothing is deleted and a "findMessages" error is sent. For example, three IDs with one
     * unknown give two results, so none of the three is deleted.
     */
    public void deleteMessages(String info) throws JSONException {
        JSONArray msgIDs = getDataFromUnityJsonStr(info, "msgIDs", JSONArray.class);

        List<String> findMsgs = new LinkedList<String>();
        for(int i=0;i<msgIDs.length();i++){
            findMsgs.add(i, (String)msgIDs.get(i));
        }
        V2TIMManager.getMessageManager().findMessages(findMsgs, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // 在这一步得到一个 Message 类型的消息对象
                if(v2TIMMessages.size()==findMsgs.size()){
                    V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            noticeUnitySuccess("deleteMessages");

                        }

                        @Override
                        public void onError(int i, String s) {
                            noticeUnityError("deleteMessages",i,s);
                        }
                    });
                }else{
                    noticeUnityError("findMessages",-1,"no message find");
                }
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("findMessages",i,s);
            }
        });
    }

    /**
     * data is the byte form of a string field. It becomes a custom message that is inserted into
     * the group's local storage under the given sender, and the stored message is reflected back.
     */
    public void insertGroupMessageToLocalStorage(String  info){
        byte[] data = getDataFromUnityJsonStr(info, "data", byte[].class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String sender = getDataFromUnityJsonStr(info, "sender", String.class);

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(data);
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(v2TIMMessage, groupID, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("insertGroupMessageToLocalStorage",getData("insertGroupMessageToLocalStorage",v2TIMMessage));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("insertGroupMessageToLocalStorage",i,s);
            }
        });
    }

    public void insertC2CMessageToLocalStorage(String  info){
        byte[] data = getDataFromUnityJsonStr(info, "data", byte[].class);
        String userID = getDataFromUnityJsonStr(info, "userID", String.class);
        String sender = getDataFromUnityJsonStr(info, "sender", String.class);

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(data);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, userID, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("insertC2CMessageToLocalStorage",getData("insertC2CMessageToLocalStorage",v2TIMMessage));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("insertC2CMessageToLocalStorage",i,s);
            }
        });
    }



    //Conversation
    public void getConversationList(String info){
        // nextSeq and count must both be present. The result object is reflected whole, so Unity
        // reads the conversation list and any paging values from its fields.
        Long nextSeq = getDataFromUnityJsonStr(info, "nextSeq", Long.class);
        int count = getDataFromUnityJsonStr(info, "count", Integer.class);

        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                noticeUnitySuccess("getConversationList",
                        getData("getConversationList",v2TIMConversationResult)
                );
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getConversationList", i,s);
            }
        });
    }

    public void getConversation(String info){
        String conversationID = getDataFromUnityJsonStr(info, "conversationID", String.class);

        V2TIMManager.getConversationManager().getConversation(conversationID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                noticeUnitySuccess("getConversation",getData("getConversation",v2TIMConversation));

            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("getConversation",i,s);
            }
        });
    }

    public void deleteConversation(String info){
        String conversationID = getDataFromUnityJsonStr(info, "conversationID", String.class);

        V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("deleteConversation");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("deleteConversation",i,s);
            }
        });
    }

    public void setConversationDraft(String info){
        String conversationID = getDataFromUnityJsonStr(info, "conversationID", String.class);
        String draftText = getDataFromUnityJsonStr(info, "draftText", String.class);

        V2TIMManager.getConversationManager().setConversationDraft(conversationID, draftText, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("setConversationDraft");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("setConversationDraft",i,s);
            }
        });

    }
    /**
     * Sends text with optional offline push details read from a string-valued map, so every push
     * field arrives as a string. The replies carry no sequenceID, and progress updates share the
     * "sendTextAtMessage" callback name with the final result.
     */
    public void sendTextAtMessage(String info){
        String text = getDataFromUnityJsonStr(info, "text", String.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        HashMap offlinePushInfos= getHashStringFromUnityJsonStr(info, "offlinePushInfo", HashMap.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // When offlinePushInfo is missing, the helper returns null and the push info object stays
        // empty.
        if(offlinePushInfos != null){
            v2TIMOfflinePushInfo.setAndroidOPPOChannelID((String)offlinePushInfos.get("androidOPPOChannelID"));
            v2TIMOfflinePushInfo.setDesc((String)offlinePushInfos.get("desc"));
            // ext is converted to bytes only when present, so getBytes is never called on null.
            v2TIMOfflinePushInfo.setExt(offlinePushInfos.get("ext") == null ? null : ((String)offlinePushInfos.get("ext")).getBytes());
            // ignoreIOSBadge arrives as a string. Boolean.parseBoolean returns true only for
            // "true", in any letter case, and false for anything else, including a missing key.
            v2TIMOfflinePushInfo.setIgnoreIOSBadge(Boolean.parseBoolean((String)offlinePushInfos.get("ignoreIOSBadge")));
            v2TIMOfflinePushInfo.setIOSSound((String)offlinePushInfos.get("IOSSound"));
            v2TIMOfflinePushInfo.setTitle((String)offlinePushInfos.get("title"));
        }

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMTextMessage = messageManager.createTextMessage(text);

        messageManager.sendMessage(v2TIMTextMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                // Progress and success share one callback name. Unity tells them apart by data
                // type: a number for progress, an object for the sent message.
                noticeUnitySuccess("sendTextAtMessage",i);
            }
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // parseData returns a HashMap, which the envelope's JSONObject turns into a nested
                // object.
                noticeUnitySuccess("sendTextAtMessage",parseData(v2TIMMessage));
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendTextAtMessage",i,s);
            }
        });

    }

    /**
     * Like sendTextMessage, but with a custom payload read from the "data" key as the bytes of a
     * string. Progress goes out under "onSendMessageProgress" as {progress, message}; success and
     * error carry the request's sequenceID.
     */
    public void sendCustomMessage(String info){
        byte[] customData = getDataFromUnityJsonStr(info, "data", byte[].class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMCustomMessage = messageManager.createCustomMessage(customData);

        messageManager.sendMessage(v2TIMCustomMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                // The message is reflected from the local object at each progress update, so the
                // payload shows its state at that moment.
                params.put("message",parseData(v2TIMCustomMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendCustomMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendCustomMessage",i,s,getData("sendCustomMessage",v2TIMCustomMessage),sequenceID);
            }
        });
    }

    /**
     * imagePath is a local file path handed to the SDK to build the image message. Progress,
     * success and error are reported the same way as in sendCustomMessage.
     */
    public void sendImageMessage(String info){
        String imagePath = getDataFromUnityJsonStr(info, "imagePath", String.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMImageMessage = messageManager.createImageMessage(imagePath);

        messageManager.sendMessage(v2TIMImageMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMImageMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendImageMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendImageMessage",i,s,getData("sendImageMessage",v2TIMImageMessage),sequenceID);
            }
        });
    }

    /**
     * duration is passed with the path to build the sound message and must be present, because it
     * unboxes into an int.
     */
    public void sendSoundMessage(String info){
        String soundPath= getDataFromUnityJsonStr(info, "soundPath", String.class);
        int duration = getDataFromUnityJsonStr(info, "duration", Integer.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        HashMap offlinePushInfos= getDataFromUnityJsonStr(info, "offlinePushInfo", HashMap.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMSoundMessage = messageManager.createSoundMessage(soundPath,duration);
        messageManager.sendMessage(v2TIMSoundMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMSoundMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendSoundMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendSoundMessage",i,s,getData("sendSoundMessage",v2TIMSoundMessage),sequenceID);
            }
        });
    }

    public void sendVideoMessage(String info){
        String videoFilePath = getDataFromUnityJsonStr(info, "videoFilePath", String.class);
        String snapshotPath= getDataFromUnityJsonStr(info, "snapshotPath", String.class);
        String type= getDataFromUnityJsonStr(info, "type", String.class);
        int duration = getDataFromUnityJsonStr(info, "duration", Integer.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        HashMap offlinePushInfos= getDataFromUnityJsonStr(info, "offlinePushInfo", HashMap.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        // createVideoMessage takes the video path, type, duration and snapshot path, in that
        // order.
        V2TIMMessage v2TIMVideoMessage = messageManager.createVideoMessage(videoFilePath,type,duration,snapshotPath);
        messageManager.sendMessage(v2TIMVideoMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMVideoMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendVideoMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendVideoMessage",i,s,getData("sendVideoMessage",v2TIMVideoMessage ),sequenceID);
            }
        });
    }

    /**
     * The file message is built from the path and the display name given in fileName.
     */
    public void sendFileMessage(String info){
        String filePath = getDataFromUnityJsonStr(info, "filePath", String.class);
        String fileName= getDataFromUnityJsonStr(info, "fileName", String.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        HashMap offlinePushInfos= getDataFromUnityJsonStr(info, "offlinePushInfo", HashMap.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMFileMessage = messageManager.createFileMessage (filePath,fileName);
        messageManager.sendMessage(v2TIMFileMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMFileMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendFileMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendFileMessage",i,s,getData("sendFileMessage",v2TIMFileMessage),sequenceID);
            }
        });
    }

    /**
     * longitude and latitude are read as doubles and passed after the description, in that order.
     */
    public void sendLocationMessage(String info){
        String desc = getDataFromUnityJsonStr(info, "desc", String.class);
        double longitude= getDataFromUnityJsonStr(info, "longitude", Double.class);
        double latitude = getDataFromUnityJsonStr(info, "latitude", Double.class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMLocationMessage = messageManager.createLocationMessage (desc,longitude,latitude);
        messageManager.sendMessage(v2TIMLocationMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMLocationMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendLocationMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendLocationMessage",i,s,getData("sendLocationMessage",v2TIMLocationMessage),sequenceID);
            }
        });
    }

    /**
     * The face message is built from the numeric index and the byte form of the data string.
     */
    public void sendFaceMessage (String info){
        int index = getDataFromUnityJsonStr(info, "index", Integer.class);
        byte[] data = getDataFromUnityJsonStr(info, "data", byte[].class);
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String receiver = getDataFromUnityJsonStr(info, "receiver", String.class);
        int priority = getDataFromUnityJsonStr(info, "priority", Integer.class);
        Integer sequenceID = getDataFromUnityJsonStr(info, "sequenceID", Integer.class);
        HashMap offlinePushInfos= getDataFromUnityJsonStr(info, "offlinePushInfo", HashMap.class);
        boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMFaceMessage = messageManager.createFaceMessage(index,data);
        messageManager.sendMessage(v2TIMFaceMessage,receiver,groupID, priority,onlineUserOnly,v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                HashMap<String ,Object> params = new HashMap<>();
                params.put("progress",i);
                params.put("message",parseData(v2TIMFaceMessage));
                noticeUnitySuccess("onSendMessageProgress",params , sequenceID);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                noticeUnitySuccess("sendFaceMessage",parseData(v2TIMMessage),sequenceID);
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("sendFaceMessage",i,s,getData("sendFaceMessage",v2TIMFaceMessage),sequenceID);
            }
        });
    }

    public void SendForwardMessage(String info){

    }

    public void setUnreadCount (String info){

    }

    //信令相关功能
    public void addInvitedSignaling(String info){

    }

    public void getSignallingInfo(String info){

    }

    /**
     * The SDK returns the invite ID synchronously, and the success notice with that ID goes out at
     * once, before the callback below has run. A later failure arrives as a separate "invite"
     * error, so Unity can receive both for one call.
     */
    public void invite(String info){
        String invitee = getDataFromUnityJsonStr(info, "invitee", String.class);
        String data = getDataFromUnityJsonStr(info, "data", String.class);
        int timeout = getDataFromUnityJsonStr(info, "timeout", Integer.class);
        Boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        String inviteID = V2TIMManager.getSignalingManager().invite(invitee, data, onlineUserOnly, v2TIMOfflinePushInfo, timeout, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("invite",i,s);
            }
        });

        // data is the invite ID returned by the SDK, which cancel, accept and reject take later.
        noticeUnitySuccess("invite",inviteID);
    }

    /**
     * Group form of invite. The same early success notice carrying the invite ID applies, followed
     * by an error only if the SDK later reports one.
     */
    public void inviteInGroup (String info) throws JSONException {
        String groupID = getDataFromUnityJsonStr(info, "groupID", String.class);
        String data = getDataFromUnityJsonStr(info, "data", String.class);
        int timeout = getDataFromUnityJsonStr(info, "timeout", Integer.class);
        Boolean onlineUserOnly = getDataFromUnityJsonStr(info, "onlineUserOnly", Boolean.class);
        JSONArray invitees = getDataFromUnityJsonStr(info, "inviteeList", JSONArray.class);
        List<String> inviteeList = new LinkedList<String>();
        for(int i=0;i<invitees.length();i++){
            inviteeList.add(i,(String)invitees.get(i));
        }
        String inviteID = V2TIMManager.getSignalingManager().inviteInGroup(groupID, inviteeList, data, onlineUserOnly, timeout, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("inviteInGroup",i,s);
            }
        });
        noticeUnitySuccess("inviteInGroup",inviteID);
    }

    /**
     * cancel, accept and reject all act on an invite ID obtained earlier, from invite,
     * inviteInGroup or the signaling listener.
     */
    public void cancel(String info){
        String inviteID = getDataFromUnityJsonStr(info, "inviteID", String.class);
        String data = getDataFromUnityJsonStr(info, "data", String.class);

        V2TIMManager.getSignalingManager().cancel(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("cancel","ok");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("cancel",i,s);
            }
        });
    }
    public void accept(String info){
        String inviteID = getDataFromUnityJsonStr(info, "inviteID", String.class);
        String data = getDataFromUnityJsonStr(info, "data", String.class);

        V2TIMManager.getSignalingManager().accept(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("accept","ok");
            }
            @Override
            public void onError(int i, String s) {
                noticeUnityError("accept",i,s);
            }
        });
    }

    public void reject(String info){
        String inviteID = getDataFromUnityJsonStr(info, "inviteID", String.class);
        String data = getDataFromUnityJsonStr(info, "data", String.class);

        V2TIMManager.getSignalingManager().reject(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                noticeUnitySuccess("reject","ok");
            }

            @Override
            public void onError(int i, String s) {
                noticeUnityError("reject",i,s);
            }
        });
    }

    //data转换
    public <T> JSONObject getData(String functionName,T data){
        // Reflects one SDK object into a map and wraps it as a JSON object. functionName only
        // labels the log line.
        HashMap<String, Object> dataList = parseData(data); // 通过java反射获取类中的实例，并返回
        JSONObject jsonObject = new JSONObject(dataList); // 整体打包成json
        System.out.println(functionName+" 实例返回数据：" + jsonObject.toString());
        return jsonObject;
    }


    /**
     * Reflects each element in list order and wraps the maps in a JSON array; an empty list gives
     * an empty array.
     */
    public <T> JSONArray getListData(String functionName,List<T> data){
        List<HashMap<String, Object>> dataList = new LinkedList<HashMap<String, Object>>(); // 初始化列表
        for(int i=0;i<data.size();i++){
            dataList.add(parseData(data.get(i))); // 通过java反射获取类中的实例，并返回
        }

        JSONArray jsonObject = new JSONArray(dataList); // 整体打包成json
        System.out.println(functionName+"实例返回数据：" + jsonObject.toString());
        return jsonObject;
    }

    //java 方法反射
    public <T> HashMap<String, Object> parseData(T  data){
        //反射这个类的所有方法
        Method[] allMethod = data.getClass().getMethods();
        // Calls every public getter of data, inherited ones included, and names each entry after
        // the getter with "get" removed and the next letter lowercased, so getUserID becomes
        // userID. Basic return types are stored as values, byte arrays as strings, lists element
        // by element, and other objects by recursing into parseData.
        HashMap<String, Object> returnData = new HashMap<String, Object>();
        //将所有运行前端需要的值放进HashMap中

        for (Method m : allMethod) { // 通过java反射获取类中的实例，并返回
            // The try sits inside the loop, so a getter that throws, or a value that cannot be
            // handled, drops only its own key while the rest of the object is still reflected.
            try {
                String methodName = m.getName();
                // Only names starting with get or is are considered. invoke passes no arguments,
                // so a getter that needs parameters throws and is skipped by the catch.
                if (methodName.startsWith("get") || methodName.startsWith("is")) {
                    String returnTypeName = m.getReturnType().getSimpleName();
                        // getClass comes from Object; its Class result is not a basic type and
                        // would be reflected recursively, so it is skipped.
                        if(methodName.equals("getClass")) {
                            continue; //反射得到的值不可用，跳过执行
                        }
                        // getChars and getBytes are String methods, reached when a String object
                        // is reflected.
                        if(methodName.equals("getChars")) {
                            continue; //反射得到的值不可用，跳过执行
                        }

                    //反射得到的值不可用，跳过执行
                    if(methodName.equals("getBytes")) {
                        continue;
                    }

                    //反射得到的值不可用，跳过执行
                    if(methodName.equals("getMessage")) {
                        continue;
                    }

                    //反射得到的值不可用，跳过执行
                    if(methodName.equals("getDescription")) {
                        continue;
                    }

                    //反射得到的值不可用，跳过执行
                    if(methodName.equals("getExtension")) {
                        continue;
                    }

                    // Matched against the lowercased simple name of the return type, so int and
                    // Integer, long, double, boolean, String, HashMap, Map and byte[] count as
                    // basic. Every other type, List included, takes the else branch.
                    List<String> basicList = new LinkedList<String>();
                    basicList.add("int");
                    basicList.add("string");
                    basicList.add("boolean");
                    basicList.add("long");
                    basicList.add("double");
                    basicList.add("integer");
                    basicList.add("hashmap");
                    basicList.add("map");
                    basicList.add("byte[]");


                     if (basicList.contains(returnTypeName.toLowerCase())) { // 如果是基础类型，提示之后，直接处理为 key/value（键值对）
                        Object result = m.invoke(data);
                        // This branch removes only "get". A boolean getter such as isAllMuted
                        // keeps its full name as the key, while the else branch removes "is" as
                        // well.
                        if(methodName.startsWith("get")) { // 如果类中有关函数，去掉这个key的get，并首字母小写
                            methodName = methodName.replace("get", "");
                            methodName = toLowerCaseFirstOne(methodName);
                        }

                        // Byte arrays are decoded into strings with the platform charset, so the
                        // JSON carries text rather than an array of numbers.
                        if(returnTypeName.equals("byte[]")){  // 取出来是可以转化的数据
                            returnData.put(methodName, new String((byte[]) result));
                        }else{
                            returnData.put(methodName, result) ;
                        }

                        // The map was already stored unchanged above; this block replaces that
                        // entry with a copy whose values are decoded from byte arrays. If a value
                        // is not a byte array, the cast throws, the catch ends this getter, and
                        // the unchanged map stays.
                        if (result instanceof HashMap) { // 如果数据类型中有HashMap ，使用这个表示

                            HashMap<String, Object> dataList = new HashMap<String, Object>();
                            Set<Map.Entry<String, byte[]>> entries = ((HashMap<String,byte[]>) result).entrySet();
                            for (Map.Entry<String,byte[]> entry : entries){
                                dataList.put(entry.getKey(),new String(entry.getValue()));
                            }

                            methodName = methodName.replace("get", "");
                            methodName = toLowerCaseFirstOne(methodName);
                            returnData.put(methodName,dataList);
                            }

                    } else {
                        // 方法的返回类型
                        System.out.println("方法的返回类型："+returnTypeName.toLowerCase());
                        System.out.println("执行函数:"+methodName);
                        // Non-basic values: a list is rebuilt element by element, and anything
                        // else is reflected into a nested map.
                        Object result = m.invoke(data);
                        List<Object> parsedItems = new LinkedList<>();
                       // returnTypeName is the simple name, so only a getter declared to return
                       // List takes this path; other collection types go to the nested-object
                       // branch.
                       if(returnTypeName.toLowerCase().equals("list")){
                                List<Object> items = (List<Object>) result;
                                for(int i=0;i<items.size();i++){
                                    // Strings are kept unchanged, and other elements, such as SDK
                                    // objects, are reflected into maps recursively.
                                    Boolean isBasic = isBasicData(items.get(i));
                                    System.out.println("data.get(i):"+items.get(i)+":"+isBasic);

                                    if(isBasic){
                                        parsedItems.add(items.get(i));
                                    }else{
                                        parsedItems.add(parseData(items.get(i)));
                                    }
                                }

                           if (methodName.startsWith("get")) { // 如果类中有关函数，去掉这个key的get，并首字母小写
                               // Key naming matches the basic branch, with "is" removed too, so
                               // getMemberList gives memberList.
                               methodName = toLowerCaseFirstOne(methodName.replace("get", ""));
                           } else {
                               methodName = toLowerCaseFirstOne(methodName.replace("is", ""));
                           }
                            returnData.put(methodName, parsedItems);
                         } else {
                             if (methodName.startsWith("get")) { // 如果类中有关函数，去掉这个key的get，并首字母小写
                                 methodName = toLowerCaseFirstOne(methodName.replace("get", ""));
                             } else {
                                 methodName = toLowerCaseFirstOne(methodName.replace("is", ""));
                             }

                             // A null result makes the nested parseData throw on getClass. The
                             // catch here drops the key, so a missing sub-object simply does not
                             // appear in the map.
                             returnData.put(methodName, parseData(result)) ;
                         }
                        System.out.println(result);

                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
        // HashMap keeps no insertion order, so field order in the resulting JSON is arbitrary.
        return returnData;
    }

    //判断数据类型是否为基础数据类型，如果不是的话继续调用 parseData 方法
    public <T> Boolean isBasicData(T data){
        // Only String and primitive classes count as basic. An object taken from a list is never a
        // primitive class, so for list elements only String passes this test.
        Class<?> clazz = data.getClass();
        if(clazz.isPrimitive() || clazz.getName().equals("java.lang.String")){
            return true;
        }else {
            return false;
        }
    }

    //首字母小写
    public String toLowerCaseFirstOne(String s){
        // Lowercases only the first character, so "UserID" becomes "userID" and "NickName" becomes
        // "nickName". An empty string throws on charAt, and parseData's catch turns that into a
        // skipped key.
        if(Character.isLowerCase(s.charAt(0)))
            return s;
        else
            return (new StringBuilder()).append(Character.toLowerCase(s.charAt(0))).append(s.substring(1)).toString();
    }

    //参数处理
    private <T> T getDataFromUnityJsonStr(String jsonStr,String name, Class<T> c){
        // Parses the whole JSON argument on every call and extracts one field, converted to the
        // requested class. Any failure, whether bad JSON, a missing key or a value that cannot be
        // converted, is logged and gives null. Callers that keep the result in a reference type
        // can test it for null; callers that unbox into a primitive need the key to be present.
        T data = null;
        // userSig 属于登录凭证，不写入日志
        System.out.println("完整参数:"+(jsonStr != null && jsonStr.contains("userSig") ? "***" : jsonStr));
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Dispatches on the class name string; a class that is not listed leaves data null.
            switch (c.getName()){
                case "java.lang.String":
                    // getString also converts numbers and booleans to text, so {"groupID":123}
                    // gives "123".
                    data = (T)new String(jsonObject.getString(name));
                    break;
                case "java.lang.Boolean":
                    data = (T)new Boolean(jsonObject.getBoolean(name));
                    break;
                case "java.lang.Long":
                    data = (T)new Long(jsonObject.getLong(name));
                    break;
                case "java.lang.Integer":
                    // getInt accepts a JSON number or a numeric string, and drops any fractional
                    // part, so 5.9 gives 5.
                    data = (T)new Integer(jsonObject.getInt(name));
                    break;
                case "java.lang.Double":
                    data = (T)new Double(jsonObject.getDouble(name));
                    break;
                case "java.util.HashMap":
                    // Values must be JSON strings, each stored as its bytes in the platform
                    // charset; for example {"level":"gold"} maps level to the bytes of "gold". A
                    // value that is not a string fails the cast, and the whole map comes back
                    // null.
                    JSONObject dataJson = jsonObject.getJSONObject(name);
                    // 遍历用户参数列表并写到hashMap中
                    HashMap<String,byte[]> temp = new HashMap<String,byte[]>();
                    Iterator<String> stringIterator = dataJson.keys();
                    while (stringIterator.hasNext()){
                        String key = stringIterator.next();
                        String value = (String) dataJson.get(key);
                        temp.put(key, value.getBytes());
                    }
                    data = (T)temp;
                    break;
                // "[B" is the JVM name of the byte[] class. The field is read as a string and
                // returned as its bytes.
                case "[B":
                    data = (T)jsonObject.getString(name).getBytes();
                    break;
                case "org.json.JSONArray":
                    // The JSONArray is returned as is, and callers cast each element themselves.
                    data = (T)jsonObject.getJSONArray(name);
                    break;
            }
            // The printed value is replaced by "***" when the requested key is userSig.
            System.out.println("参数 "+name+"："+("userSig".equals(name) ? "***" : data));
        }catch (Exception e){
            System.out.println("解析参数出错"+e);
        }

        return data;
    }

    /**
     * Same parsing as the HashMap case above, but the values stay strings; it serves SDK calls
     * that take string maps, such as group attributes and push fields. Any other requested class
     * gives null.
     */
    private <T> T getHashStringFromUnityJsonStr(String jsonStr,String name, Class<T> c){
        T data = null;
        System.out.println("完整参数:"+jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            switch (c.getName()){
                case "java.util.HashMap":
                    JSONObject dataJson = jsonObject.getJSONObject(name);
                    // 遍历用户参数列表并写到hashMap中
                    HashMap<String,String> temp = new HashMap<String,String>();
                    Iterator<String> stringIterator = dataJson.keys();
                    while (stringIterator.hasNext()){
                        String key = stringIterator.next();
                        // A value that is not a string fails this cast, so the catch returns null
                        // for the whole map.
                        String value = (String) dataJson.get(key);
                        temp.put(key, value);
                    }
                    data = (T)temp;
                    break;
            }
            System.out.println("参数 "+name+"："+data);
        }catch (Exception e){
            System.out.println("解析参数出错"+e);
        }

        return data;
    }
}
