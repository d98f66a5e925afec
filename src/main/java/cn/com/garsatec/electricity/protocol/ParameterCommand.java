/*
 * ErrorMessage fields extended with an element id, a type and ParameterMessage's name/value items.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;
import java.util.List;

public class ParameterCommand extends ErrorMessage implements Serializable {
    public String eleID;
    public String eleType;
    public List<ParameterMessage.ParameterItem> parameterList;
}
