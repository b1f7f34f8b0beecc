package com.jaltatix.entity;

public interface Country {
    int getDefaultCountry();

    boolean isChina(int country);

    boolean isUserDefined(int country);

    int getSalvador();

    int getCustom1();

    int getCustom2();

    int getCustom3();

    int getPanama();

    int getThailand();

    int getVietnam();

    int getMyanmar();

    int getMexico();

    int getCzechRepublic();

    int getAmerica();

    int getItaly();
}
