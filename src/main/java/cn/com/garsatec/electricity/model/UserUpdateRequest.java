/*
 * Write-only request body for a user update: callers fill it through setters and pass it on, and
 * no getters exist, so its private fields are read only by reflection or serialization. GroupRef
 * is filled the same way and attached through setGroup.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * 更新用户信息请求体
 */
public class UserUpdateRequest implements Serializable {

    private String password;
    private String companyCode;
    private String groupId;
    private String companyId;
    private String name;
    private String mobilePhone;
    private String type;
    private String description;
    private String username;
    private GroupRef group;
    private String companyName;
    private String id;

    /**
     * Setters store values as given with no checks, so null or empty strings pass straight
     * through, and the setters need no particular call order.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGroup(GroupRef group) {
        this.group = group;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class GroupRef {
        private String a;
        private String b;
        private String c;
        private String d;
        private String e;
        private String f;
        private String g;
        private String h;

        /**
         * The setter names are the only clue to the fields: setTypeCode writes a, setTypeName b,
         * setTypeDesc c, setParentCode d, setParentName e, setRemark f, setExtra1 g and setExtra2
         * h, so anything reading fields sees only a to h.
         */
        public void setTypeCode(String typeCode) {
            this.a = typeCode;
        }

        public void setTypeName(String typeName) {
            this.b = typeName;
        }

        public void setTypeDesc(String typeDesc) {
            this.c = typeDesc;
        }

        public void setParentCode(String parentCode) {
            this.d = parentCode;
        }

        public void setParentName(String parentName) {
            this.e = parentName;
        }

        public void setRemark(String remark) {
            this.f = remark;
        }

        public void setExtra1(String extra1) {
            this.g = extra1;
        }

        public void setExtra2(String extra2) {
            this.h = extra2;
        }
    }
}
