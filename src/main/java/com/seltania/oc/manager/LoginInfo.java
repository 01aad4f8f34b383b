/*
 * Keeps the current login user in one static field, which starts as an empty LoginUser rather than
 * null.
 */
package com.seltania.oc.manager;

import com.seltania.oc.models.LoginUser;

/**
 * 登录信息管理器
 */
public class LoginInfo {

    private static LoginUser loginUser =new LoginUser();

    public static LoginUser getLoginUser() {
        return loginUser;
    }

    public static void setLoginUser(LoginUser loginUser) {
        LoginInfo.loginUser = loginUser;
    }
}
