/*
 * Parses a URL query string into a key-sorted map from each key to its values in order of
 * appearance. Pairs are split on '&'. For pairs containing '=', the key and value are UTF-8
 * URL-decoded; a bare key is kept as is with a null value. For example, "a=1&a=2&b" gives a → [1,
 * 2] and b → [null].
 */
package com.kakao.talk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.commons.lang3.StringUtils;

public final class QueryParams {
    private Map<String, List<String>> params = new TreeMap<String, List<String>>();

    public QueryParams(String query) {
        if (!StringUtils.isBlank(query)) {
            String[] paramQuery = query.split("&");
            for (String param : paramQuery) {
                String key = null;
                String value = null;
                int idx = param.indexOf('=');
                if (idx == -1) {
                    key = param;
                } else {
                    try {
                        // Only the first '=' splits the pair, so "k==v" gives key k and value
                        // "=v"; URLDecoder also turns '+' into a space.
                        key = URLDecoder.decode(param.substring(0, idx), "UTF-8");
                        value = URLDecoder.decode(param.substring(idx + 1, param.length()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException("No UTF-8"); // 일어나지 않는다.
                    }
                }
                List<String> paramValue = params.get(key);
                if (paramValue == null) {
                    paramValue = new ArrayList<String>();
                    params.put(key, paramValue);
                }
                paramValue.add(value);
            }
        }
    }

    /**
     * Returns the first value; the result is null both for an unknown key and for a bare key such
     * as b above.
     */
    public final String getParam(String key) {
        List<String> valueList = params.get(key);
        if (valueList == null) {
            return null;
        }
        if (valueList.size() == 0) {
            return "";
        }
        return valueList.get(0);
    }

    /**
     * Returns a new map with each value list copied into an array.
     */
    public final Map<String, String[]> getAllParams() {
        Map<String, String[]> allParams = new TreeMap<String, String[]>();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            List<String> value = param.getValue();
            String[] valuesArray = null;
            if (value == null) {
                valuesArray = null;
            } else {
                valuesArray = value.toArray(new String[value.size()]);
            }
            allParams.put(param.getKey(), valuesArray);
        }
        return allParams;
    }

    public final int size() {
        return params.size();
    }

    /**
     * The null check matters because TreeMap.containsKey(null) throws under natural ordering.
     */
    public final boolean hasParam(String key) {
        if (key == null) {
            return false;
        }
        return params.containsKey(key);
    }
}
