// Stand-in for the obfuscated JSON helper com.a.a.a_2 (not available from any registry):
// both methods hand on to fastjson (com.alibaba:fastjson 1.2.83).
package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class a_2 {

    /** One object of the given bean type from a JSON object text. */
    public static <T> T a(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /** A list of the given bean type from a JSON array text. */
    public static <T> List<T> b(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
