package com.fenvotia.zifandroid.mvp.config;

/** Paths of the ZIF server's calls, under the saved base URL. */
public final class ApiEndpoints {

    public static final String USER_DETAILS_PATH = "api/users/details";
    public static final String CUSTOMER_PATH = "api/customer";

    private ApiEndpoints() {
    }
}
