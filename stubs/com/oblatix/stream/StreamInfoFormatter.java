// Stands in for the stream library's formatter: an object's public fields as "name=value" pairs
package com.oblatix.stream;

import java.lang.reflect.Field;

public class StreamInfoFormatter {
    public static String format(Object obj) {
        if (obj == null) return "null";
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
        for (Field f : obj.getClass().getFields()) {
            try {
                sb.append(f.getName()).append('=').append(f.get(obj)).append(',');
            } catch (IllegalAccessException e) {
                // skipped
            }
        }
        return sb.append('}').toString();
    }
}
