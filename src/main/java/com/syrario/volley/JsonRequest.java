/*
 * Sends GET requests for JSON on behalf of one page and offers null-tolerant readers for the
 * response. All instances share one Volley queue, created lazily under a class lock. Each request
 * is tagged with the page's Context, which lets cancelAllQueue drop everything that page sent.
 * rspOk turns a response's err and errno fields into a Rsp.
 */
package com.syrario.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.syrario.rsp.Rsp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个页面的Json请求：请求都加入整个应用共用的队列，并以页面为标记，页面停止时一并取消
 */
public class JsonRequest {

	/**
	 * @label 共用请求队列，首次使用时创建
	 */
	private static RequestQueue requestQueue;

	/**
	 * Used both as the tag on every request and as the source of the application context for the
	 * queue.
	 */
	private final Context mContext;

	public JsonRequest(Context context) {
		mContext = context;
	}

	public RequestQueue getRequestQueue() {
		// The lock on the class keeps concurrent first calls from creating two queues.
		synchronized (JsonRequest.class) {
			if (requestQueue == null) {
				// The application context is used so the shared queue does not hold on to the page
				// that created it.
				requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
			}
			return requestQueue;
		}
	}

	/**
	 * 取消本页面发出的全部请求
	 */
	public void cancelAllQueue() {
		synchronized (JsonRequest.class) {
			if (requestQueue != null) {
				// Volley cancels by tag, so only requests sent with this same Context are dropped.
				// If no request has been made yet, there is nothing to cancel.
				requestQueue.cancelAll(mContext);
			}
		}
	}

	/**
	 * 发出GET请求
	 */
	public JsonUTF8Request request(String url, RspListener<JSONObject> rspListener, Response.ErrorListener errListener) {
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, url, rspListener, errListener);
		// Tagging with the page Context is what cancelAllQueue relies on.
		request.setTag(mContext);
		getRequestQueue().add(request);
		return request;
	}

	/**
	 * 发出GET请求，出错时不回调
	 */
	public JsonUTF8Request request(String url, RspListener<JSONObject> rspListener) {
		// A null error listener means failures reach no callback here.
		return request(url, rspListener, null);
	}

	/**
	 * 响应的结果：err与errno两项；没有响应时为客户端错误
	 */
	public Rsp rspOk(JSONObject response) {
		Rsp rsp = new Rsp();
		if (response == null) {
			rsp.err = true;
			rsp.errno = Rsp.ERRNO_CLIENT;
		} else {
			// Missing fields read as false and 0, so a response without them counts as a success
			// with errno 0.
			rsp.err = response.optBoolean("err");
			rsp.errno = response.optInt("errno");
		}
		return rsp;
	}

	public int rspErrno(JSONObject response) {
		// Shorthand that keeps only the errno from rspOk. A null response therefore yields
		// Rsp.ERRNO_CLIENT.
		return rspOk(response).errno;
	}

	/** 取字符串，没有时为"" */
	public String getJsonString(JSONObject response, String jsonName) {
		return response.optString(jsonName);
	}

	/** 取整数，没有时为0 */
	public int getJsonInt(JSONObject response, String jsonName) {
		return response.optInt(jsonName);
	}

	/** 取布尔值，没有时为false */
	public boolean getJsonBoolean(JSONObject response, String jsonName) {
		return response.optBoolean(jsonName);
	}

	/** 取对象，没有时为null */
	public JSONObject getJsonObj(JSONObject response, String jsonName) {
		return response.optJSONObject(jsonName);
	}

	/** 取数组，没有时为null */
	public JSONArray getJsonArray(JSONObject response, String jsonName) {
		return response.optJSONArray(jsonName);
	}

	/** 取数组中的对象，没有时为null */
	public JSONObject getJsonObj(JSONArray response, int index) {
		return response.optJSONObject(index);
	}
}
