/*
 * BaseMessage with a module id added; the to/from types keep their inherited defaults.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

public class ModuleMessage extends BaseMessage implements Serializable {
    public String modID;
}
