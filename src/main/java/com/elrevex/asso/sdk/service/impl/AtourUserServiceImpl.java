/*
 * Resolves the logged-in user for a servlet request. It reads the request's auth code, sends a
 * user-info query through the injected Client, and maps the reply into an AtourUser. The public
 * method delegates to a private overload that does the work. Null is returned when there is no
 * auth code, the reply reports no login, or the reply carries no user info.
 */
package com.elrevex.asso.sdk.service.impl;

import com.elrevex.asso.sdk.AtourApiConfig;
import com.elrevex.asso.sdk.api.AtourApiException;
import com.elrevex.asso.sdk.api.Client;
import com.elrevex.asso.sdk.api.request.QueryUserRequest;
import com.elrevex.asso.sdk.api.response.AtourUserResponse;
import com.elrevex.asso.sdk.constants.UserConstants;
import com.elrevex.asso.sdk.domain.AtourUser;
import com.elrevex.asso.sdk.service.AtourUserService;
import com.elrevex.asso.sdk.utils.WebUtil;

import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtourUserServiceImpl implements AtourUserService {

  private static final Logger logger = LoggerFactory.getLogger(AtourUserServiceImpl.class);

  /** 用户信息查询接口 */
  public static final String QUERY_USER_PATH = "/thirdParty/user/queryUserInfo";

  private final Client<?> client;

  public AtourUserServiceImpl(Client<?> client) {
    this.client = client;
  }

  @Override
  public AtourUser queryAtourUserInfo(HttpServletRequest request) throws AtourApiException {
    // WebUtil extracts the auth code; a blank result is handled by the overload, not here.
    return queryAtourUserInfo(WebUtil.getAuthCode(request));
  }

  private AtourUser queryAtourUserInfo(String authCode) throws AtourApiException {
    // A blank or null code means the user is not logged in, so no remote call is made.
    if (StringUtils.isBlank(authCode)) {
      if (logger.isDebugEnabled()) {
        logger.debug("未找到 authCode, 亚朵账号未登录");
      }
      return null;
    }

    AtourApiConfig config = client.getConfig();
    QueryUserRequest queryUserRequest = new QueryUserRequest();
    queryUserRequest.setAuthCode(authCode);
    // Each call gets a fresh random sequence id and the current epoch millis, alongside the
    // configured source code.
    queryUserRequest.setSeqId(UUID.randomUUID().toString());
    queryUserRequest.setSourceCode(config.getSourceCode());
    queryUserRequest.setTime(System.currentTimeMillis());
    AtourUserResponse atourUserResponse =
        client.execute(QUERY_USER_PATH, queryUserRequest);
    if (!atourUserResponse.getAssoLogin()) {
      return null;
    }
    AtourUserResponse.User userInfo = atourUserResponse.getUserInfo();
    if (Objects.isNull(userInfo)) {
      return null;
    }

    AtourUser atourUser = new AtourUser();
    atourUser.setAlias(userInfo.getAlias());
    atourUser.setChainIds(userInfo.getChainIds());
    atourUser.setRoleIds(userInfo.getRoleIds());
    atourUser.setName(userInfo.getName());
    atourUser.setUserCode(userInfo.getUserCode());
    // The name joins alias and name with full-width parentheses, so alias Amy and name Li give
    // Amy（Li）; for owners the bare name replaces it below.
    atourUser.setUserName(String.format("%s（%s）", atourUser.getAlias(), atourUser.getName()));
    atourUser.setUserType(userInfo.getUserType());
    if (UserConstants.USER_TYPE_OWNER.equals(atourUser.getUserType())) {
      atourUser.setUserName(userInfo.getName());
    }

    return atourUser;
  }
}
