/*
 * Login response: content.userInfo holds the user with a nested GroupInfo, while token,
 * isFirstLogin and password sit at the top level next to the inherited status fields.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * 登录接口响应
 */

public class LoginResponse extends BaseResponse implements Serializable {
    public LoginContent content;

    /**
     * 用于保存登录信息
     */
    public static class LoginContent implements Serializable {
        public UserInfo userInfo;
    }

    public static class UserInfo implements Serializable {
        public String id;
        public String username;
        public String name;
        public String password;

        /**
         * 用户类型。运维用户：1022，物业用户：1023
         */
        public String type;
        public String mobilePhone;
        public String description;
        public String attr1;
        public String attr7;
        public int companyId;
        public String companyCode;
        public String companyName;
        public GroupInfo group;
        public int groupId;
        public String updTime;
        private boolean subAccount;//管家子账号

        /**
         * 物业信息和角色信息是否匹配
         *
         * @return 如果匹配正确，则返回false
         */
        public boolean isGroupMismatch() {
            // Returns true when companyId differs from group.id and false when they are equal,
            // e.g. companyId 12 with group.id 12 gives false; group must be non-null, since a null
            // group makes this throw NullPointerException.
            return companyId != group.id;
        }
    }

    public static class GroupInfo implements Serializable {
        /**
         * Group ids are ints, matching UserInfo.companyId, so isGroupMismatch compares the two
         * values with != directly.
         */
        public int id;
        public String attr1;
        public String code;
        public String name;
        public String description;
        public int parentId;
        public String path;
        /**
         * 角色类型。普通用户：10，物业用户：13，运维人员：14
         */
        public String type;
        public int groupType;
    }

    public boolean isFirstLogin;
    public String token;
    //为用户登录密码
    public String password;
}
