/*
 * BaseMessage carrying a list of id/name/value entries.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;
import java.util.List;

public class ParameterListMessage extends BaseMessage implements Serializable {

    /**
     * The list is declared with ParameterEntry, so AlertElement instances fit in it, but a reader
     * typed to ParameterEntry sees only id, name and value.
     */
    public List<ParameterEntry> parameterList;

    public static class ParameterEntry {
        public String id;
        public String name;
        public String value;
    }

    /** setAlertEle's entry: a device and its safety level. */
    public static class AlertElement extends ParameterEntry {
        public String eleID;
        public String eleType;
        public String safeLevel;
    }
}
