package com.jaltatix.entity;

import java.util.ArrayList;

public class Menu {
    private String menuName;
    private Menu parentMenu;
    private ArrayList<Menu> childMenuList = new ArrayList<>();

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Menu getParentMenu() {
        return parentMenu;
    }

    public void setParentMenu(Menu parentMenu) {
        this.parentMenu = parentMenu;
    }

    public ArrayList<Menu> getChildMenuList() {
        return childMenuList;
    }
}
