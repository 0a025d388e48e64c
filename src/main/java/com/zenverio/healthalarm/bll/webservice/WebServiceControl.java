/*
 * Starts web requests on a NetAsyncTask and passes its callbacks on to the WebProcessingInterface
 * delegate given to the constructor. currentFunction is set when a request starts and tags every
 * later callback, so one instance should have one request in flight at a time. Results go through
 * onPostExecute, which maps the "$Empty" reply to an empty string before handing it on.
 */
package com.zenverio.healthalarm.bll.webservice;

import android.content.Context;

import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.net.NetAsyncTask;

public class WebServiceControl implements NetAsyncTask.NetAsyncTaskInterface {

	public enum WebServiceFunctionType {
		GetAppListFuntion,LoginFunction
	}

	private WebServiceFunctionType currentFunction;
	private String baseURL="http://www.alarm-service.example"; 
	private NetAsyncTask netTask;
	private Context context;

	private WebProcessingInterface webProcessDelegate = null;

	public interface WebProcessingInterface {
		public void onGetWebData(
				WebServiceFunctionType webServiceFunctionType, String result);

		public void onNetworkError(
				WebServiceFunctionType webServiceFunctionType,
				String errorMessage);

		public void onParseDataError(
				WebServiceFunctionType webServiceFunctionType);
	}

	public WebServiceControl(Context context,
			WebProcessingInterface webProcessDelegate) {
		this.context = context;
		this.webProcessDelegate = webProcessDelegate;
	}
	
	/**
	 * Returns true once the task is started, not when the request succeeds; the result arrives
	 * later through the delegate.
	 */
	public Boolean getAppList() throws Exception {
		try {
			BYDLog.debug("HA", "开始取得APPLIST");
			currentFunction = WebServiceFunctionType.GetAppListFuntion;
			// A task runs only once, so each request gets its own.
			netTask = new NetAsyncTask(this);
			netTask.execute(baseURL, "mobgetapplist");
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	
	private void WriteToTemplateFile(String webResult){
		BYDLog.debug("HA", "收到:" + webResult);
	}
	
	@Override
	public void onCancelled() {

	}

	@Override
	public void onNetworkError(String message) {
		BYDLog.debug("HA", "onNetworkError:" + message);
		// The delegate is called with no null check, so the constructor must receive a non-null
		// one.
		webProcessDelegate.onNetworkError(currentFunction, message);
	}

	@Override
	public void onParseDataError() {
		BYDLog.debug("HA", "onParseDataError :");

		webProcessDelegate.onParseDataError(currentFunction);

	}

	@Override
	public void onPostExecute(int resultCode, String paramString) {
		BYDLog.debug("HA", "onPostExecute :" + paramString);
		// The match ignores case, and resultCode is not read.
		if (paramString.equalsIgnoreCase("$Empty")) {
			paramString = "";
		}

		switch (currentFunction) {
		
		case GetAppListFuntion:
			WriteToTemplateFile(paramString);
			break;
		default:
			break;
		}

		webProcessDelegate.onGetWebData(currentFunction, paramString);
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onProgressUpdate(Integer[] progressValues) {

	}

}
