package com.jaltatix.entity;

import java.util.ArrayList;

public class BuddyPositions {
    private ArrayList<BuddyData> data = new ArrayList<>();

    public ArrayList<BuddyData> getData() {
        return data;
    }

    public static class BuddyData {
        private long id;
        private String positionInfo;

        public long getId() {
            return id;
        }

        public String getPositionInfo() {
            return positionInfo;
        }
    }
}
