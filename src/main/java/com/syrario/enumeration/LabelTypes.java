package com.syrario.enumeration;

/**
 * @description:标签类型
 */

public interface LabelTypes {
    /**
     * 修行临时
     */
    int POSITION = 0;
    /**
     * 爱好标签
     */
    int HOBBYS = 1;
    /**
     * 心情标签
     */
    int STATUS = 2;
    /**
     * 个性标签
     */
    int PERSONALITY = 3;
}
