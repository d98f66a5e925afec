/*
 * Login result with a success flag and a LoginUser in content; it does not extend BaseResponse, so
 * it lacks status, code and message.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>登录用户信息</p>
 *
 */

public class LoginResult implements Serializable {
    public boolean success;

    public static class LoginUser implements Serializable {
        public String id;
        public String username;
        public String name;
        public String password;
        public String type;
        public int groupId;
        public String updTime;


    }

    public LoginUser content;
}
