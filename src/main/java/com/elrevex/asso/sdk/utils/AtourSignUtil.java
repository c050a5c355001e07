/*
 * Builds an MD5 signature from a string parameter map and a private key.
 */
package com.elrevex.asso.sdk.utils;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public final class AtourSignUtil {
  /**
   * 生成签名
   *
   * @param map 原参数
   * @param privateKey 私密Key
   * @return 签名
   */
  public static String sign(Map<String, String> map, String privateKey) {
    // Preconditions throws IllegalArgumentException when a check fails.
    Preconditions.checkArgument(Objects.nonNull(map) && !map.isEmpty(), "签名的对象不能为空");
    Preconditions.checkArgument(StringUtils.isNotBlank(privateKey), "秘钥不能为空");
    // Entries with a blank key or value are dropped, and the rest are sorted by key and joined as
    // key plus value with no separator, so {b=2, a=1, c=""} gives a1b2.
    String result =
        map.entrySet().stream()
            .filter(
                entry -> StringUtils.isNotBlank(entry.getKey()) && StringUtils.isNotBlank(entry.getValue()))
            .sorted(Map.Entry.comparingByKey())
            .map(entry -> entry.getKey() + entry.getValue())
            .collect(Collectors.joining());
    // Also fails if every entry was filtered out as blank.
    Preconditions.checkArgument(StringUtils.isNotEmpty(result), "参与签名的参数为空");
    // The key is appended after the joined parameters before hashing.
    return DigestUtils.md5Hex(result + privateKey).toLowerCase();
  }
}
