package com.fenvotia.zifandroid.mvp.data.session.model;

// One menu of the signed-in user, as the login call returns it.
public class UserMenuItem {
    public int id;
    public String name;
    public String uiCode;
    public int parentId;
    public String createdBy;
    /**
     * The created and modified dates are held as long numbers, not text.
     */
    public long createdDate;
    public String modifiedBy;
    public long modifiedDate;
}
