/*
 * Plain data holder for one user: id, name, status, type and two privilege bitmasks.
 */
package com.jaltatix.sdk;

public class Member {
    public int index = 0;
    public long id = 0;
    public String name = "";
    public int status = 0;
    public long privilege = 0;
    public int type = 0;
    public int privilegeEx;
}
