/*
 * Single-bit chat permission flags that can be combined, with UNKNOWN as zero.
 */
package com.syrario.enumeration;

/**
 * 安全级别
 */
public interface AllowChatTypes {
    byte UNKNOWN = 0;
    /**
     * 允许文字聊天
     */
    byte MESSAGE = 1;
    /**
     * 允许语音对话
     */
    byte AUDIO = 2;
    /**
     * 允许视频聊天
     */
    byte VIDEO = 4;
    /**
     * Union of every flag: 1 | 2 | 4 = 7.
     */
    byte ALL = MESSAGE | AUDIO | VIDEO;
}
