/*
 * Maps between JSON objects and plain Java objects by reflection. getClassFields gathers and
 * caches the declared fields of a class and its superclasses, keyed by class name. fromJson copies
 * JSON values into fields marked with Alias, converting by field type. toFormPairs reads fields
 * marked with FieldName into key/value pairs, expanding iterables into indexed keys and turning
 * dates into text. A failure on one field is logged and the loop moves on, so one bad field does
 * not stop the others.
 */
package com.videogo.openapi;

import android.text.TextUtils;

import com.videogo.openapi.annotation.Alias;
import com.videogo.openapi.annotation.FieldName;
import com.videogo.util.LogUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonFieldMapper
{
  public static final String TAG = "g";
  /**
   * Keyed by fully qualified class name and never cleared, so each class is scanned once and later
   * lookups reuse the same list.
   */
  private static Map<String, ClassFields> classCache = new HashMap();

  /**
   * On a miss, builds the list with collectFields and stores it before returning, so later calls
   * get the same ClassFields object.
   */
  public static ClassFields getClassFields(Class<?> type)
  {
    ClassFields classFields = (ClassFields)classCache.get(type.getName());
    if (classFields == null)
    {
      classFields = new ClassFields();
      classFields.fields = collectFields(type);
      classCache.put(type.getName(), classFields);
    }
    return classFields;
  }

  public static void fromJson(JSONObject json, Object target)
  {
    // Fields come subclass first, then each superclass in turn, so a key named by Alias on fields
    // at two levels is written to both.
    Iterator fieldIterator = getClassFields(target.getClass()).fields.iterator();
    while (true) {
      if (!fieldIterator.hasNext()) {
        return;
      }
      Field field = (Field)fieldIterator.next();
      Alias alias = (Alias)field.getAnnotation(Alias.class);
      // Fields without an Alias, or with an empty Alias value, are left untouched.
      if ((alias == null) || (TextUtils.isEmpty(alias.value()))) {
        continue;
      }
      String key = alias.value();
      // A missing key and an explicit JSON null both leave the field's current value in place.
      if ((!json.has(key)) || (json.isNull(key))) {
        continue;
      }
      // Required so that private fields can be written.
      field.setAccessible(true);
      try
      {
        if (field.getType() == String.class)
        {
          field.set(target, json.optString(key));
        }
        else if ((field.getType() == Integer.TYPE) || (field.getType() == Integer.class))
        {
          field.set(target, Integer.valueOf(json.optInt(key)));
        }
        else if ((field.getType() == Long.TYPE) || (field.getType() == Long.class))
        {
          field.set(target, Long.valueOf(json.optLong(key)));
        }
        else if ((field.getType() == Double.TYPE) || (field.getType() == Double.class))
        {
          field.set(target, Double.valueOf(json.optDouble(key)));
        }
        else if ((field.getType() == Boolean.TYPE) || (field.getType() == Boolean.class))
        {
          field.set(target, Boolean.valueOf(json.optBoolean(key)));
        }
        else if ((field.getType() == Short.TYPE) || (field.getType() == Short.class))
        {
          // The value is read as an int and narrowed, so a JSON value of 70000 becomes 4464 (70000
          // - 65536).
          field.set(target, Short.valueOf((short)json.optInt(key)));
        }
        else if (field.getType().getAnnotation(Alias.class) != null)
        {
          // nested annotated type: fill a new instance from the nested JSON object
          Object nested = field.getType().newInstance();
          fromJson(json.optJSONObject(key), nested);
          field.set(target, nested);
        }
        else
        {
          LogUtil.traceInfo(TAG, field.getName() + " " + field.toString());
          // Any other type receives the raw JSON value, for example a JSONArray; if that cannot be
          // assigned to the field, set throws and the error is logged.
          field.set(target, json.opt(key));
        }
      }
      catch (Exception e)
      {
        // Logging instead of rethrowing lets the loop continue with the next field.
        LogUtil.errorWithException(TAG, e.getMessage(), e);
      }
    }
  }

  public static List<FieldValue> toFormPairs(Object source)
  {
    ArrayList pairs = new ArrayList();
    Iterator fieldIterator = getClassFields(source.getClass()).fields.iterator();
    while (true)
    {
      if (!fieldIterator.hasNext()) {
        return pairs;
      }
      Field field = (Field)fieldIterator.next();
      FieldName fieldName = (FieldName)field.getAnnotation(FieldName.class);
      // Only fields with a non-empty FieldName take part, and the annotation value becomes the
      // pair's key.
      if ((fieldName == null) || (TextUtils.isEmpty(fieldName.value())))
      {
        continue;
      }
      String name = fieldName.value();
      field.setAccessible(true);
      try
      {
        Object value = field.get(source);
        // A null field produces no pair, so it is left out rather than sent as an empty value.
        if (value == null)
        {
          continue;
        }
        // iterable values are expanded into indexed keys such as name[0], name[1]
        if ((value instanceof Iterable))
        {
          int index = 0;
          Iterator itemIterator = ((Iterable)value).iterator();
          while (true)
          {
            if (!itemIterator.hasNext())
            {
              break;
            }
            Object item = itemIterator.next();
            // For a list ["a","b"] under the name ids, this yields ids[0]=a and ids[1]=b. An empty
            // iterable yields no pairs. Date items are formatted by FieldValue like single values.
            String itemName = name + "[" + index + "]";
            FieldValue itemPair = new FieldValue(itemName, item);
            pairs.add(itemPair);
            index++;
          }
          continue;
        }
        FieldValue pair = new FieldValue(name, value);
        pairs.add(pair);
      }
      catch (Exception e)
      {
        LogUtil.errorWithException(TAG, e.getMessage(), e);
      }
    }
  }

  /**
   * Recurses up the superclass chain until getSuperclass returns null. The result includes private
   * and static fields, as getDeclaredFields returns them.
   */
  private static final List<Field> collectFields(Class<?> type)
  {
    ArrayList fields = new ArrayList();
    Field[] declaredFields = type.getDeclaredFields();
    int count = declaredFields.length;
    for (int i = 0; i < count;)
    {
      Field field = declaredFields[i];
      fields.add(field);
      i++;
    }
    Class superclass = type.getSuperclass();
    if (superclass != null) {
      fields.addAll(collectFields(superclass));
    }
    return fields;
  }

  public static class ClassFields
  {
    public List<Field> fields;
  }

  public static class FieldValue
  {
    public String key;
    public Object value;

    public FieldValue(String key, Object value)
    {
      this.key = key;
      // Date values become text in yyyy-MM-dd HH:mm:ss.SSS form, using the default time zone of
      // SimpleDateFormat. Other values are kept as given.
      if ((value instanceof Date)) {
        this.value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(value);
      } else {
        this.value = value;
      }
    }
  }
}
