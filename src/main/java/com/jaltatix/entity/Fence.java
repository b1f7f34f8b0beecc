package com.jaltatix.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Fence {
    private String name;
    private String type;
    private String color;
    private List<LatLng> path = new ArrayList<>();
    private Boolean inuse;
    private Boolean in_alert;
    private boolean all_alert;
    private Map<String, String> user_map;
    private ArrayList<FenceTime> fence_time_list = new ArrayList<>();
    private Integer extra_data;
    private boolean enterprise;

    public boolean IsEnterpriseFence() {
        return enterprise;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public boolean containsUser(String userId) {
        return all_alert || (user_map != null && user_map.containsKey(userId));
    }

    public boolean nowIsTimeLimit(int currentTime) {
        if (fence_time_list == null || fence_time_list.isEmpty()) {
            return true;
        }
        for (FenceTime fenceTime : fence_time_list) {
            int start = toTime(fenceTime.getStart());
            int end = toTime(fenceTime.getEnd());
            if (start <= end ? currentTime >= start && currentTime <= end : currentTime >= start || currentTime <= end) {
                return true;
            }
        }
        return false;
    }

    private static int toTime(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 100 + Integer.parseInt(parts[1].trim());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public void setPath(List<LatLng> path) {
        this.path = path;
    }

    public Boolean getInuse() {
        return inuse;
    }

    public void setInuse(Boolean inuse) {
        this.inuse = inuse;
    }

    public Boolean getIn_alert() {
        return in_alert;
    }

    public void setIn_alert(Boolean in_alert) {
        this.in_alert = in_alert;
    }

    public boolean isAll_alert() {
        return all_alert;
    }

    public void setAll_alert(boolean all_alert) {
        this.all_alert = all_alert;
    }

    public Map<String, String> getUser_map() {
        return user_map;
    }

    public void setUser_map(Map<String, String> user_map) {
        this.user_map = user_map;
    }

    public ArrayList<FenceTime> getFence_time_list() {
        return fence_time_list;
    }

    public void setFence_time_list(ArrayList<FenceTime> fence_time_list) {
        this.fence_time_list = fence_time_list;
    }

    public Integer getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(Integer extra_data) {
        this.extra_data = extra_data;
    }
}
