/*
 * Stand-in for the ZIF server (the real one can't be had here): serves the calls this app makes, computed from
 * stubs/zif-data.json. This class holds that data in memory (changes are kept here while the server runs) and
 * selects the rows a call asks for.
 */
package zifserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The data of the ZIF server stand-in: customer, users with their tabs, alerts, cases, timelines, opportunities. */
final class ZifStore {

    /** How a query parameter's values are compared with a row's field. */
    enum Match {
        /** substring, case-insensitive (the *_Search text fields). */
        TEXT,
        /** equal, case- and space-insensitive. */
        EXACT,
        /** the field is a comma list; one element equals the value. */
        LIST,
        /** the field is "name|number"; the whole or one part equals the value. */
        DEVICE,
        /** a case id: equal once the leading zeros of the number are dropped (GAVEL0000000012 = GAVEL12). */
        CASE_ID,
        /** a case id typed in a search field: substring of the stored id, or equal as in CASE_ID. */
        CASE_ID_TEXT,
        /** acknowledged, unacknowledged or by:email, on Acknowledgement and AcknowledgedBy. */
        ACK
    }

    /** One filter: a query parameter, how it matches, and the row field it looks at. */
    static final class Rule {
        final String param;
        final Match match;
        final String field;

        Rule(String param, Match match, String field) {
            this.param = param;
            this.match = match;
            this.field = field;
        }
    }

    static final Rule[] ALERT_RULES = {
            // preferences (Raw Alerts tab)
            new Rule("ToolName", Match.EXACT, "GavelToolName"),
            new Rule("DeviceName", Match.DEVICE, "GavelDeviceName"),
            new Rule("AlertSeverity", Match.EXACT, "GavelSeverity"),
            // filter form
            new Rule("DeviceName_Search", Match.TEXT, "GavelDeviceName"),
            new Rule("DeviceType_Search", Match.TEXT, "GavelDeviceType"),
            new Rule("ToolName_Search", Match.TEXT, "GavelToolName"),
            new Rule("AlertSeverity_Search", Match.EXACT, "GavelSeverity"),
            new Rule("Description_Search", Match.TEXT, "GavelDescription"),
            new Rule("GavelCaseID_Search", Match.CASE_ID_TEXT, "GavelCaseID"),
    };
    static final String ALERT_DATE = "GavelAlertTime";

    static final Rule[] CASE_RULES = {
            // preferences (Case Management tab)
            new Rule("GavelCaseID", Match.CASE_ID, "GavelCaseID"),
            new Rule("GavelCaseStatus", Match.EXACT, "GavelCaseStatus"),
            new Rule("GavelCaseSeverity", Match.EXACT, "GavelCaseSeverity"),
            new Rule("GavelToolName", Match.LIST, "GavelToolList"),
            new Rule("ServiceNowID", Match.EXACT, "ServiceNowID"),
            new Rule("AcknowledgedStatus", Match.ACK, "Acknowledgement"),
            new Rule("IncidentStatus", Match.EXACT, "TicketStatus"),
            // filter form
            new Rule("DeviceName_Search", Match.TEXT, "GavelDeviceList"),
            new Rule("ApplicationName", Match.TEXT, "ApplicationName"),
            new Rule("ToolName_Search", Match.TEXT, "GavelToolList"),
            new Rule("GavelCaseSeverity_Search", Match.EXACT, "GavelCaseSeverity"),
            new Rule("Description_Search", Match.TEXT, "GavelDescription"),
            new Rule("GavelCaseID_Search", Match.CASE_ID_TEXT, "GavelCaseID"),
    };
    static final String CASE_DATE = "GavelCaseCreatedDate";

    static final Rule[] OPPORTUNITY_RULES = {
            new Rule("Severity", Match.EXACT, "Severity"),
            new Rule("OpportunityId", Match.EXACT, "OpportunityId"),
            new Rule("DeviceName", Match.TEXT, "DeviceName"),
            new Rule("ObjectType", Match.EXACT, "ObjectType"),
            new Rule("CounterType", Match.EXACT, "CounterName"),
            new Rule("OsType", Match.EXACT, "OsType"),
            new Rule("deviceType", Match.EXACT, "DeviceType"),
            new Rule("machineType", Match.EXACT, "MachineType"),
            new Rule("usedFor", Match.EXACT, "UsedFor"),
    };

    private static final String EXCLUDE = "exclude:";

    final JSONObject customer;
    final JSONArray users;
    final JSONArray alerts;
    final JSONArray cases;
    final JSONArray timeline;
    final JSONArray opportunities;

