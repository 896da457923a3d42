package com.fenvotia.zifandroid.mvp.data.local.model;

public class AlertItem2 {
    public String alertTime;
    public String deviceName;
    public String description;
    public String severity;
}
