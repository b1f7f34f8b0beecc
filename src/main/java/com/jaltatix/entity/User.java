package com.jaltatix.entity;

import com.jaltatix.MainView;
import com.jaltatix.R;

public class User {
    private long id;
    private String name;
    private String account;
    private String password;
    private int status;
    private int userType;
    private int userPrivilege;
    private int userPrivilegeEx;
    private int userTopIndex;
    private String initials;
    private String latitude;
    private String longitude;
    private String time;
    private String speed;
    private double bearing;

    public String getStatusName(MainView mainView) {
        if (status == 1) {
            return mainView.getString(R.string.offline);
        }
        if (status == 2) {
            return mainView.getString(R.string.notInGroup);
        }
        return mainView.getString(R.string.online);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserPrivilege() {
        return userPrivilege;
    }

    public void setUserPrivilege(int userPrivilege) {
        this.userPrivilege = userPrivilege;
    }

    public int getUserPrivilegeEx() {
        return userPrivilegeEx;
    }

    public void setUserPrivilegeEx(int userPrivilegeEx) {
        this.userPrivilegeEx = userPrivilegeEx;
    }

    public int getUserTopIndex() {
        return userTopIndex;
    }

    public void setUserTopIndex(int userTopIndex) {
        this.userTopIndex = userTopIndex;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
