package com.syrario.core;

/**
 * 开始音视频时附带的参数; 目前调用者都传 null.
 */
public class CallParas {

}
