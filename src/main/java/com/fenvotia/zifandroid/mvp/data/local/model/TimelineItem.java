/*
 * Holds one alert's time, device name, description and severity as strings.
 */
package com.fenvotia.zifandroid.mvp.data.local.model;

public class TimelineItem {
    public String alertTime;
    public String deviceName;
    public String description;
    public String severity;
}
