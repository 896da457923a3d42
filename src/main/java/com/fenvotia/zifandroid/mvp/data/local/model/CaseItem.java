/*
 * Holds one case entirely as strings. Every field starts as an empty string, not null, so an
 * unfilled field can be concatenated or compared without a null check.
 */
package com.fenvotia.zifandroid.mvp.data.local.model;

// One case of the Case Management list: filled by CaseListResponseListener, shown by CaseCardAdapter.
public class CaseItem {
    public String caseId = "";
    public String status = "";
    public String reference = "";
    public String notes = "";
    public String acknowledged = "";
    public String acknowledgedBy = "";
    /**
     * Dates are kept as text exactly as received, and nothing here parses or checks them.
     */
    public String acknowledgedDate = "";
    public String severity = "";
    public String description = "";
    public String createdDate = "";
    public String updatedDate = "";
    public String alerts = "";
    public String gavelDeviceList = "";
    /**
     * Counts are also text, so arithmetic needs parsing, and Integer.parseInt fails on the empty
     * default.
     */
    public String deviceCount = "";
    public String gavelToolList = "";
    public String toolCount = "";
    public String serviceNowId = "";
    public String potentialBusinessImpact = "";
    public String gavelToolId = "";
    public String acceptedOrDeclinedBy = "";
    public String gavelCaseCreatedBy = "";
    public String gavelCaseLastModifiedBy = "";
    public String caseAction = "";
    public String gavelFlag = "";
    public String recommendedSolution = "";
    public String gavelCaseAssignedTo = "";
    public String gavelFalseProbability = "";
    public String potentialRootCause = "";
    public String ticketStatus = "";
    public String suggestedTechnician = "";
}
