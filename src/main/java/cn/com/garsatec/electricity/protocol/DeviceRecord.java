/*
 * Device record with an int id and status and a text description. A meta block holds the
 * identifying and handling fields, and a detail block holds a label, device code, option strings
 * and a note.
 */
package cn.com.garsatec.electricity.protocol;

import java.util.List;

public class DeviceRecord {
    public RecordMeta meta;
    public RecordDetail detail;
    public int id;
    public String description;
    public int status;

    public static class RecordDetail {
        public String label;
        public String deviceCode;
        public List<String> options;
        public String note;
    }

    public static class RecordMeta {
        public String code;
        public String version;
        public String label;
        public String remark;
        public String source;
        /** Set when an alarm is handled or deleted (SafeWarningActivity). */
        public String recordId;
        public String handleNote;
        public String userId;
    }
}
