package com.selvovel.glass3.library.boot;

import java.io.Serializable;

public class FirmwareInfo implements Serializable {
    public final int projectCode;
    public final String projectName;
    public final long version;
    public final String checksum;

    public FirmwareInfo(int projectCode, String version, String checksum) {
        this.projectCode = projectCode;
        StringBuilder name = new StringBuilder();
        for (int shift = 24; shift >= 0; shift -= 8) {
            char c = (char) ((projectCode >> shift) & 0xff);
            if (c != 0) {
                name.append(c);
            }
        }
        this.projectName = name.toString();
        this.version = parseVersion(version);
        this.checksum = checksum;
    }

    private static long parseVersion(String version) {
        try {
            return Long.parseLong(version.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "FirmwareInfo{projectName=" + projectName + ", version=" + version + ", checksum=" + checksum + '}';
    }
}
