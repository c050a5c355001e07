/*
 * Generic envelope of an API reply: a status code, a message and a business object of type T. The
 * client test expects a non-zero code such as 1001 to surface as an AtourApiException carrying
 * that code and message.
 */
package com.elrevex.asso.sdk.api.response;

/**
 * 接口响应
 *
 * @param <T> 业务对象类型
 */
public class AtourResponse<T> {

    /**
     * 响应码, 0为成功
     */
    private int code;

    /**
     * 响应信息
     */
    private String message;

    /**
     * 业务对象
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
