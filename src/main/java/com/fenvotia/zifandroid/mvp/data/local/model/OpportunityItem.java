/*
 * Holds one opportunity as string fields with no defaults, so any field left unfilled stays null.
 * Dates, values and flags are all text and need parsing before use.
 */
package com.fenvotia.zifandroid.mvp.data.local.model;

public class OpportunityItem {
    public String predictionUpdatedDate;
    public String incidentStatus;
    public String issueType;
    public String ackFlag;
    public String incidentId;
    public String opportunityId;
    public String eti;
    public String counterList;
    public String incidentAssignedTo;
    public String predictionCreatedDate;
    /**
     * Text, not a number: parse it before comparing or doing arithmetic.
     */
    public String forecastValue;
    public String ackDate;
    public String expectedDate;
    public String exportBy;
    public String exportDate;
    public String counterName;
    public String ackBy;
    public String etc;
    public String deviceName;
    public String severity;
}
