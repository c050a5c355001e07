/*
 * Runs the API client against TestApiServer, a local HTTP server whose status, body and delay each
 * test sets before calling. The tests check what the server received (path, sdk-version header,
 * signed JSON body) and what the client throws: error codes, HTTP status and bad JSON as
 * AtourApiException, a timeout from HttpClientConfig, rejected configs, and the order in which the
 * host is chosen.
 */
package com.elrevex.asso.sdk.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrevex.asso.sdk.AtourApiConfig;
import com.elrevex.asso.sdk.HttpClientConfig;
import com.elrevex.asso.sdk.TestApiServer;
import com.elrevex.asso.sdk.api.request.QueryUserRequest;
import com.elrevex.asso.sdk.api.response.AtourUserResponse;
import com.elrevex.asso.sdk.utils.AtourSignUtil;
import com.elrevex.asso.sdk.utils.JacksonProvider;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApacheHttpClientTest {

    private final TestApiServer server = new TestApiServer();

    /**
     * Only declares the IOException that starting TestApiServer in the field initializer may
     * throw. JUnit makes a new instance, and so a new server, for each test, and stop closes it
     * afterwards.
     */
    ApacheHttpClientTest() throws IOException {
    }

    @AfterEach
    void stop() {
        server.close();
    }

    private static QueryUserRequest request() {
        QueryUserRequest request = new QueryUserRequest();
        request.setAuthCode("AC1");
        request.setSeqId("q-1");
        request.setSourceCode("src");
        request.setTime(42L);
        return request;
    }

    @Test
    void executePostsASignedRequestAndReturnsTheResult() throws Exception {
        // The reply carries fields the response classes lack, extra and more, so this call also
        // proves they are ignored rather than failing the parse.
        server.response = "{\"code\":0,\"message\":\"ok\",\"extra\":1,\"result\":{\"assoLogin\":true,\"more\":\"x\"}}";

        AtourUserResponse result = new ApacheHttpClient(server.config()).execute("/p/q", request());

        assertTrue(result.getAssoLogin());
        assertEquals("/p/q", server.path);
        // Requires only the shape of the version header, two dot-separated numbers and then
        // anything, e.g. 1.2.3.
        assertTrue(server.sdkVersion.matches("\\d+\\.\\d+.*"), server.sdkVersion);
        Map<String, String> body = JacksonProvider.getObjectMapper()
                .readValue(server.bodies.get(0), new TypeReference<Map<String, String>>() { });
        assertEquals("AC1", body.get("authCode"));
        // Removing sign first leaves exactly the fields it was computed over, so signing them
        // again with the same secret must give the same value.
        String sign = body.remove("sign");
        assertEquals(AtourSignUtil.sign(body, "secret"), sign);
    }

    @Test
    void failuresBecomeAtourApiException() throws Exception {
        ApacheHttpClient client = new ApacheHttpClient(server.config());

        server.response = "{\"code\":1001,\"message\":\"invalid sign\"}";
        AtourApiException coded = assertThrows(AtourApiException.class, () -> client.execute("/q", request()));
        assertEquals(1001, coded.getErrorCode());
        assertEquals("invalid sign", coded.getErrorMessage());

        // An HTTP 500 must fail with 500 in the message and errorCode 0, even though the body is
        // still the 1001 reply, so the status has to be checked ahead of the body's code.
        server.status = 500;
        AtourApiException status = assertThrows(AtourApiException.class, () -> client.execute("/q", request()));
        assertTrue(status.getMessage().contains("500"));
        assertEquals(0, status.getErrorCode());

        server.status = 200;
        server.response = "not json";
        assertThrows(AtourApiException.class, () -> client.execute("/q", request()));
    }

    @Test
    void buildsItsPoolFromHttpClientConfig() throws Exception {
        HttpClientConfig httpClientConfig = new HttpClientConfig();
        httpClientConfig.setMaxTotal(2);
        httpClientConfig.setDefaultMaxPerRoute(1);
        httpClientConfig.setValidateAfterInactivity(500);
        httpClientConfig.setConnectTimeout(1000);
        httpClientConfig.setConnectionRequestTimeout(500);
        httpClientConfig.setSocketTimeout(200);
        AtourApiConfig config = server.config();
        config.setHttpClientConfig(httpClientConfig);
        // The server waits 1000 ms, five times the 200 ms socketTimeout, so the read times out;
        // the cause check shows the timeout came from this config.
        server.delayMillis = 1000;

        AtourApiException e = assertThrows(AtourApiException.class,
                () -> new ApacheHttpClient(config).execute("/q", request()));
        assertInstanceOf(SocketTimeoutException.class, e.getCause());
    }

    @Test
    void rejectsAConfigWithoutSourceCodeOrSecret() {
        AtourApiConfig noSourceCode = server.config();
        noSourceCode.setSourceCode(" ");
        AtourApiConfig noSecret = server.config();
        noSecret.setSecret("");
        assertThrows(IllegalArgumentException.class, () -> new ApacheHttpClient(null));
        assertThrows(IllegalArgumentException.class, () -> new ApacheHttpClient(noSourceCode));
        assertThrows(IllegalArgumentException.class, () -> new ApacheHttpClient(noSecret));
        // Also checks that the config's text form does not show the secret as ='secret'.
        assertFalse(noSourceCode.toString().contains("='secret'"), noSourceCode.toString());
    }

    /** The host a supplied client is asked for, caught before it connects. */
    private static String hostOf(AtourApiConfig config) {
        // The first request interceptor throws with the target host's URI, which ends each call
        // before any connection is made. Disabled retries keep that IOException from being
        // retried, and the test reads the host back as the cause's message.
        CloseableHttpClient recorder = HttpClients.custom()
                .addInterceptorFirst((HttpRequestInterceptor) (request, context) -> {
                    throw new IOException(HttpClientContext.adapt(context).getTargetHost().toURI());
                })
                .disableAutomaticRetries()
                .build();
        ApacheHttpClient client = new ApacheHttpClient(config, recorder);
        assertSame(recorder, client.getClient());
        return assertThrows(AtourApiException.class, () -> client.execute("/q", request())).getCause().getMessage();
    }

    @Test
    void configuredHostWinsOverTestFlagWhichWinsOverProduction() {
        AtourApiConfig config = server.config();
        config.setTest(true);
        // One config is tried in three steps. A set host wins even with test on; a blank host with
        // test true gives HOST_TEST; with test also null it gives HOST_PROD.
        assertEquals(config.getHost(), hostOf(config));
        config.setHost(" ");
        assertEquals(ApacheHttpClient.HOST_TEST, hostOf(config));
        config.setTest(null);
        assertEquals(ApacheHttpClient.HOST_PROD, hostOf(config));
    }
}
