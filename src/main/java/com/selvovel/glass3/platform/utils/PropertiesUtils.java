/*
 * Loads key-value settings from the app's assets. The one-argument form reads the asset named
 * sdkConfig and returns an empty Properties on any failure, while the two-argument form reads the
 * named asset and returns null on failure.
 */
package com.selvovel.glass3.platform.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selvovel.glxss.common.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static final  String logTag = PropertiesUtils.class.getSimpleName();
	public static Properties getProperties(Context context) {
		// 采用读取配置文件，获取配置文件中的属性值
		 Properties props = new Properties();
		try (InputStream in = context.getAssets().open("sdkConfig")) {
			props.load(in);
			// 读取属性值
		} catch (Exception e) {
			e.printStackTrace();
		}
		return props;
	}

	public static Properties getProperties(@NonNull Context context, @NonNull String firmwareName) {
		// 采用读取配置文件，获取配置文件中的属性值
		Properties props = new Properties();
		try (InputStream in = context.getAssets().open(firmwareName)) {
			props.load(in);
			// 读取属性值
		} catch (Exception e) {
			LogUtil.e(logTag, e);
			// Callers of this overload must null-check the result, unlike the other overload.
			props = null;
		}
		return props;
	}
}
