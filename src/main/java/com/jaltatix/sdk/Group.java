/*
 * Plain data holder for one group: its id and name, temporary and monitor flags, user counts, and
 * the list of its members.
 */
package com.jaltatix.sdk;

import java.util.ArrayList;

public class Group {
    public int index = 0;
    public long id = 0;
    public String name = "";
    public boolean isTmpGroup = false; //是否是临时组
    public boolean isMonitorGroup = false;//是否是监听组
    public int totalUserCount = 0; //组中总用户人数
    public int onlineUserCount = 0; //在线用户人数
    public int thisGroupUserCount = 0; //本组内的用户数
    public ArrayList<Member> members = new ArrayList<Member>();
}
