/*
 * Contract for resolving the user behind an HTTP request, failing with AtourApiException when the
 * remote call fails.
 */
package com.elrevex.asso.sdk.service;

import com.elrevex.asso.sdk.api.AtourApiException;
import com.elrevex.asso.sdk.domain.AtourUser;

import javax.servlet.http.HttpServletRequest;

public interface AtourUserService {

  AtourUser queryAtourUserInfo(HttpServletRequest request) throws AtourApiException;
}
