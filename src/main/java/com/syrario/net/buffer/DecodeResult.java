/*
 * Fixed set of decode outcomes that callers compare by reference. The private constructor means
 * these three are the only instances; name is used only by toString.
 */
package com.syrario.net.buffer;

/**
 * Description: 解码结果
 */
public class DecodeResult {
    private final String name;

    // 确定是正确的Message
    public static DecodeResult OK = new DecodeResult("OK");
    // 还需更多的数据
    public static DecodeResult NEED_DATA = new DecodeResult("NEED_DATA");
    // 不是正确的Message
    public static DecodeResult NOT_OK = new DecodeResult("NOT_OK");

    private DecodeResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
