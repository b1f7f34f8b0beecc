package com.jaltatix.patrol2;

public class PatrolRule {
    private int rule_id;
    private String rule_name;
    private int site_id;
    private String site_name;
    private int site_type;
    private String site_value;
    private String start_time;
    private String end_time;
    private String event_json;

    public int getRule_id() {
        return rule_id;
    }

    public String getRule_name() {
        return rule_name;
    }

    public int getSite_id() {
        return site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public int getSite_type() {
        return site_type;
    }

    public String getSite_value() {
        return site_value;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEvent_json() {
        return event_json;
    }
}
