/*
 * A plain holder for one alert, with only string fields and no behavior; each field is null until
 * set.
 */
package com.fenvotia.zifandroid.mvp.data.local.model;

public class AlertItem {
    public String id;
    public String deviceName;
    public String deviceType;
    public String toolName;
    public String description;
    public String alert;
    public String alertTime;
    public String severity;
    public String others;
    public String caseId;
}
