/*
 * Holds the settings a client needs to call the API: the channel code and secret used for signing,
 * a test-environment flag, an optional host override and optional HTTP pool settings.
 * ApacheHttpClient reads it in its constructor to validate the credentials, pick the host and
 * build its connection pool, so later setter calls do not change an already built client's host or
 * pool; the secret, however, is read again on every execute call.
 */
package com.elrevex.asso.sdk;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * 接口配置
 */
public class AtourApiConfig {

    /**
     * 第三方渠道号
     */
    private String sourceCode;

    /**
     * 密钥
     */
    private String secret;

    /**
     * 是否测试环境
     */
    private Boolean test;

    /**
     * 接口域名, 优先级高
     */
    private String host;

    /**
     * Http客户端配置
     */
    private HttpClientConfig httpClientConfig;

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Boxed on purpose: null means not set, and ApacheHttpClient treats null the same as false.
     */
    public Boolean getTest() {
        return test;
    }

    public void setTest(Boolean test) {
        this.test = test;
    }

    /**
     * When not blank, this host overrides the test flag entirely.
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public HttpClientConfig getHttpClientConfig() {
        return httpClientConfig;
    }

    public void setHttpClientConfig(HttpClientConfig httpClientConfig) {
        this.httpClientConfig = httpClientConfig;
    }

    @Override
    public String toString() {
        // The secret is always rendered as six asterisks so that logging a config never prints it;
        // every other field appears as-is.
        return new StringJoiner(", ", AtourApiConfig.class.getSimpleName() + "[", "]")
                .add("sourceCode='" + sourceCode + "'")
                .add("secret='******'")
                .add("test=" + test)
                .add("host='" + host + "'")
                .add("httpClientConfig=" + httpClientConfig)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AtourApiConfig that = (AtourApiConfig) o;
        // Equality covers all five fields, secret included, and compares the pool settings through
        // HttpClientConfig's own equals.
        return Objects.equals(sourceCode, that.sourceCode) &&
                Objects.equals(secret, that.secret) &&
                Objects.equals(test, that.test) &&
                Objects.equals(host, that.host) &&
                Objects.equals(httpClientConfig, that.httpClientConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceCode, secret, test, host, httpClientConfig);
    }
}
