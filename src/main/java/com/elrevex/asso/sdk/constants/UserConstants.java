/*
 * User type codes; the owner code changes how the display name is built.
 */
package com.elrevex.asso.sdk.constants;

public final class UserConstants {

  public static final String USER_TYPE_OWNER = "OWNER";

  public static final String USER_TYPE_EMPLOYEE = "EMPLOYEE";
}
