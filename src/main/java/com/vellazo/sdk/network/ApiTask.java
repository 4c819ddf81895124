/*
 * Runs one numbered API request off the UI thread and reports the outcome to an optional
 * TaskHandler. doInBackground picks the URL by action index and builds an XML or JSON body. It
 * then sends a GET when the body is empty, otherwise a POST encoded by action range. A 200
 * response passes through the handler's onPreHandle, whose return value becomes the result;
 * failures become Integer codes. onPostExecute sends null and Integer results to onError and
 * anything else to onSuccess, skipping both when there is no handler or the Activity is finishing.
 */
package com.vellazo.sdk.network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.vellazo.sdk.commons.codec.DigestUtils;
import com.vellazo.sdk.util.Constants;
import com.vellazo.sdk.util.SecurityUtil;
import com.vellazo.sdk.util.Utils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 执行请求的任务类
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {
	
	private final static String TAG = "pay";
	/**
	 * 处理结果的接口
	 */
	public interface TaskHandler {
		
		public void onSuccess(int action, Object data);
		
		/**
		 * Runs on the background thread with a 200 response, and its return value becomes the task
		 * result. The response is aborted and consumed right after this returns, so it must read
		 * everything it needs first.
		 */
		public Object onPreHandle(int action, HttpResponse rsp);
		
		/**
		 * Receives a non-200 HTTP status, -1 for connect, timeout or socket failures, -3 for any
		 * other exception, or 500 when the result is null.
		 */
		public void onError(int action, int statusCode);
	}
	
	private Context mContext;
	/**
	 * 请求的动作
	 */
	private int mRequestAction;
	/**
	 * 请求的结果处理器，可以为空。
	 */
	private TaskHandler mHandler;
	/**
	 * 客户端
	 */
	private AndroidHttpClient mClient;
	/**
	 * 请求的动态参数，可以为空
	 */
	private HashMap<String, Object> mParameter;
	
	ApiTask(Context context, int action, TaskHandler handler, HashMap<String, Object> parameter) {
		mContext = context;
		mRequestAction = action;
		mHandler = handler;
		mParameter = parameter;
		
		mClient = HttpClientFactory.get().getSDKHttpClient(null);
	}

	@Override
	protected Object doInBackground(Void... params) {
		Object result = null;
		try {
			// The action indexes Constants.API_URLS, so an out-of-range action throws and ends as
			// result -3.
			String url = Constants.API_URLS[mRequestAction];
			String body;
			// 动作13之前使用XML请求体，其余使用JSON
			if (mRequestAction < 13) {
				body = Utils.getXmlRequestBody(mParameter, mContext);
			} else {
				body = Utils.getJsonRequestBody(mParameter);
			}
			// A null or empty body sends a GET instead of a POST.
			boolean hasBody = !TextUtils.isEmpty(body);
			if (mRequestAction <= 9) {
				HttpClientFactory.get().updateUserAgent(Utils.getUserAgent(mContext));
			}
			HttpResponse rsp = null;
			HttpPost post = null;
			HttpGet get = null;
			if (hasBody) {
				post = new HttpPost(url);
				// The action range picks the encoding: 0–9 general encryption, 10 phone-card
				// encryption, 13–17 a signed form, and anything else plain XML.
				if (mRequestAction <= 9) {
					try {
						byte[] bytes = SecurityUtil.encryptHttpBody(body);
						ByteArrayEntity entity = new ByteArrayEntity(bytes);
						post.setEntity(entity);
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.e(TAG, "body:"+body, e);
					}
				} else if (10 == mRequestAction){
					byte[] bytes = SecurityUtil.encryptHttpChargePhoneCardBody(body);
					ByteArrayEntity entity = new ByteArrayEntity(bytes);
					post.setEntity(entity);
				} else if (13 <= mRequestAction
						&& 17 >= mRequestAction) {
					byte[] bytes = SecurityUtil.encryptHttpChargeAlipayBody(body);
					String data = new String(bytes, "UTF-8");
					
					String action = null;
					String cno = null;
					switch (mRequestAction) {
					case 15:
						action = "addAlipayOrder";
						cno = "05";
						break;
					case 16:
						action = "queryAlipayOrderIsSuccess";
						cno = "05";
						break;
					case 13:
						action = "addProductGMoneyOrder";
						cno = "06";
						break;
					case 14:
						action = "getGMoney";
						cno = "06";
						break;
					case 17:
						action = "getRechargeChannels";
						cno = "06";
						break;
					}
					List<NameValuePair> values = new ArrayList<NameValuePair>(4);
					values.add(new BasicNameValuePair("action", action));
					values.add(new BasicNameValuePair("data", data));
					values.add(new BasicNameValuePair("cno", cno));
					// The signature is the MD5 hex of the unencoded action, data and cno joined as
					// a query string plus a fixed key, computed before form encoding.
					String param = "action=" + action + "&data=" + data + "&cno=" + cno;
					String sign = DigestUtils.md5Hex(param + "YOUR_SIGN_KEY");
					values.add(new BasicNameValuePair("sign", sign));
					post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
				} else {
					StringEntity entity = new StringEntity(body, "UTF-8");
					entity.setContentType("text/xml; charset=UTF-8");
					post.setEntity(entity);
				}
				rsp = mClient.execute(post);
			} else {
				get = new HttpGet(url);
				rsp = mClient.execute(get);
			}
			// A null response ends with a null result, which onPostExecute reports as error 500.
			if (null == rsp) {
				return result;
			}
			int statusCode = rsp.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != statusCode) {
				// Non-200 statuses are returned as an Integer, so onPostExecute routes them to
				// onError.
				return statusCode;
			}
			try {
				if (mHandler != null) {
					// if activity is destroyed don't handle the callback action.
					if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
						// The raw response is returned here, but onPostExecute then skips every
						// callback.
						return rsp;
					}
					return mHandler.onPreHandle(mRequestAction, rsp);
				}
			} finally {
				// Runs even if onPreHandle throws, releasing the connection; the exception then
				// becomes -3.
				if (post != null) {
					post.abort();
				} else if (get != null) {
					get.abort();
				}
				if (rsp != null) {
					rsp.getEntity().consumeContent();
				}
			}
			// Reached only without a handler, and onPostExecute then returns early anyway.
			result = rsp;
		} catch (ConnectException e) {
			Log.e(TAG, "e", e);
			result = -1;
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "e", e);
			result = -1;
		} catch (SocketException e) {
			Log.e(TAG, "e", e);
			result = -1;
		} catch (Exception e) {
			result = -3;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (mHandler == null) {
			return;
		}
		// if activity is destroyed don't handle the callback action.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (null == result)
			mHandler.onError(mRequestAction, HttpStatus.SC_INTERNAL_SERVER_ERROR);
		else if (result instanceof Integer)
			mHandler.onError(mRequestAction, (Integer) result);
		else
			mHandler.onSuccess(mRequestAction, result);
	}
}
