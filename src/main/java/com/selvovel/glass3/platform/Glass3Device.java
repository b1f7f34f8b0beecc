/*
 * Wraps one attached USB glasses device and the per-service clients bound to it.
 * Glass3Device.Builder reads the bound service keys from the ServiceConnectionManager singleton
 * and turns each numeric suffix into a service id. It creates a DeviceManager for id 1 or a
 * ClientFactory client for ids 2 to 6, and build() copies these into a device made by the private
 * constructor. Device queries and writes go through the DeviceManager after a null check that
 * throws SERVICE_NOT_BIND, and release() hands the device id back to each client and drops the
 * manager.
 */
package com.selvovel.glass3.platform;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.ParameterHolder;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;

public class Glass3Device implements IGlass3Device {
	private static final String LOG_TAG = Glass3Device.class.getSimpleName();

	private final UsbDevice usbDevice;
	/**
	 * Starts at -1, but the constructor always overwrites it with the key USBMonitor derives from
	 * usbDevice, the same value Builder passes to DeviceManager.
	 */
	private int deviceId = -1;

	private final Context context;
	private IBaseClient client2;
	private DeviceManager deviceManager;
	private IBaseClient client3;
	private IBaseClient client6;
	private IBaseClient client4;
	private IBaseClient client5;

	private Glass3Device(Context context, UsbDevice usbDevice) {
		this.context = context;
		this.usbDevice = usbDevice;
		this.deviceId = USBMonitor.getDeviceKey(usbDevice);
	}

	public static class Builder {
		Context context;
		UsbDevice usbDevice;
		int deviceId;

		IBaseClient client2;
		IBaseClient deviceManager;
		IBaseClient client3;
		IBaseClient client6;
		IBaseClient client4;
		IBaseClient client5;

		public Builder(Context context, UsbDevice usbDevice) {
			this.context = context;
			this.usbDevice = usbDevice;
			this.deviceId = USBMonitor.getDeviceKey(usbDevice);

			// service keys have the form "<name>_<serviceId>"
			for (String key : ServiceConnectionManager.getInstance().getServiceKey()) {
				// Keys are skipped unless splitting on "_" yields exactly two parts, so "cam_3"
				// picks service 3 while "a_b_3" or "abc" are ignored. A non-numeric suffix makes
				// parseInt throw NumberFormatException out of this constructor. If two keys share
				// an id, the later one replaces the earlier client.
				if (key != null) {
					String[] sp = key.split("_");
					if (sp.length == 2) {
						int service_id = Integer.parseInt(sp[1]);
						initService(service_id);
					}
				}
			}
		}

		private void initService(Integer service_id) {
			// Ids outside 1 to 6 fall through to default and create nothing for that key.
			switch (service_id) {
				case 1:
					initDeviceManager();
					break;
				case 2:
					initClient2();
					break;
				case 3:
					initClient3();
					break;
				case 4:
					initClient4();
					break;
				case 5:
					initClient5();
					break;
				case 6:
					initClient6();
					break;
				default:
					break;
			}
		}

		private void initDeviceManager() {
			// Unlike the other services, there is no try/catch here, so an exception while
			// constructing DeviceManager propagates out of the Builder constructor. It is also the
			// only service given the device id and the bound service object for id 1.
			this.deviceManager = new DeviceManager(deviceId,
					ServiceConnectionManager.getInstance().getService(1));
		}

		private void initClient2() {
			ParameterHolder parameterHolder = new ParameterHolder(2);
			try {
				// A factory exception is only logged and leaves client2 null; release() then skips
				// it. The same holds for clients 3 to 6.
				this.client2 = ClientFactory.getInstance().createClient(parameterHolder);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "", e);
			}
		}

