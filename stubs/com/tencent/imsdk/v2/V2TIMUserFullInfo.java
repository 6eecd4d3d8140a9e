/* Stand-in for the IM SDK class of this name: in memory, no cloud service behind it (see README.md). */
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    String selfSignature;
    // Boxed: null means "not set", so that setSelfInfo changes only the fields that were set.
    Integer gender;
    Integer role;
    Integer level;
    Integer allowType;
    final HashMap<String, byte[]> customInfo = new HashMap<>();

    public String getSelfSignature() {
        return selfSignature;
    }

    public int getGender() {
        return gender == null ? 0 : gender;
    }

    public int getRole() {
        return role == null ? 0 : role;
    }

    public int getLevel() {
        return level == null ? 0 : level;
    }

    /** 0 anyone may add this user as a friend, 1 needs confirmation, 2 nobody. */
    public int getAllowType() {
        return allowType == null ? 0 : allowType;
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    /**
     * This merges into the kept map and ignores null, unlike the SDK's setter, which replaces the
     * custom info.
     */
    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        if (customInfo != null) {
            this.customInfo.putAll(customInfo);
        }
    }

    /** Copies the fields that were set on the given profile into this one. */
    void update(V2TIMUserFullInfo info) {
        if (info.nickName != null) nickName = info.nickName;
        if (info.faceUrl != null) faceUrl = info.faceUrl;
        if (info.selfSignature != null) selfSignature = info.selfSignature;
        if (info.gender != null) gender = info.gender;
        if (info.role != null) role = info.role;
        if (info.level != null) level = info.level;
        if (info.allowType != null) allowType = info.allowType;
        customInfo.putAll(info.customInfo);
    }
}
