/*
 * Fetches a list of apps through WebServiceControl, parses the JSON reply into AppInfo objects,
 * and caches them as app_list.xml in the document folder. The result is then passed to a caller's
 * BLLAppListInterface. The request is asynchronous: beginGetAppList returns at once, and the
 * callback reports either a success with the list or a failure with a message. getSavedInfoArray
 * reads the cached XML back, so it reflects the last successful fetch. Each success rewrites the
 * file in full.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;

import com.zenverio.healthalarm.bll.webservice.WebServiceControl;
import com.zenverio.healthalarm.entity.common.AppInfo;
import com.zenverio.healthalarm.framework.util.BYFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BLLAppList {
	private Context mContext;
	/**
	 * Assigned on each beginGetAppList call. It is kept as a field so the controller stays
	 * referenced while its request runs.
	 */
	private WebServiceControl webController;
	/**
	 * File name of the cache, which sits directly under BYFileUtil.GetBaseDocumentPath().
	 */
	private final String APP_XML="app_list.xml";

	/**
	 * Exactly one of these methods is meant to run per request. Both are called from whatever
	 * thread WebServiceControl delivers its results on.
	 */
	public interface BLLAppListInterface{
		void onGetAppListSuccess(List<AppInfo> appList);
		void onGetAppListFailed(String message);
	};
	
	public BLLAppList(Context context)
	{
		mContext=context;
	}
	
	/**
	 * The result arrives through callBack, and only code "100" counts as success. A JSONException
	 * while parsing is reported to callBack as a failure.
	 */
	public void beginGetAppList(final BLLAppListInterface callBack)
	{
		try
		{
			webController=new WebServiceControl(mContext, new WebServiceControl.WebProcessingInterface(){

				@Override
				public void onGetWebData(WebServiceControl.WebServiceFunctionType webFunction,
						String paramString) {
					try {
						JSONObject joResult=new JSONObject(paramString);
						// The reply must hold "code" as a JSON string, because the value is cast
						// to String before it is compared.
						String code=(String)joResult.get("code");
						if (code.equals("100"))
						{
							JSONObject jdData=joResult.getJSONObject("data");
							JSONArray jaList=jdData.getJSONArray("list");
							// An empty "list" still counts as success. It produces an empty cache
							// file and an empty list for the callback.
							List<AppInfo> allApps=new ArrayList<AppInfo>();
							for (int i=0;i<jaList.length();i++)
							{
								JSONObject joApp=jaList.getJSONObject(i);
								AppInfo app=new AppInfo();
								// Every entry needs ID, name and picture. One missing key throws
								// and the fetch fails as a whole.
								app.setAppID(joApp.getString("ID"));
								app.setAppName(joApp.getString("name"));
								app.setAppIcon(joApp.getString("picture"));
								allApps.add(app);
							}
							
							//保存到xml中
							saveAppListToXML(allApps);
							
							// The callback runs only after the cache write has been attempted. A
							// failed write is printed but still reported as success.
							callBack.onGetAppListSuccess(allApps);
						}
						else
						    callBack.onGetAppListFailed("parse error："+"code="+code);							
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onGetAppListFailed("parse error");
					}
				}

				@Override
				public void onNetworkError(WebServiceControl.WebServiceFunctionType webFunction,
						String paramString) {
					// Network errors pass the controller's own message straight to the caller.
					callBack.onGetAppListFailed(paramString);
				}

				@Override
				public void onParseDataError(WebServiceControl.WebServiceFunctionType webFunction) {
					callBack.onGetAppListFailed("parse error");
				}});
			
			// Starts the request. The result arrives later through the interface above.
			webController.getAppList();
			
		}catch (Exception e)
		{
			// An exception while building or starting the controller is only printed, and no
			// callback method is called.
			e.printStackTrace();
		}
	}
	
	private void saveAppListToXML(List<AppInfo> allApp)
	{
		String filePath= BYFileUtil.GetBaseDocumentPath();
		BYFileUtil.CreateFolderWhenNotExist(filePath);
		String appInfoFile=filePath+"/"+APP_XML;
		// The old file is deleted before the new one is written. If writing fails afterward, no
		// cache file remains.
		BYFileUtil.DeleteFileWhenExist(appInfoFile);
		
		createAppListXML(allApp, appInfoFile);
		
	}

	/**
	 * Builds an AppArray root with one app element per entry, holding the appID, appIcon and
	 * appName attributes in list order. The document is written indented to the given path. Every
	 * failure is caught and printed, so callers cannot tell whether the file was written.
	 */
	private void createAppListXML(List<AppInfo> allApp, String appInfoFile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder=factory.newDocumentBuilder();
			
			Document doc=builder.newDocument();
			Element root=doc.createElement("AppArray");
			doc.appendChild(root);
			for(int i=0;i<allApp.size();i++)
			{
				AppInfo app=allApp.get(i);
				Element appElement=doc.createElement("app");
				appElement.setAttribute("appID", app.getAppID());
				appElement.setAttribute("appIcon",app.getAppIcon());
				appElement.setAttribute("appName",app.getAppName());
				root.appendChild(appElement);
			}
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			FileOutputStream out = new FileOutputStream(appInfoFile);
			// The finally block closes the stream even when transform throws, and the outer
			// catches still handle that exception.
			try {
				t.transform(new DOMSource(doc),new StreamResult(out));
			} finally {
				out.close();
			}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns an empty list when no cache file exists. Parse and I/O errors are thrown to the
	 * caller instead of being caught here.
	 */
	public List<AppInfo> getSavedInfoArray() throws SAXException, IOException, ParserConfigurationException
	{
		List<AppInfo> allApp=new ArrayList<AppInfo>();
		
		String filePath= BYFileUtil.GetBaseDocumentPath();
		String appInfoFile=filePath+"/"+APP_XML;
		//读取已保存的APPInfo文件
        if (BYFileUtil.IsFileExist(appInfoFile))
        {

    		File inFile=new File(appInfoFile);
    		// The file already exists at this point, so createNewFile leaves it unchanged.
    		inFile.createNewFile();
    		
    		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
    		DocumentBuilder db=dbf.newDocumentBuilder();
    		Document dc=db.parse(inFile);
    		Element root=dc.getDocumentElement(); 
    		// Matches app elements anywhere under the root, in document order.
    		NodeList appNodeList=root.getElementsByTagName("app");
    		for (int i=0;i<appNodeList.getLength();i++)
    		{
    			Element appElement=(Element)appNodeList.item(i);
    			AppInfo app=new AppInfo();
    			app.setAppID(appElement.getAttribute("appID"));
    			app.setAppIcon(appElement.getAttribute("appIcon"));
    			app.setAppName(appElement.getAttribute("appName"));
 
    			allApp.add(app);
    		}
        }
        
		return allApp;
	}
}
