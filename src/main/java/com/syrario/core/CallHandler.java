package com.syrario.core;

/**
 * 音视频处理者的基类 (房间视频, 语音通话, 视频通话).
 */
public abstract class CallHandler {

}
