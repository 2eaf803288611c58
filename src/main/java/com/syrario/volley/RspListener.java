package com.syrario.volley;

import com.android.volley.Response;

/**
 * 请求成功的回调，收到的是解析好的响应
 * @param <T> 响应类型
 */
public interface RspListener<T> extends Response.Listener<T> {
}
