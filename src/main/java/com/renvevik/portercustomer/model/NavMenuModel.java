/*
 * Holds a menu entry's title, icon, index and list of sub-menu categories; subMenu is never null
 * after either constructor.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;
import java.util.List;

public class NavMenuModel {
    public String menuTitle;
    public int menuIconDrawable;
    public int menuIndex;
    public List<ExpandableCategory> subMenu;

    public NavMenuModel(String menuTitle,int menuIconDrawable, int menuIndex) {
        this.menuTitle = menuTitle;
        this.menuIndex = menuIndex;
        this.menuIconDrawable = menuIconDrawable;
        subMenu = new ArrayList<>();
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not affect
     * this menu; passing null throws.
     */
    public NavMenuModel(String menuTitle, int menuIconDrawable, List<ExpandableCategory> subMenu, int menuIndex) {
        this.menuTitle = menuTitle;
        this.menuIndex = menuIndex;
        this.menuIconDrawable = menuIconDrawable;
        this.subMenu = new ArrayList<>();
        this.subMenu.addAll(subMenu);
    }

    /**
     * Wraps one Categories item as a sub-menu entry.
     */
    public static class SubMenuModel {
        public Categories categories;

        public SubMenuModel(Categories categories) {
            this.categories = categories;
        }
    }
}
