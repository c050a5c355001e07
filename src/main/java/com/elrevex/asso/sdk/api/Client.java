package com.elrevex.asso.sdk.api;

import com.elrevex.asso.sdk.AtourApiConfig;
import com.elrevex.asso.sdk.api.request.BaseRequest;

/**
 * 调用接口的客户端
 *
 * @param <C> 底层处理HTTP请求的Client
 *
 */
public interface Client<C> {

    /**
     * 返回配置类
     * @return 返回配置类
     */
    AtourApiConfig getConfig();

    /**
     * 返回底层处理HTTP请求的Client
     * @return 底层处理HTTP请求的Client
     */
    C getClient();

    /**
     * 执行请求, 返回响应中的业务对象
     *
     * @param <T> 响应类型泛型
     * @param apiUrl API链接地址
     * @param request 请求业务对象
     * @return 响应对象
     * @exception com.elrevex.asso.sdk.api.AtourApiException AtourApiException
     */
    <T> T execute(String apiUrl, BaseRequest<T> request) throws AtourApiException;
}
