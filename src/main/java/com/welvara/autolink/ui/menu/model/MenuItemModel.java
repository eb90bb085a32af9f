/*
 * Describes one entry in a two-level menu. Constructors that take a list build a group entry that
 * may own children, and constructors that take a menu id build a leaf with no child list, an
 * optional link URL and a MenuType that defaults to MENU_TYPE_NORMAL. Every constructor starts
 * with isClick false, which the view holder shows with the down arrow. isSubMenuItem combines the
 * child list and the isSubmenu flag to choose the row layout.
 */
package com.welvara.autolink.ui.menu.model;

import com.welvara.autolink.ui.menu.type.MenuType;

import java.util.List;

public class MenuItemModel {
    private String           name;
    private List<MenuItemModel> subMenuItems;
    /**
     * Toggled through setClick, and for group rows it picks the up or down arrow drawable.
     */
    private boolean          isClick;
    /**
     * Set false by the list-taking constructors, so a group can never count as a sub-menu item.
     */
    private boolean          isSubmenu;
    /**
     * Stays 0 for entries built by the list-taking constructors.
     */
    private int              menuId;
    /**
     * Null unless a constructor taking linkUrl was used.
     */
    private String           linkUrl;
    private MenuType menuType;

    public MenuItemModel(String name, List<MenuItemModel> subMenuItems) {
        this.name = name;
        this.subMenuItems = subMenuItems;
        this.isClick = false;
        this.isSubmenu = false;
        this.menuType = MenuType.MENU_TYPE_NORMAL;
    }

    public MenuItemModel(String name, List<MenuItemModel> subMenuItems, MenuType menuType) {
        this.name = name;
        this.subMenuItems = subMenuItems;
        this.isClick = false;
        this.isSubmenu = false;
        this.menuType = menuType;
    }

    public MenuItemModel(String name, int menuId) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = true;
        this.menuType = MenuType.MENU_TYPE_NORMAL;
    }

    public MenuItemModel(String name, int menuId, String linkUrl) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = true;
        this.menuType = MenuType.MENU_TYPE_NORMAL;
        this.linkUrl = linkUrl;
    }

    public MenuItemModel(String name, int menuId, MenuType menuType) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = true;
        this.menuType = menuType;
    }

    /**
     * Lets a leaf be built with isSubmenu false, so it is drawn as a top-level row with no arrow,
     * because it has no child list.
     */
    public MenuItemModel(String name, int menuId, boolean isSubmenu) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = isSubmenu;
        this.menuType = MenuType.MENU_TYPE_NORMAL;
    }

    public MenuItemModel(String name, int menuId, String linkUrl, MenuType menuType) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = true;
        this.menuType = menuType;
        this.linkUrl = linkUrl;
    }

    public MenuItemModel(String name, int menuId, boolean isSubmenu, String linkUrl) {
        this.name = name;
        this.menuId = menuId;
        this.subMenuItems = null;
        this.isClick = false;
        this.isSubmenu = isSubmenu;
        this.menuType = MenuType.MENU_TYPE_NORMAL;
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MenuItemModel> getSubMenuItems() {
        return subMenuItems;
    }

    public void setSubMenuItems(List<MenuItemModel> subMenuItems){
        this.subMenuItems = subMenuItems;
    }

    public boolean isClick() {
        return this.isClick;
    }

    public void setClick(boolean click) {
        this.isClick = click;
    }

    /**
     * For example, new MenuItemModel("A", 3) gives true and new MenuItemModel("A", 3, false) gives
     * false. A list-built entry gives false even after setSubMenuItems(null), because its
     * isSubmenu stays false.
     */
    public boolean isSubMenuItem() {
        return subMenuItems == null && isSubmenu;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getLinkUrl() { return linkUrl; }

    public MenuType getMenuType() { return menuType; }
}