    ZifStore(Path dataFile) throws IOException {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            customer = root.getJSONObject("customer");
            users = root.getJSONArray("users");
            alerts = root.getJSONArray("alerts");
            cases = root.getJSONArray("cases");
            timeline = root.getJSONArray("timeline");
            opportunities = root.getJSONArray("opportunities");
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    String customerId() {
        return customer.opt("id").toString();
    }

    JSONObject userByEmail(String email) {
        for (JSONObject user : rows(users)) {
            if (user.optString("email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    JSONObject userById(String userId) {
        for (JSONObject user : rows(users)) {
            if (user.opt("userId").toString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    JSONObject caseById(String caseId) {
        for (JSONObject row : rows(cases)) {
            if (caseIdKey(row.optString("GavelCaseID")).equals(caseIdKey(caseId))) {
                return row;
            }
        }
        return null;
    }

    /** A case as the server sends it: its stored fields plus the number of raw alerts that belong to it. */
    JSONObject caseWithCounts(JSONObject row) {
        JSONObject out = copy(row);
        String key = caseIdKey(row.optString("GavelCaseID"));
        int count = 0;
        for (JSONObject alert : rows(alerts)) {
            if (alert.has("GavelCaseID") && caseIdKey(alert.optString("GavelCaseID")).equals(key)) {
                count++;
            }
        }
        try {
            out.put("CorrelatedAlertsCount", String.valueOf(count));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    List<JSONObject> timelineOf(String caseId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject entry : rows(timeline)) {
            if (caseIdKey(entry.optString("GavelCaseID")).equals(caseIdKey(caseId))) {
                out.add(entry);
            }
        }
        return out;
    }

    /** The rows of {@code table} that every given query parameter lets through, in the data file's order. */
    static List<JSONObject> select(JSONArray table, Map<String, List<String>> query, Rule[] rules, String dateField) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (matches(row, query, rules, dateField)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Distinct values of {@code field} over the rows, in first-seen order. */
    static List<String> distinct(List<JSONObject> rows, String field) {
        Set<String> values = new LinkedHashSet<>();
        for (JSONObject row : rows) {
            if (row.has(field)) {
                values.add(row.optString(field));
            }
        }
        return new ArrayList<>(values);
    }

    static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean matches(JSONObject row, Map<String, List<String>> query, Rule[] rules, String dateField) {
        for (Rule rule : rules) {
            List<String> values = query.get(rule.param);
            if (values != null && !values.isEmpty() && !accepts(row, rule, values)) {
                return false;
            }
        }
        if (dateField != null) {
            LocalDateTime rowTime = parseTime(row.optString(dateField), false);
            for (String start : query.getOrDefault("startDate", List.of())) {
                LocalDateTime from = parseTime(start, false);
                if (from != null && (rowTime == null || rowTime.isBefore(from))) {
                    return false;
                }
            }
            for (String end : query.getOrDefault("endDate", List.of())) {
                LocalDateTime to = parseTime(end, true);
                if (to != null && (rowTime == null || rowTime.isAfter(to))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Values of one parameter are alternatives; a value "exclude:X" drops the rows that X matches. Values of the
     * exact kinds may also hold a comma list ("Critical,High"), as the preference screens save them.
     */
    private static boolean accepts(JSONObject row, Rule rule, List<String> values) {
        List<String> includes = new ArrayList<>();
        List<String> excludes = new ArrayList<>();
        for (String value : values) {
            String[] parts = rule.match == Match.TEXT || rule.match == Match.CASE_ID_TEXT
                    ? new String[] {value} : value.split(",");
            for (String part : parts) {
                String v = part.trim();
                if (v.toLowerCase(Locale.ROOT).startsWith(EXCLUDE)) {
                    v = v.substring(EXCLUDE.length()).trim();
                    if (!v.isEmpty()) {
                        excludes.add(v);
                    }
                } else if (!v.isEmpty()) {
                    includes.add(v);
                }
            }
        }
        for (String v : excludes) {
            if (matchesOne(row, rule, v)) {
                return false;
            }
        }
        if (includes.isEmpty()) {
            return true;
        }
        for (String v : includes) {
            if (matchesOne(row, rule, v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesOne(JSONObject row, Rule rule, String value) {
        String field = row.optString(rule.field, "");
        switch (rule.match) {
            case TEXT:
                return lower(field).contains(lower(value));
            case EXACT:
                return same(field, value);
            case LIST:
                for (String element : field.split(",")) {
                    if (same(element, value)) {
                        return true;
                    }
                }
                return false;
            case DEVICE:
                if (same(field, value)) {
                    return true;
                }
                for (String part : field.split("\\|")) {
                    if (same(part, value)) {
                        return true;
                    }
                }
                return false;
            case CASE_ID:
                return !field.isEmpty() && caseIdKey(field).equals(caseIdKey(value));
            case CASE_ID_TEXT:
                return !field.isEmpty()
                        && (lower(field).contains(lower(value)) || caseIdKey(field).equals(caseIdKey(value)));
            case ACK:
                boolean acknowledged = "true".equalsIgnoreCase(row.optString("Acknowledgement"));
                String v = lower(value);
                if (v.equals("acknowledged")) {
                    return acknowledged;
                }
                if (v.equals("unacknowledged")) {
                    return !acknowledged;
                }
                if (v.startsWith("by:")) {
                    return acknowledged && row.optString("AcknowledgedBy").trim().equalsIgnoreCase(value.substring(3).trim());
                }
                return false;
            default:
                return false;
        }
    }

    /** GAVEL0000000012, gavel12 and GAVEL12 all give GAVEL12; other ids are only upper-cased. */
    static String caseIdKey(String caseId) {
        String id = caseId.trim().toUpperCase(Locale.ROOT);
        if (id.startsWith("GAVEL") && id.length() > 5 && id.substring(5).matches("\\d{1,18}")) {
            return "GAVEL" + Long.parseLong(id.substring(5));
        }
        return id;
    }

    private static boolean same(String a, String b) {
        return lower(a).replace(" ", "").equals(lower(b).replace(" ", ""));
    }

    private static String lower(String s) {
        return s.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Reads a time as the app writes it ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", the wall-clock time of the user's zone),
     * also without seconds or with a space; a bare date is the start (or, for an end, the end) of that day.
     * Returns null when the text is no such time.
     */
    static LocalDateTime parseTime(String text, boolean endOfDay) {
        String t = text.trim().replace(' ', 'T');
        int z = t.indexOf('Z');
        if (z > 0) {
            t = t.substring(0, z);
        }
        try {
            if (t.length() == 10) {
                LocalDate day = LocalDate.parse(t);
                return endOfDay ? day.atTime(LocalTime.MAX) : day.atStartOfDay();
            }
            return LocalDateTime.parse(t);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
