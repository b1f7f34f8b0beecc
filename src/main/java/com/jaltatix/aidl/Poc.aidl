package com.jaltatix.aidl;

interface Poc {
    void inviteUser(in List userIdList);
    void pullUser(in List userIdList);
    void disjoinUser(in List userIdList);
    void enterGroup(long groupId);
    void leaveGroup();
    void addMonitorGroup(long groupId);
    void removeMonitorGroup(long groupId);
    void logout();
    void login();
}
