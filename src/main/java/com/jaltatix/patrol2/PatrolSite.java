package com.jaltatix.patrol2;

import java.util.List;

public class PatrolSite {
    private int site_id;
    private int rule_id;
    private String rule_otherid;
    private String name;
    private String time;
    private String latlng;
    private List<PatrolEvent> eventList;

    public int getSite_id() {
        return site_id;
    }

    public int getRule_id() {
        return rule_id;
    }

    public String getRule_otherid() {
        return rule_otherid;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public List<PatrolEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<PatrolEvent> eventList) {
        this.eventList = eventList;
    }
}
