/*
 * Reads the login authorization code from an incoming servlet request.
 */
package com.elrevex.asso.sdk.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public final class WebUtil {

  private static final String AUTH_CODE = "authCode";

  /** 先取请求参数 authCode, 为空时取同名请求头 */
  public static String getAuthCode(HttpServletRequest request) {
    String authCode = request.getParameter(AUTH_CODE);
    // Only the parameter is blank-checked; the header is returned as it is, possibly null or
    // blank.
    return StringUtils.isNotBlank(authCode) ? authCode : request.getHeader(AUTH_CODE);
  }
}
