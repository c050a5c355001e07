/*
 * Holds six integer settings for an HTTP connection pool and its timeouts in a plain mutable bean.
 * Every setter stores its value unchecked, and a field that is never set stays 0. Equality,
 * hashing and the text form all read the same six fields, so two configs with the same values are
 * equal and hash alike. The client test shows it at work: a 200 ms socketTimeout against a server
 * that waits 1000 ms ends in a SocketTimeoutException.
 */
package com.elrevex.asso.sdk;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * Http客户端配置
 */
public class HttpClientConfig {

    /**
     * 连接池最大连接数
     */
    private int maxTotal;

    /**
     * 每个路由的最大连接数
     */
    private int defaultMaxPerRoute;

    /**
     * 空闲多久后重新校验连接, 毫秒
     */
    private int validateAfterInactivity;

    /**
     * 读取超时, 毫秒
     */
    private int socketTimeout;

    /**
     * 连接超时, 毫秒
     */
    private int connectTimeout;

    /**
     * 从连接池获取连接的超时, 毫秒
     */
    private int connectionRequestTimeout;

    public int getMaxTotal() {
        return maxTotal;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public int getDefaultMaxPerRoute() {
        return defaultMaxPerRoute;
    }

    public void setDefaultMaxPerRoute(int defaultMaxPerRoute) {
        this.defaultMaxPerRoute = defaultMaxPerRoute;
    }

    public int getValidateAfterInactivity() {
        return validateAfterInactivity;
    }

    public void setValidateAfterInactivity(int validateAfterInactivity) {
        this.validateAfterInactivity = validateAfterInactivity;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectionRequestTimeout() {
        return connectionRequestTimeout;
    }

    public void setConnectionRequestTimeout(int connectionRequestTimeout) {
        this.connectionRequestTimeout = connectionRequestTimeout;
    }

    /**
     * Lists all six fields in declaration order, e.g. HttpClientConfig[maxTotal=2,
     * defaultMaxPerRoute=1, validateAfterInactivity=500, ...].
     */
    @Override
    public String toString() {
        return new StringJoiner(", ", HttpClientConfig.class.getSimpleName() + "[", "]")
                .add("maxTotal=" + maxTotal)
                .add("defaultMaxPerRoute=" + defaultMaxPerRoute)
                .add("validateAfterInactivity=" + validateAfterInactivity)
                .add("socketTimeout=" + socketTimeout)
                .add("connectTimeout=" + connectTimeout)
                .add("connectionRequestTimeout=" + connectionRequestTimeout)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact runtime class rather than instanceof, so a subclass instance never
        // equals a plain HttpClientConfig, even with the same six values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpClientConfig that = (HttpClientConfig) o;
        return maxTotal == that.maxTotal &&
                defaultMaxPerRoute == that.defaultMaxPerRoute &&
                validateAfterInactivity == that.validateAfterInactivity &&
                socketTimeout == that.socketTimeout &&
                connectTimeout == that.connectTimeout &&
                connectionRequestTimeout == that.connectionRequestTimeout;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares; because they stay mutable, a config
        // used as a hash key must not be changed through a setter afterwards.
        return Objects.hash(maxTotal, defaultMaxPerRoute, validateAfterInactivity, socketTimeout, connectTimeout,
                connectionRequestTimeout);
    }
}
