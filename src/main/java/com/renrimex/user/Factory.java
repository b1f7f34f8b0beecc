/*
 * Reads and writes product identity values (product ID, serial, module number, name, sales area,
 * customer code, IMEI, MEID, business ID) through ProductInfoManager, and mirrors serial, IMEI and
 * MEID into Telephony_Manager. One process-wide instance is created by getInstance from the first
 * Context. The string getters turn null from the manager into an empty string, and the model-code
 * and serial helpers slice fixed positions of the product ID. update() starts a background thread
 * that pushes the stored IMEI, MEID and serial to Telephony_Manager in that order, 500 ms apart.
 */
package com.renrimex.user;

import android.content.Context;

import com.renrimex.nvram.ProductInfoManager;
import com.renrimex.system.Telephony_Manager;
import com.peltanex.utils.UsbProgramUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Factory
{
	/**
	 * Volatile for the double-checked creation in getInstance.
	 */
	private static volatile Factory factory = null;
    private Context mContext = null;

    private ProductInfoManager productInfoManager = null;
    /**
     * 单例获取接口
     * @param context
     * @return
     */
    public static Factory getInstance(Context context) {
        if (factory == null) {
            // Later calls ignore their context; the first one is kept for Telephony_Manager
            // lookups.
            synchronized (Factory.class) {
                if (factory == null) {
                    factory = new Factory(context);
                }
            }
        }
        return factory;
    }
    private Factory(Context context){
        mContext = context;
        // The manager instance is fetched once here and shared by every getter and setter.
        productInfoManager = ProductInfoManager.getInstance();
    }

    public boolean devInit(){
        return true;
    }

    /**
     * 设置产品ID
     * @param productId 产品ID
     * @return 是否设置成功
     */
    public boolean setProductID(String productId){
        return productInfoManager.setProductId(productId);
    }

    /**
     * 获取产品ID
     * @return 产品id
     */
    public String getProductID(){
        String productId = productInfoManager.getProductId();
        if(productId == null){
            return "";
        }
        return productId;
    }
    
    /**
     * 获取产品ID中的产品类型码
     * @return 产品类型码
     */
    public String getProductModelCode() {
        String productModelCode = getProductID();
        // Takes characters 4 through 8 of the product ID, cut short if the ID ends earlier: a
        // 12-character ID yields 5 characters, a 7-character ID yields characters 4 to 6, and an
        // ID of 4 or fewer characters yields "".
        if (productModelCode != null && productModelCode.length() > 4) {
            return productModelCode.substring(4, Math.min(9, productModelCode.length()));
        }
        return "";
    }

    /**
     * 获取产品ID中的出厂序号
     * @return 出厂序号
     */
    public String getProductSerial() {
        String productSerial = getProductID();
        // Takes everything from index 11 on: a 15-character ID gives its last 4 characters, and an
        // ID of 11 or fewer characters gives "".
        if (productSerial != null && productSerial.length() > 11) {
            return productSerial.substring(11);
        }
        return "";
    }
    /**
     * 设置设备序列号
     * @param sn 序列号
     * @return 设置成功与失败
     */
    public boolean setDevSerial(String sn){
        // Telephony_Manager receives the serial even when it is null; the USB steps below run only
        // for a non-null value.
        Telephony_Manager.getInstance(mContext).setSn(sn);

        if(sn != null) {
            UsbProgramUtils.setNvDevSn(sn);
            // Writes into the iSerial file under /sys/class/android_usb/android0, creating it if
            // absent, in append mode.
            writeStringToFile("/sys/class/android_usb/android0", "iSerial", sn);
        }

        // Only the ProductInfoManager result is returned; the outcome of the telephony and USB
        // steps above is not reported.
        return productInfoManager.setProductSn(sn);
    }

    /**
     * 获取设备序列号
     * @return 设备序列号
     */
    public String getDevSerial(){
        String sn = productInfoManager.getProductSn();
        // An empty serial is treated the same as null, so callers only need to test for "".
        if(sn == null || sn.length() == 0) {
            return "";
        }

        return sn;
    }

    /**
     * 设置模块型号
     * @param modelNumber 模块型号
     * @return 设置成功与失败
     */
    public boolean setDevModelNumber(String modelNumber){
        return productInfoManager.setProductModuleNo(modelNumber);
    }

    public String getDevModelNumber(){
        String modelNumber = productInfoManager.getProductModuleNo();
        if(modelNumber == null){
            return "";
        }
        return modelNumber;
    }

    /**
     * 设置设备型号名称
     * @param name 设备型号名称
     * @return 是否设置成功
     */
    public boolean setDevName(String name){
        return productInfoManager.setProductName(name);
    }

    /**
     * 获取设备型号名称
     * @return 设备型号名称字符串
     */
    public String getDevName(){
        String devName = productInfoManager.getProductName();
        if(devName == null){
            return "";
        }
        return devName;
    }

    /**
     * 设置销售区域
     * @param area 销售区域
     * @return 是否成功
     */
    public boolean setDevSalseArea(int area){
        return productInfoManager.setProductSalseArea(area);
    }

    /**
     * 获取销售区域
     * @return 销售区域
     */
    public int getDevSalseArea(){
        return productInfoManager.getProductSalseArea();
    }

    /**
     * 设置用户编号
     * @param code 用户编号
     * @return 是否设置成功
     */
    public boolean setDevCustomerCode(int code){
        return productInfoManager.setProductCustomerNo(code);
    }

    /**
     * 获取用户编号
     * @return 当前用户编号
     */
    public int getDevCustomerCode(){
        return productInfoManager.getProductCustomerNo();
    }

    /**
     * 设置IMEI信息
     * @param imei imei数值
     * @return 是否设置成功
     */
    public boolean setDevIMEI(String imei) {
        // Telephony is updated before the stored value, and its result is ignored.
        Telephony_Manager.getInstance(mContext).setImei(imei);
        return productInfoManager.setProductImei(imei);
    }

    /**
     * 获取IMEI信息
     * @return 当前IMEI信息
     */
    public String getDevIMEI(){
        String imei = productInfoManager.getProductImei();
        if(imei == null || imei.length() == 0){
            return "";
        }
        return imei;
    }

    /**
     * 设置MEID信息
     * @param meid MEID数值
     * @return 是否设置成功
     */
    public boolean setDevMeid(String meid){
        Telephony_Manager.getInstance(mContext).setMeid(meid);
        return productInfoManager.setProductMeid(meid);
    }

    /**
     * 获取MEID信息
     * @return 当前MEID信息
     */
    public String getDevMeid(){
        String meid = productInfoManager.getProductMeid();
        if(meid == null){
            return "";
        }
        return meid;
    }

    /**
     * 设置设备唯一标识Id
     * @param id 设备唯一id
     * @return 设置是否成功
     */
    public boolean setDevBusinessId(String id){
        return productInfoManager.setProductBusinessId(id);
    }

    /**
     * 获取设备唯一id
     * @return 设备唯一id
     */
    public String getDevBusinessId(){
        String id = productInfoManager.getProductBusinessId();
        if(id == null){
            return "";
        }

        return id;
    }

    /**
     * Both MAC setters accept any input and return true without storing anything.
     */
    public boolean setWiFiMac(String mac){return true;}

    public boolean setBluetoothMac(String mac){return true;}

    private void updateSn() {
        String sn = getDevSerial();
        if(sn == null || sn.length() == 0) {
            return;
        }

        String phoneSn = Telephony_Manager.getInstance(mContext).getSn();
        // The telephony serial is rewritten only when it is missing or differs, but the USB serial
        // is set every time a stored serial exists.
        if(phoneSn == null || phoneSn.length() ==0
                || !phoneSn.equals(sn)) {
            Telephony_Manager.getInstance(mContext).setSn(sn);
        }
        UsbProgramUtils.setNvDevSn(sn);
    }

    private void updateImei() {
        String imei = getDevIMEI();
        if(imei == null || imei.length() == 0)
            return;

        // Compares against Telephony_Manager's IMEI for index 0 and rewrites it only when that
        // value is missing or different.
        String phoneImei = Telephony_Manager.getInstance(mContext).getImei(0);
        if(phoneImei == null || phoneImei.length() == 0
                || !phoneImei.equals(imei)) {
            Telephony_Manager.getInstance(mContext).setImei(imei);
        }
    }

    private void updateMeid() {
        String meid = getDevMeid();
        if(meid == null || meid.length() == 0) {
            return;
        }

        // Unlike updateSn and updateImei, the MEID is set without comparing it against the current
        // telephony value.
        Telephony_Manager.getInstance(mContext).setMeid(meid);
    }

    public void update() {
        new Thread(){
            @Override
            public void run() {
                super.run();

               try {
                   // Runs off the caller's thread so the two sleeps do not block it; an interrupt
                   // during a sleep skips the remaining steps, e.g. an interrupt in the first
                   // sleep leaves MEID and serial unsynced.
                   updateImei();
                   Thread.sleep(500);

                   updateMeid();
                   Thread.sleep(500);

                   updateSn();
               }catch (InterruptedException e) {
                   e.printStackTrace();
               }

            }
        }.start();
    }

    private void writeStringToFile(String path, String file, String str) {
        FileWriter fileWriter = null;
        String fileSystemPath = path +"/"+file;
        File f = new File(fileSystemPath);
        // The file and its parent directories are created first; FileWriter with append true then
        // adds str after any existing content.
        if (!f.exists()) {
            createFile(path, file);
        }
        try {
            fileWriter = new FileWriter(fileSystemPath, true);
            fileWriter.write(str);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the writer even when write throws.
            try {
                if(fileWriter != null)
                    fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void createFile(String path, String file) {
        String fileSystemPath = path +"/"+file;
        File f = new File(fileSystemPath);
        if (!f.exists()) {
            try {
                File filePath = new File(path);
                // mkdirs creates any missing parent directories; neither its result nor that of
                // createNewFile is checked, and an IOException is only printed.
                filePath.mkdirs();
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
