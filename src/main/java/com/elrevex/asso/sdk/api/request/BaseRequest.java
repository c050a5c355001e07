/*
 * Base of every API request: it holds the common fields and declares two hooks that a concrete
 * request supplies. One is its response class, which the client uses to type the parsed result;
 * the other is a map of its own fields, which is merged into the signing map. toMap builds the
 * string map for signing, while Jackson serializes the getters for the JSON body, with
 * getResponseClass excluded through JsonIgnore.
 */
package com.elrevex.asso.sdk.api.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;

/**
 * 基础请求参数
 */
public abstract class BaseRequest<T> {

    /**
     * 第三方渠道号
     */
    private String sourceCode;

    /**
     * 唯一单号
     */
    private String seqId;

    /**
     * 请求时间戳
     */
    private Long time;

    /**
     * 签名
     */
    private String sign;

    /**
     * 获取响应的业务对象类
     * @return 获取响应的业务对象类
     */
    @JsonIgnore
    public abstract Class<T> getResponseClass();

    /**
     * 将请求对象转化成Map对象, 用于计算参数签名
     * @return 将请求对象转化成Map对象
     */
    public Map<String, String> toMap() {
        // Null values are kept as entries mapped to null, not left out.
        Map<String, String> result = Maps.newHashMap();
        result.put("sourceCode", sourceCode);
        result.put("seqId", seqId);
        // time becomes its decimal string, for example 123L gives "123", and a null time stays
        // null.
        result.put("time", Optional.ofNullable(time).map(Object::toString).orElse(null));
        // Holds the sign the request currently carries, which is null before ApacheHttpClient sets
        // it.
        result.put("sign", sign);

        // Subclass entries are added last, so a subclass key equal to a base key overwrites the
        // base value; a null map from the subclass is skipped.
        Map<String, String> subClassToMap = subClassToMap();
        if (Objects.nonNull(subClassToMap)) {
            result.putAll(subClassToMap);
        }

        return result;
    }

    /**
     * 子类重写, 将子类非空属性转化成Map.
     * @return 将子类非空属性转化成Map
     */
    protected abstract Map<String, String> subClassToMap();

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints only the four base fields; subclass fields do not appear.
        return new StringJoiner(", ", BaseRequest.class.getSimpleName() + "[", "]")
                .add("sourceCode='" + sourceCode + "'")
                .add("seqId='" + seqId + "'")
                .add("time=" + time)
                .add("sign='" + sign + "'")
                .toString();
    }
}
