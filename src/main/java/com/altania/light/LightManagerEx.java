package com.altania.light;

/**
 * Colors are 0xAARRGGBB ints, so LED_RED 0x00FF0000 sets only the red byte in bits 16-23. The
 * LED_* constants leave alpha at 0x00, while LightParameter.DEFAULT_COLOR 0xFF00FF00 is the same
 * green with alpha 0xFF. Keep that byte in mind when comparing colors.
 */
public class LightManagerEx {

    /**
     * 红色
     */
    public static final int LED_RED = 0x00FF0000;

    /**
     * 绿色
     */
    public static final int LED_GREEN = 0x0000FF00;

    /**
     * 蓝色
     */
    public static final int LED_BLUE = 0x000000FF;

    /**
     * 中心灯
     */
    public static final int MODE_LED = 0;

    /**
     * 红外灯
     */
    public static final int MODE_IR = 1;

    /**
     * 灯光控制模式, 不闪烁
     */
    public static final int LIGHT_FLASH_NONE = 0;

    /**
     * 灯光控制模式, 闪烁
     */
    public static final int LIGHT_FLASH_TIME = 1;

    /**
     * 获取灯光管理的实例
     */
    public static LightManagerEx getInstance() {
        // Every body in this class throws, so any call that reaches this code fails at runtime.
        throw new RuntimeException("Stub!");
    }

    /**
     * 构造函数
     */
    LightManagerEx() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置灯光
     *
     * @param light 灯光的类型，MODE_LED为中心灯，MODE_IR为红外灯
     * @param lp 灯光参数，为内部类
     */
    public void setLight(int light, LightParameter lp) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 关灯
     *
     * @param light 灯光的类型，MODE_LED为中心灯，MODE_IR为红外灯
     */
    public void turnOff(int light) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 获取灯光的当前状态
     *
     * @param light 灯光的类型，MODE_LED为中心灯，MODE_IR为红外灯
     */
    public int[] getLights(int light) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 灯光具体参数设置(颜色、亮度、闪烁时间)
     */
    public static class LightParameter {

        /**
         * 灯光颜色默认值(绿色)
         */
        public static final int DEFAULT_COLOR = 0xFF00FF00;

        /**
         * 灯光亮度默认值
         */
        public static final int DEFAULT_BRIGHTNESS = 255;

        /**
         * 灯光闪烁模式默认值
         */
        public static final int DEFAULT_FLASH_MODE = LIGHT_FLASH_NONE;

        /**
         * 灯光闪烁的亮灯时长(ms)默认值
         */
        public static final int DEFAULT_FLASH_ON_TIME = 0;

        /**
         * 灯光闪烁的灭灯时长(ms)默认值
         */
        public static final int DEFAULT_FLASH_OFF_TIME = 0;

        public LightParameter() {
            throw new RuntimeException("Stub!");
        }

        /**
         * 设置灯光闪烁模式和时长
         *
         * @param flashMode 闪烁模式
         *            LIGHT_FLASH_TIME : 灯光按设置的模式闪烁(通过flashOnTime 和
         *            flashOffTime设置)
         *            LIGHT_FLASH_NONE : 灯光常亮不闪烁(默认值)
         * @param flashOnTime 灯光打开时长,单位为ms
         * @param flashOffTime 灯光关闭时长,单位为ms
         */
        public void setFlashMode(int flashMode, int flashOnTime, int flashOffTime) {
            // flashOnTime and flashOffTime only matter with LIGHT_FLASH_TIME. The defaults are
            // LIGHT_FLASH_NONE with both times 0.
            throw new RuntimeException("Stub!");
        }

        /**
         * 设置灯光亮度
         *
         * @param bright 0-255
         */
        public void setBrightness(int bright) {
            throw new RuntimeException("Stub!");
        }

        /**
         * 设置灯光颜色
         *
         * @param color 灯光颜色
         */
        public void setColor(int color) {
            throw new RuntimeException("Stub!");
        }
    }

}
