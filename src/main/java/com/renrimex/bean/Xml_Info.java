/*
 * Describes one configuration item: a numeric id, two display names and a default value string.
 * All four fields are set only by the constructor.
 */
package com.renrimex.bean;

public class Xml_Info {

    public int id;          //对应ID
    public String cn_name;  //对应中文名称
    public String en_name;  //对应英文名称
    public String value;    //默认值

    public Xml_Info(int id, String cn_name, String en_name, String value) {
        this.id = id;
        this.cn_name = cn_name;
        this.en_name = en_name;
        this.value = value;
    }
}
