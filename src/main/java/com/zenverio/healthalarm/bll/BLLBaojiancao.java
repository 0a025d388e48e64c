/*
 * Loads the built-in list of exercise entries from the R.xml.baojiancao resource into BaojianCao
 * objects, in document order.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.entity.alarm.BaojianCao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BLLBaojiancao {
	/**
	 * Each baojiancao element is created at its start tag and added to the list at its end tag. On
	 * a parse error the entries read so far are returned, and the parser is always closed in
	 * finally.
	 */
	public static List<BaojianCao> getAllSysBaojianCao(Context context)
	{
		List<BaojianCao> allBaojiancao=new ArrayList<BaojianCao>();
		XmlResourceParser xrp = null;
		try {
			xrp = context.getResources().getXml(R.xml.baojiancao);
			
			BaojianCao baojiancao=null;

			while (xrp.next() != XmlResourceParser.END_DOCUMENT)
			{
				
				if (xrp.getEventType() == XmlResourceParser.START_TAG
						&& "baojiancao".equals(xrp.getName()))
				{
					baojiancao = new BaojianCao();
					// Attributes are read by position, not by name, so their order in the XML
					// decides which is the picture and which is the shuoming.
					baojiancao.setActionPicture(xrp.getAttributeValue(0));
					baojiancao.setShuoming(xrp.getAttributeValue(1));
				}
				else if (xrp.getEventType() == XmlResourceParser.END_TAG && "baojiancao".equals(xrp.getName()) && baojiancao != null) {
					allBaojiancao.add(baojiancao);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (xrp != null)
				xrp.close();
		}

		return allBaojiancao;
	}
	


}
