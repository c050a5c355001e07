/*
 * Result of a user lookup: a login flag plus a nested User with its code, names, type and ID
 * lists, all plain mutable properties. The client test sends a result with an extra "more" key,
 * which must not break parsing. The service test expects a false assoLogin to yield no user, and a
 * true one to have its User fields copied into an AtourUser.
 */
package com.elrevex.asso.sdk.api.response;

import java.util.List;

/**
 * 用户信息查询响应
 */
public class AtourUserResponse {

    /**
     * 是否已登录
     */
    private Boolean assoLogin;

    /**
     * 用户信息
     */
    private User userInfo;

    /**
     * The flag is a Boolean, not a boolean, so one that was never set reads as null, and unboxing
     * it, as in if (getAssoLogin()), would throw a NullPointerException.
     */
    public Boolean getAssoLogin() {
        return assoLogin;
    }

    public void setAssoLogin(Boolean assoLogin) {
        this.assoLogin = assoLogin;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 用户
     */
    public static class User {

        /**
         * 用户编码
         */
        private String userCode;

        /**
         * 姓名
         */
        private String name;

        /**
         * 花名
         */
        private String alias;

        /**
         * 用户类型, 见 UserConstants
         */
        private String userType;

        /**
         * 门店ID
         */
        private List<String> chainIds;

        /**
         * 角色ID
         */
        private List<String> roleIds;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * object; it is null until set.
         */
        public List<String> getChainIds() {
            return chainIds;
        }

        public void setChainIds(List<String> chainIds) {
            this.chainIds = chainIds;
        }

        public List<String> getRoleIds() {
            return roleIds;
        }

        public void setRoleIds(List<String> roleIds) {
            this.roleIds = roleIds;
        }
    }
}
