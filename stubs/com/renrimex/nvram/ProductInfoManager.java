// Stand-in for the device's product-info NV storage; keeps the values in memory.
package com.renrimex.nvram;

public class ProductInfoManager {
    private static final ProductInfoManager sInstance = new ProductInfoManager();
    private String mProductId;
    private String mProductSn;
    private String mProductModuleNo;
    private String mProductName;
    private int mProductSalseArea;
    private int mProductCustomerNo;
    private String mProductImei;
    private String mProductMeid;
    private String mProductBusinessId;

    public static ProductInfoManager getInstance() {
        return sInstance;
    }

    public boolean setProductId(String value) {
        mProductId = value;
        return true;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean setProductSn(String value) {
        mProductSn = value;
        return true;
    }

    public String getProductSn() {
        return mProductSn;
    }

    public boolean setProductModuleNo(String value) {
        mProductModuleNo = value;
        return true;
    }

    public String getProductModuleNo() {
        return mProductModuleNo;
    }

    public boolean setProductName(String value) {
        mProductName = value;
        return true;
    }

    public String getProductName() {
        return mProductName;
    }

    public boolean setProductSalseArea(int value) {
        mProductSalseArea = value;
        return true;
    }

    public int getProductSalseArea() {
        return mProductSalseArea;
    }

    public boolean setProductCustomerNo(int value) {
        mProductCustomerNo = value;
        return true;
    }

    public int getProductCustomerNo() {
        return mProductCustomerNo;
    }

    public boolean setProductImei(String value) {
        mProductImei = value;
        return true;
    }

    public String getProductImei() {
        return mProductImei;
    }

    public boolean setProductMeid(String value) {
        mProductMeid = value;
        return true;
    }

    public String getProductMeid() {
        return mProductMeid;
    }

    public boolean setProductBusinessId(String value) {
        mProductBusinessId = value;
        return true;
    }

    public String getProductBusinessId() {
        return mProductBusinessId;
    }
}
