/*
 * Shares one ObjectMapper that skips unknown JSON properties instead of failing on them.
 */
package com.elrevex.asso.sdk.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JacksonProvider {

  private static final ObjectMapper OBJECT_MAPPER =
      new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  public static ObjectMapper getObjectMapper() {
    return OBJECT_MAPPER;
  }
}
