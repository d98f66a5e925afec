/*
 * Sets on/off values in a parameter list according to element type and a checked flag, editing the
 * items in place and returning the same list. Type "15" changes the first "doorSensor" item and
 * type "12" the first "windows" item. Types "13", "9" and "8" are left as they are, and any other
 * type sets each item named "1" to "4".
 */
package cn.com.garsatec.electricity.protocol;

import java.util.List;

public class ParameterRules {

    public static List<ParameterMessage.ParameterItem> applyParameterRules(String eleType, List<ParameterMessage.ParameterItem> parameterList, boolean checked) {
        // A String switch throws NullPointerException when eleType is null, and a null list fails
        // once a loop runs, but it is returned unchanged for types 13, 9 and 8.
        switch (eleType) {
            case "15":
                for (ParameterMessage.ParameterItem parameter : parameterList) {
                    if ("doorSensor".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            parameter.value = "0";
                        }
                        // The loop stops after the first match, so a later duplicate doorSensor
                        // item keeps its old value.
                        break;
                    }
                }
                break;
            case "13":
            case "9":
            case "8":
                // these types keep their parameters unchanged
                break;
            case "12":
                for (ParameterMessage.ParameterItem parameter : parameterList) {
                    if ("windows".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            // Windows use "2" rather than "0" for unchecked, so checked gives "1"
                            // and unchecked gives "2".
                            parameter.value = "2";
                        }
                        break;
                    }
                }
                break;
            default:
                // This loop has no break, so every item named 1 to 4 is set, duplicates included;
                // for example, checked=false on items "1", "3" and "x" gives "0", "0" and leaves
                // "x" as it was.
                for (ParameterMessage.ParameterItem parameter : parameterList) {
                    if ("1".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            parameter.value = "0";
                        }
                    } else if ("2".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            parameter.value = "0";
                        }
                    } else if ("3".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            parameter.value = "0";
                        }
                    } else if ("4".equals(parameter.name)) {
                        if (checked) {
                            parameter.value = "1";
                        } else {
                            parameter.value = "0";
                        }
                    }
                }
        }
        return parameterList;
    }
}
