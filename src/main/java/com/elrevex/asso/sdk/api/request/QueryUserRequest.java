/*
 * Describes the user lookup call. It names AtourUserResponse as its response class and supplies
 * authCode as the one field this subclass adds to the request map.
 */
package com.elrevex.asso.sdk.api.request;

import com.elrevex.asso.sdk.api.response.AtourUserResponse;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;

/**
 * 用户信息查询请求
 */
public class QueryUserRequest extends BaseRequest<AtourUserResponse> {

    /**
     * 登录授权码
     */
    private String authCode;

    @Override
    public Class<AtourUserResponse> getResponseClass() {
        return AtourUserResponse.class;
    }

    @Override
    protected Map<String, String> subClassToMap() {
        Map<String, String> result = Maps.newHashMap();
        // A null authCode adds no entry at all, while an empty or blank string is still put.
        if (Objects.nonNull(authCode)) {
            result.put("authCode", authCode);
        }
        return result;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
