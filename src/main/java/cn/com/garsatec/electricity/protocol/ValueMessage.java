/*
 * BaseMessage carrying one String value, with the to/from type defaults taken from BaseMessage.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

public class ValueMessage extends BaseMessage implements Serializable {
    public String value;
}
