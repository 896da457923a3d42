package com.fenvotia.zifandroid.mvp.data.session.model;

import java.util.ArrayList;

// The signed-in user, as the login call returns it; kept by SessionManager.saveUser.
public class UserSession {
    public int userId;
    public String userName;
    public String email;
    public int userActive;
    public String groupName;
    public String customerName;
    public String customerLogoLocation;
    public String userTimezone;
    public String userTimezoneLabel;
    public String sessionToken;
    // The id in the "api/{id}/" segment of the calls, fetched by LoginActivityNew.CustomerTask.
    public String customerId;
    /**
     * Starts as an empty list rather than null, so menus can be added straight away without a null
     * check.
     */
    public ArrayList<UserMenuItem> menus = new ArrayList<UserMenuItem>();
}
