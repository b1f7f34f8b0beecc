/*
 * Groups version constants into nested holder classes: an SDK level, a table of version codes, an
 * OS version string, and major and minor numbers. Each constructor throws, so only the static
 * fields are usable.
 */
package com.altania.os;

/**
 *<p>
 * OS版本包装类（拓展类）
 *</p>
 */

public class BuildEx {

    public BuildEx() {
        throw new RuntimeException("Stub!");
    }

    /**
     * android版本包装类
     */
    public static class VERSION {
        /**
         * Equal to UNKNOWN_VERSION (0), not V_1_0, so a check such as SDK_INT >= V_1_0 is false
         * when compiled against these constants.
         */
        public final static int SDK_INT = 0;

        public VERSION() {
            throw new RuntimeException("Stub!");
        }
    }

    /**
     * android版本号定义类
     */
    public static class VERSION_CODES {
        public static final int CUR_DEVELOPMENT = 10000;
        public static final int UNKNOWN_VERSION = 0;
        public static final int V_1_0 = 1;

        public VERSION_CODES() {
            throw new RuntimeException("Stub!");
        }
    }

    /**
     * OS版本
     */
    public final static String TIOS_VERSION = null;

    /**
     * 主版本号
     */
    public static class MAJOR_VERION {
        public final static int MAJOR_SDK_INT = 1;

        public MAJOR_VERION() {
            throw new RuntimeException("Stub!");
        }
    }

    /**
     * 副版本号
     */
    public static class MINOR_VERSION {
        /**
         * 小版本号
         */
        public final static int MINOR_SDK_INT = 0;

        public MINOR_VERSION() {
            throw new RuntimeException("Stub!");
        }
    }

}
