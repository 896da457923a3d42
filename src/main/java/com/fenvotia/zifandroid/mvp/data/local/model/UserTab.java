package com.fenvotia.zifandroid.mvp.data.local.model;

// One of the user's tabs, as the userTabs call returns it.
public class UserTab {
    public int userTabId;
    public String userTabName;
    public int userId;
    public int menuId;
    public String createdBy;
}
