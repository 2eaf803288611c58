package com.syrario.enumeration;

/**
 * 类型
 */
public interface AvatarTypes {
    /**
     * 图片
     */
    byte PICTURE = 1;
    /**
     * 系统图标
     */
    byte SYSTEM_IMAGE = 2;
}
