/*
 * Country table with no named countries, only three user-defined slots at 0, 1 and 2, where the
 * default is the first slot and every named-country getter returns -1, a value no slot uses;
 * isChina is always false and isUserDefined is always true.
 */
package com.jaltatix.entity;

public class CountryOnlyIP implements Country{
    private static CountryOnlyIP instance;
    private static int Custom1 = 0;
    private static int Custom2 = 1;
    private static int Custom3 = 2;

    /**
     * Created on the first call and reused afterwards; it has no instance state.
     */
    public static CountryOnlyIP getInstance(){
        if(instance == null){
            instance = new CountryOnlyIP();
        }

        return instance;
    }

    @Override
    public boolean isChina(int country) {
        return false;
    }

    @Override
    public int getDefaultCountry() {
        // Returns Custom1, so the default is always slot 0.
        return Custom1;
    }

    public int getSalvador(){
        return -1;
    }

    @Override
    public int getCustom1() {
        return Custom1;
    }

    @Override
    public int getCustom2() {
        return Custom2;
    }

    @Override
    public int getCustom3() {
        return Custom3;
    }

    @Override
    public int getPanama() {
        return -1;
    }

    @Override
    public int getThailand() {
        return -1;
    }

    @Override
    public int getVietnam() {
        return -1;
    }

    @Override
    public int getMyanmar() {
        return -1;
    }

    @Override
    public int getMexico() {
        return -1;
    }

    @Override
    public int getCzechRepublic() {
        return -1;
    }

    @Override
    public int getAmerica() {
        return -1;
    }

    @Override
    public int getItaly() {
        return -1;
    }

    @Override
    public boolean isUserDefined(int country) {
        // Returns true for any value, including -1 and numbers above 2, without comparing against
        // the slots.
        return true;
    }
}
