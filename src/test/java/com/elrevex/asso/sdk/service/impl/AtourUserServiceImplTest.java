/*
 * Runs the user service through a real ApacheHttpClient and TestApiServer. A proxy stands in for
 * the servlet request, and the server returns a canned user reply. Each test checks the mapped
 * AtourUser, the body that was posted, or that no call was made.
 */
package com.elrevex.asso.sdk.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrevex.asso.sdk.TestApiServer;
import com.elrevex.asso.sdk.api.ApacheHttpClient;
import com.elrevex.asso.sdk.domain.AtourUser;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AtourUserServiceImplTest {

  private final TestApiServer server = new TestApiServer();

  private final AtourUserServiceImpl service =
      new AtourUserServiceImpl(new ApacheHttpClient(server.config()));

  AtourUserServiceImplTest() throws IOException {}

  @AfterEach
  void stop() {
    server.close();
  }

  /** A web request with the given authCode parameter and header. */
  private static HttpServletRequest request(String parameter, String header) {
    // The JDK proxy treats only calls whose first argument is "authCode": getParameter gets the
    // parameter and any other such method gets the header. Other calls get null. A no-argument
    // call would meet a null args array, so the service may use only such lookups.
    return (HttpServletRequest)
        Proxy.newProxyInstance(
            HttpServletRequest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) ->
                !"authCode".equals(args[0])
                    ? null
                    : method.getName().equals("getParameter") ? parameter : header);
  }

  /**
   * Reply for a signed-in user U1 named Zhang, alias Wei, with chain 101 and role 7; only userType
   * varies between tests.
   */
  private static String user(String userType) {
    return "{\"code\":0,\"result\":{\"assoLogin\":true,\"userInfo\":{\"userCode\":\"U1\",\"name\":\"Zhang\","
        + "\"alias\":\"Wei\",\"userType\":\"" + userType + "\",\"chainIds\":[\"101\"],\"roleIds\":[\"7\"]}}}";
  }

  @Test
  void looksUpTheSignedInUserOfARequest() throws Exception {
    server.response = user("EMPLOYEE");

    AtourUser user = service.queryAtourUserInfo(request("AC1", null));

    assertEquals("U1", user.getUserCode());
    assertEquals("Zhang", user.getName());
    assertEquals("Wei", user.getAlias());
    assertEquals("Wei（Zhang）", user.getUserName());
    assertEquals("EMPLOYEE", user.getUserType());
    assertEquals(Arrays.asList("101"), user.getChainIds());
    assertEquals(Arrays.asList("7"), user.getRoleIds());
    // Substring checks hold whatever order the JSON fields were written in.
    assertTrue(server.bodies.get(0).contains("\"authCode\":\"AC1\""));
    assertTrue(server.bodies.get(0).contains("\"sourceCode\":\"src\""));
  }

  @Test
  void anOwnerIsNamedByNameAlone() throws Exception {
    server.response = user("OWNER");
    // The blank parameter " " falls back to the header AC2, and an OWNER's display name is the
    // name alone.
    assertEquals("Zhang", service.queryAtourUserInfo(request(" ", "AC2")).getUserName());
    assertTrue(server.bodies.get(0).contains("\"authCode\":\"AC2\""));
  }

  @Test
  void noUserWithoutAuthCodeOrWhenNotSignedIn() throws Exception {
    // A null parameter with a blank header gives null before any request is made, so the server
    // records no body.
    assertNull(service.queryAtourUserInfo(request(null, " ")));
    assertTrue(server.bodies.isEmpty());

    server.response = "{\"code\":0,\"result\":{\"assoLogin\":false}}";
    // A successful reply with assoLogin false also gives null, but only after exactly one request.
    assertNull(service.queryAtourUserInfo(request("AC1", null)));
    assertEquals(1, server.bodies.size());
  }
}
