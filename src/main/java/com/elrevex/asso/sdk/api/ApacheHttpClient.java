/*
 * Sends signed JSON requests through a pooled Apache HttpClient and unwraps the AtourResponse
 * envelope into the caller's result type. The constructor validates the config and resolves the
 * host: production by default, the test host if the flag is true, and a non-blank configured host
 * over both. It builds its own pooled client only when none is passed in. execute signs the
 * request's map form with the config secret, posts the request as JSON with an sdk-version header,
 * checks the HTTP status, and parses the body as AtourResponse of the request's response class. It
 * returns the result only when the business code is 0; I/O and JSON errors, non-200 statuses and
 * non-zero codes become AtourApiException.
 */
package com.elrevex.asso.sdk.api;

import com.elrevex.asso.sdk.AtourApiConfig;
import com.elrevex.asso.sdk.HttpClientConfig;
import com.elrevex.asso.sdk.api.request.BaseRequest;
import com.elrevex.asso.sdk.api.response.AtourResponse;
import com.elrevex.asso.sdk.utils.AtourSignUtil;
import com.elrevex.asso.sdk.utils.JacksonProvider;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.codec.Charsets;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class ApacheHttpClient implements Client<CloseableHttpClient> {

    public static final String HOST_PROD = "https://api.example";

    public static final String HOST_TEST = "http://beta.api.example";

    /**
     * Used only when the config carries no HttpClientConfig; the timeouts and the inactivity
     * interval are in milliseconds, as Apache HttpClient expects.
     */
    private static final HttpClientConfig DEFAULT_HTTP_CLIENT_CONFIG;

    /**
     * Sent as the sdk-version header on every request; it stays "unknown" if sdk.properties cannot
     * be read or lacks sdk.version.
     */
    private static String sdkVersion = "unknown";

    static {
        DEFAULT_HTTP_CLIENT_CONFIG = new HttpClientConfig();
        // Every request goes to a single host, so the per-route limit of 100 is the effective cap,
        // not the total of 200.
        DEFAULT_HTTP_CLIENT_CONFIG.setMaxTotal(200);
        DEFAULT_HTTP_CLIENT_CONFIG.setConnectionRequestTimeout(500);
        DEFAULT_HTTP_CLIENT_CONFIG.setConnectTimeout(1000);
        DEFAULT_HTTP_CLIENT_CONFIG.setDefaultMaxPerRoute(100);
        DEFAULT_HTTP_CLIENT_CONFIG.setValidateAfterInactivity(500);
        DEFAULT_HTTP_CLIENT_CONFIG.setSocketTimeout(10000);

        Properties properties = new Properties();
        try {
            // An IOException while loading is swallowed, which leaves sdkVersion at its default.
            properties.load(ApacheHttpClient.class.getClassLoader().getResourceAsStream("sdk.properties"));
            sdkVersion = properties.getProperty("sdk.version", "unknown");
        } catch (IOException ignored) {
        }
    }

    /**
     * Resolved once in the constructor and used as the prefix of every request URL.
     */
    private String host;

    private AtourApiConfig atourApiConfig;

    private CloseableHttpClient httpClient;

    public ApacheHttpClient(AtourApiConfig atourApiConfig) {
        this(atourApiConfig, null);
    }

    /**
     * When a client is supplied, its own pool and timeouts are used as-is, and any
     * HttpClientConfig in the config is ignored.
     */
    public ApacheHttpClient(AtourApiConfig atourApiConfig, CloseableHttpClient httpClient) {
        checkConfig(atourApiConfig);

        this.atourApiConfig = atourApiConfig;

        // The order matters so that a configured host wins: with test=true and host "X", the test
        // host is chosen first and then replaced by "X".
        host = HOST_PROD;
        Boolean test = atourApiConfig.getTest();
        if (Objects.nonNull(test) && test) {
            host = HOST_TEST;
        }

        String configHost = atourApiConfig.getHost();
        if (StringUtils.isNotBlank(configHost)) {
            host = configHost;
        }

        this.httpClient = httpClient;
        if (Objects.isNull(this.httpClient)) {
            initHttpClient();
        }
    }

    private void checkConfig(AtourApiConfig atourApiConfig) {
        // Preconditions.checkArgument throws IllegalArgumentException for a null config or a blank
        // sourceCode or secret, before any other field is read.
        Preconditions.checkArgument(Objects.nonNull(atourApiConfig), "示例接口配置不能为空");
        String sourceCode = atourApiConfig.getSourceCode();
        Preconditions.checkArgument(StringUtils.isNotBlank(sourceCode), "第三方渠道号不能为空");
        String secret = atourApiConfig.getSecret();
        Preconditions.checkArgument(StringUtils.isNotBlank(secret), "秘钥不能为空");
    }

    private void initHttpClient() {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        // Both schemes are registered because the test host uses plain http and the production
        // host uses https.
        SSLConnectionSocketFactory sslConnectionSocketFactory = SSLConnectionSocketFactory.getSocketFactory();

        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", sslConnectionSocketFactory)
                .build();

        // A supplied HttpClientConfig replaces all six defaults at once; there is no
        // field-by-field merge.
        HttpClientConfig httpClientConfig = DEFAULT_HTTP_CLIENT_CONFIG;
        if (Objects.nonNull(atourApiConfig.getHttpClientConfig())) {
            httpClientConfig = atourApiConfig.getHttpClientConfig();
        }

        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(registry);
        connectionManager.setMaxTotal(httpClientConfig.getMaxTotal());
        connectionManager.setDefaultMaxPerRoute(httpClientConfig.getDefaultMaxPerRoute());
        connectionManager.setValidateAfterInactivity(httpClientConfig.getValidateAfterInactivity());

        RequestConfig.Builder requestConfigBuilder = RequestConfig.custom()
                .setSocketTimeout(httpClientConfig.getSocketTimeout())
                .setConnectTimeout(httpClientConfig.getConnectTimeout())
                .setConnectionRequestTimeout(httpClientConfig.getConnectionRequestTimeout());
        RequestConfig requestConfig = requestConfigBuilder.build();

        ConnectionConfig connectionConfig = ConnectionConfig.custom().setCharset(Charsets.UTF_8).build();
        // Automatic retries are disabled, so the library does not resend a failed POST, and
        // expired pooled connections are evicted in the background.
        httpClient = httpClientBuilder.evictExpiredConnections()
                .disableAutomaticRetries()
                .setDefaultConnectionConfig(connectionConfig)
                .setDefaultRequestConfig(requestConfig)
                .setConnectionManager(connectionManager)
                .build();

    }

    @Override
    public AtourApiConfig getConfig() {
        return atourApiConfig;
    }

    @Override
    public CloseableHttpClient getClient() {
        return httpClient;
    }


    @SuppressWarnings({"AlibabaLowerCamelCaseVariableNaming", "AlibabaUndefineMagicConstant"})
    @Override
    public <T> T execute(String apiUrl, BaseRequest<T> request) throws AtourApiException {
        // apiUrl is appended to the host with no separator added.
        String url = host + apiUrl;

        // The map is taken before setSign, so its "sign" entry holds the request's earlier sign,
        // which is null on a fresh request. Setting the sign before serialization makes the JSON
        // body carry the signature.
        Map<String, String> param = request.toMap();
        String sign = AtourSignUtil.sign(param, atourApiConfig.getSecret());

        // 加签
        request.setSign(sign);

        ObjectMapper objectMapper = JacksonProvider.getObjectMapper();
        String requestJson;
        try {
            requestJson = objectMapper.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            throw new AtourApiException(e);
        }

        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("sdk-version", sdkVersion);
        StringEntity stringEntity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
        httpPost.setEntity(stringEntity);
        CloseableHttpResponse response;
        try {
            response = httpClient.execute(httpPost);
        } catch (IOException e) {
            throw new AtourApiException(e);
        }

        int statusCode = response.getStatusLine().getStatusCode();
        // The entity is consumed so the connection returns to the pool before throwing; the
        // message carries only the status code.
        if (statusCode != HttpStatus.SC_OK) {
            // 释放连接, 避免连接池被耗尽
            EntityUtils.consumeQuietly(response.getEntity());
            throw new AtourApiException("请求失败, statusCode=" + statusCode);
        }

        String responseJson;
        try {
            // UTF-8 is used only when the response declares no charset of its own.
            responseJson = EntityUtils.toString(response.getEntity(), Charsets.UTF_8);
        } catch (IOException e) {
            throw new AtourApiException(e);
        }

        Class<T> responseClass = request.getResponseClass();
        TypeFactory typeFactory = objectMapper.getTypeFactory();
        // T is erased at runtime, so AtourResponse<T> is rebuilt from the request's response class
        // so that Jackson can type the result field.
        JavaType javaType = typeFactory.constructParametricType(AtourResponse.class, responseClass);

        AtourResponse<T> atourResponse;
        try {
            atourResponse = objectMapper.readValue(responseJson, javaType);
        } catch (JsonProcessingException e) {
            throw new AtourApiException(e);
        }

        // Code 0 means success; any other code becomes an exception carrying that code and the
        // server's message.
        if (atourResponse.getCode() != 0) {
            throw new AtourApiException(atourResponse.getCode(), atourResponse.getMessage());
        }

        return atourResponse.getResult();
    }

}
