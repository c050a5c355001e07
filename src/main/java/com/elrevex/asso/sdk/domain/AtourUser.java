/*
 * Domain form of a signed-in user handed to applications: the lookup's fields plus a display name,
 * in a mutable bean with no logic of its own. userName is only stored here, so whoever builds the
 * object must fill it. The service test expects Wei（Zhang）, with full-width brackets, for an
 * EMPLOYEE with alias Wei and name Zhang.
 */
package com.elrevex.asso.sdk.domain;

import java.util.List;
import java.util.StringJoiner;

public class AtourUser {

  private String userCode;

  private String name;

  private String alias;

  /** 展示名: 员工为 花名（姓名）, 业主为姓名 */
  private String userName;

  private String userType;

  private List<String> chainIds;

  private List<String> roleIds;

  public String getUserCode() {
    return userCode;
  }

  public void setUserCode(String userCode) {
    this.userCode = userCode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserType() {
    return userType;
  }

  public void setUserType(String userType) {
    this.userType = userType;
  }

  public List<String> getChainIds() {
    return chainIds;
  }

  /**
   * Keeps the caller's list itself, so later changes to that list show through this object.
   */
  public void setChainIds(List<String> chainIds) {
    this.chainIds = chainIds;
  }

  public List<String> getRoleIds() {
    return roleIds;
  }

  public void setRoleIds(List<String> roleIds) {
    this.roleIds = roleIds;
  }

  @Override
  public String toString() {
    // String fields are quoted, so a null prints as 'null' and an empty one as '', while the lists
    // print bare, e.g. chainIds=[101]. The example server writes this text straight into its
    // reply.
    return new StringJoiner(", ", AtourUser.class.getSimpleName() + "[", "]")
        .add("userCode='" + userCode + "'")
        .add("name='" + name + "'")
        .add("alias='" + alias + "'")
        .add("userName='" + userName + "'")
        .add("userType='" + userType + "'")
        .add("chainIds=" + chainIds)
        .add("roleIds=" + roleIds)
        .toString();
  }
}