		private void initClient3() {
			ParameterHolder parameterHolder = new ParameterHolder(3);
			try {
				this.client3 = ClientFactory.getInstance().createClient(parameterHolder);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "", e);
			}
		}

		private void initClient4() {
			ParameterHolder parameterHolder = new ParameterHolder(4);
			try {
				this.client4 = ClientFactory.getInstance().createClient(parameterHolder);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "", e);
			}
		}

		private void initClient5() {
			ParameterHolder parameterHolder = new ParameterHolder(5);
			try {
				this.client5 = ClientFactory.getInstance().createClient(parameterHolder);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "", e);
			}
		}

		private void initClient6() {
			ParameterHolder parameterHolder = new ParameterHolder(6);
			try {
				// Service 6 is the only one whose holder carries a Bundle, here an empty one, when
				// the factory creates it.
				parameterHolder.bundle = new Bundle();
				this.client6 = ClientFactory.getInstance().createClient(parameterHolder);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "", e);
			}
		}

		public Glass3Device build() {
			Glass3Device glass3Device = new Glass3Device(context, usbDevice);
			glass3Device.client2 = this.client2;
			// The cast holds because only initDeviceManager assigns this field, and always with a
			// DeviceManager. If id 1 was never seen, the field stays null and every manager-backed
			// method later throws SERVICE_NOT_BIND.
			glass3Device.deviceManager = (DeviceManager) this.deviceManager;
			glass3Device.client3 = this.client3;
			glass3Device.client6 = this.client6;
			glass3Device.client4 = this.client4;
			glass3Device.client5 = this.client5;

			return glass3Device;
		}
	}

	@Override
	public int getDeviceId() {
		return deviceId;
	}

	@Override
	public UsbDevice getUsbDevice() {
		return usbDevice;
	}

	@Override
	public FirmwareInfo getFirmwareInfo() throws BaseException {
		// Each manager-backed method repeats this guard, so calls fail with SERVICE_NOT_BIND both
		// when service 1 was never bound and after release() has nulled the manager.
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}

		return deviceManager.getFirmwareInfo();
	}

	@Override
	public byte[] getCustomFields() throws BaseException {
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}
		return deviceManager.getCustomFields();
	}

	@Override
	public void writeCustomFields(byte[] data) throws BaseException {
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}
		deviceManager.writeCustomFields(data);
	}

	@Override
	public DeviceInfo getDeviceInfo() throws BaseException {
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}
		return deviceManager.getDeviceInfo();
	}

	/**
	 * Package-private and not part of IGlass3Device; it registers the firmware callback on the
	 * DeviceManager under the same guard.
	 */
	void setFirmwareUpdateCallback(DeviceManager.UpdateFirmWareCallBack updateFirmWareCallBack) throws BaseException {
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}
		deviceManager.setUpdateFirmWareCallback(updateFirmWareCallBack);
	}

	@Override
	public void release() {
		LogUtil.i(LOG_TAG, "device release id = " + getDeviceId());

		// Only deviceManager is nulled here; the client fields keep their references, so a second
		// release() calls releaseDevice on each client again but releases the manager only once.
		if (client2 != null) {
			client2.releaseDevice(getDeviceId());
		}
		if (deviceManager != null) {
			deviceManager.release();
			deviceManager = null;
		}
		if (client3 != null) {
			client3.releaseDevice(getDeviceId());
		}
		if (client4 != null) {
			client4.releaseDevice(getDeviceId());
		}
		if (client5 != null) {
			client5.releaseDevice(getDeviceId());
		}
		if (client6 != null) {
			client6.releaseDevice(getDeviceId());
		}
	}

	@Override
	public boolean setAudioEchoCancelation(boolean enable) throws BaseException {
		// The guard runs before the product check, so an unbound device throws even when its
		// product id would simply give false. For supported ids, the manager's own result is
		// returned.
		if (null == deviceManager) {
			throw new BaseException(ErrorCode.SERVICE_NOT_BIND, ErrorCode.getErrorMessage(context, ErrorCode.SERVICE_NOT_BIND));
		}
		int productCode = getUsbDevice().getProductId();
		// echo cancelation is only supported by product ids 81 and 65
		if ((productCode == 81) || (productCode == 65)) {
			return deviceManager.setAudioEchoCancelation(enable);
		} else {
			return false;
		}
	}
}
