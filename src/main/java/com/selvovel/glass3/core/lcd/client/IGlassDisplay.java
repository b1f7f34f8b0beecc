package com.selvovel.glass3.core.lcd.client;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.lcd.LCDInfo;
import com.selvovel.glass3.library.lcd.OledInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 大眼睛LCD抽象类
 */
public interface IGlassDisplay extends IDeviceAbility {
    // 亮度等级值，可选 0 ～ 5
    // 亮度 0：163
    // 亮度 1：176
    // 亮度 2：185
    // 亮度 3：195
    // 亮度 4：213
    // 亮度 5：254
    int LUM_LEVEL_0 = 0;
    /**
     * The levels are indices, not raw luminance. GlassDisplay maps each to the value listed above
     * and rejects anything outside 0–5 by returning false.
     */
    int LUM_LEVEL_1 = 1;
    int LUM_LEVEL_2 = 2;
    int LUM_LEVEL_3 = 3;
    int LUM_LEVEL_4 = 4;
    int LUM_LEVEL_MAX = 5;

    /**
     * Marker only. It lists no allowed values, so the 0–5 range is enforced at runtime rather than
     * at compile time.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface LumValueDef {}

    /**
     * 设置亮度：亮度设置值
     * @param level 有效值：LUM_LEVEL_0 ～ LUM_LEVEL_MAX
     * @return 是否设置成功
     */
    boolean setLuminance(@LumValueDef int level);

    /**
     *  关闭/开启LCD电源
     * @param on 关闭/开启
     * @return 是否设置成功
     */
    boolean setSwitch(boolean on);

    /**
     * 开启/关闭背光
     * @param auto true: 自动背光; false: 关闭背光
     */
    boolean setBackLightAuto(boolean auto);

    /**
     * GlassDisplay returns null when the service is not ready or the remote call fails.
     */
    LCDInfo getLCDInfo();

    /**
     * 该方法用于OLED屏校正（画面混乱后），以下功能按字节序:
     * @param label	清除输入画面;区域滚动;数据刷新;带数据操作LCD屏重置
     * @param row 行数DEC
     * @param line 列数DEC
     * @param area (行 * 列) / 8 或者 行 * 8
     * @param pixel 点阵数据
     * @return 错误码0 表示成功
     */
    int setOledCalibration(int label, int row, int line, int area, byte[] pixel);

    /**
     *  DeviceParaOledCalibration
     * @param label how to refresh the screen
     * @param row row num,which is the width of the screen
     * @param line line num,which is the height of the screen
     * @param area area num which represent the total data num in bits
     * @param pixel screen pix dot matrix value
     * @return If the calibration command is sent successfully, return 0;
     */
    int setDeviceParaOledCalibration(int label, int row, int line, int area, byte[] pixel);

    /**
     *  DeviceParaOledCalibration
     * @return If the calibration command is sent successfully, return OledInfo;
     */
    OledInfo getDeviceParaOledCalibration();

    /**
     * 此方法用于与悬浮窗结合使用
     * @param view 要显示的自定义VIEW
     */
    public void createCaptureScreen(Context context, View view);

    /**
     * 此方法用于与 Fragment 结合使用
     * @param context 留作扩展使用
     * @param fragment 要显示的 LCD Fragment
     * @param fragmentManager LCD Fragment 的 Manager
     */
    public void createCaptureScreen(Context context, Fragment fragment, FragmentManager fragmentManager);

    /**
     * 此方法用于不与悬浮窗结合使用
     * @param context
     */
    public void createCaptureScreen(Context context);

    /**
     * 结束LCD屏捕捉
     */
    public void stopCaptureScreen();

    /**
     * 获取 LCD 服务的当前显示模式
     * @return LCD 服务的当前显示模式
     */
    public int getCurrentDisplayMode();

}
