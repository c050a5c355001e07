/*
 * Pins the signing rule with fixed MD5 digests. Entries with a non-blank key and value are sorted
 * by key and joined as key then value, followed by the secret. Any change to ordering, filtering
 * or encoding shows up as a different digest.
 */
package com.elrevex.asso.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elrevex.asso.sdk.api.request.QueryUserRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AtourSignUtilTest {

  @Test
  void signsTheRequestMap() {
    QueryUserRequest request = new QueryUserRequest();
    request.setAuthCode("AC1");
    request.setSeqId("q-1");
    request.setSourceCode("src");
    request.setTime(42L);
    // md5 of "authCodeAC1seqIdq-1sourceCodesrctime42secret": the null sign is left out
    assertEquals("9a8dcd886bcf44b9423ca1f2033e526b", AtourSignUtil.sign(request.toMap(), "secret"));
  }

  @Test
  void ordersByKeyAndSkipsBlankKeysAndValues() {
    // A HashMap has no order, so matching the digest proves that sign sorts the keys itself.
    Map<String, String> map = new HashMap<>();
    map.put("b", "2");
    map.put("a", "1");
    map.put("c", " ");
    map.put("d", null);
    map.put(" ", "x");
    // md5 of "a1b2key"
    assertEquals("c5a47bab03810e857ee630e2e29efaf3", AtourSignUtil.sign(map, "key"));
  }

  @Test
  void rejectsMissingMapSecretOrSignInput() {
    Map<String, String> one = Collections.singletonMap("a", "1");
    assertThrows(IllegalArgumentException.class, () -> AtourSignUtil.sign(null, "key"));
    assertThrows(IllegalArgumentException.class, () -> AtourSignUtil.sign(Collections.emptyMap(), "key"));
    assertThrows(IllegalArgumentException.class, () -> AtourSignUtil.sign(one, " "));
    // A map whose only value is empty is rejected like an empty map, so having nothing left to
    // sign is an error rather than a hash of the secret alone.
    assertThrows(IllegalArgumentException.class, () -> AtourSignUtil.sign(Collections.singletonMap("a", ""), "key"));
  }
}
