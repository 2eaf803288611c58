package com.syrario.enumeration;

/**
 * 文件/推送类型 枚举
 */
public interface FileTypes {
    /**
     * 图片
     */
    byte PICTURE = 2;
    /**
     * 音频
     */
    byte AUDIO = 3;
    /**
     * 视频
     */
    byte VIDEO = 4;
}
