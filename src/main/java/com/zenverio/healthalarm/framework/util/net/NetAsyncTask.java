/*
 * Runs one HTTP POST off the main thread and sends the outcome to a callback interface given by
 * the caller. doInBackground builds the address from two string arguments and returns either the
 * response body or a message that starts with ERROR. On the UI thread, onPostExecute sorts that
 * string into success, error or empty-body cases. The pre-execute, progress and cancellation hooks
 * are passed through unchanged to the same interface, and no hook checks it for null.
 */
package com.zenverio.healthalarm.framework.util.net;

import android.os.AsyncTask;

import com.zenverio.healthalarm.framework.util.BYDLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetAsyncTask extends AsyncTask<String, Integer, String> {
	static final String THIS_FILE = "NetAsyncTask";

	private static final String ERROR = "Error:";

	private NetAsyncTaskInterface netTaskInterface;

	public NetAsyncTask(NetAsyncTaskInterface netTaskInterface) {
		this.netTaskInterface = netTaskInterface;
	}

	/**
	 * @param urls
	 *            urls[0]:当前url urls[1]:方法名称
	 */
	@Override
	protected String doInBackground(String... urls) {
		String url = urls[0];
		String funcName = urls[1];
		HttpPost request = new HttpPost(url + "/" + funcName);

		// Failures are returned as text starting with ERROR instead of thrown, so onPostExecute
		// can send them to onNetworkError. The client's connections close once the request ends.
		HttpClient client = new DefaultHttpClient();
		try {
			BYDLog.debug("HA", "URL:" + request.getURI());
			HttpResponse response = client.execute(request);
			// The whole response body is read into memory as one string.
			return EntityUtils.toString(response.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ERROR + e.getLocalizedMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR + e.getLocalizedMessage();
		} catch (Exception e) {
			// Any other exception, such as a bad URI, also becomes an ERROR string, so the task
			// never ends by throwing from this block.
			return ERROR + e.getLocalizedMessage();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onCancelled() {
		netTaskInterface.onCancelled();
	}

	/**
	 * Both cancellation overloads call the same onCancelled, so the callback cannot tell whether a
	 * partial result existed.
	 */
	@Override
	protected void onCancelled(String result) {
		netTaskInterface.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		// result为返回的数据
		if (!result.isEmpty()) {
			BYDLog.debug("HA", "成功收到：" + result);
			// Only the prefix decides, so a server body that itself begins with "Error:" is also
			// sent to onNetworkError.
			if (result.startsWith(ERROR)) {
				netTaskInterface.onNetworkError(result);
			} else {
				// The first argument is always the fixed value 100.
				netTaskInterface.onPostExecute(100, result);
			}
		} else {
			// An empty body counts as an error, not as a successful empty result.
			netTaskInterface.onNetworkError("get empty !");
		}

	}

	@Override
	protected void onPreExecute() {
		netTaskInterface.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		netTaskInterface.onProgressUpdate(values);
	}

	public interface NetAsyncTaskInterface {
		public void onProgressUpdate(Integer[] values);

		/**
		 * @param i
		 *            percent
		 * @param jsonStr
		 *            返回的字符串
		 */
		public void onPostExecute(int i, String jsonStr);

		// 方法中发生错误
		void onNetworkError(String info);

		public void onParseDataError();

		public void onCancelled();

		public void onPreExecute();
	}
}
