// Stand-in for a docking-station service's time message bean.
package com.selravia.station;

public class StationEntity {
    private String year, month, day, hour, minute, second;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getSecond() {
        return second;
    }
}
