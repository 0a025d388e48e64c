/*
 * Reads the built-in alarm sounds from the R.xml.sound resource and looks up a display name by
 * file name. Every entry comes out as non-local, so the receiver plays it as a raw resource rather
 * than a file path.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.entity.alarm.Sound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BLLSound {

	/**
	 * A Sound is created at each sound start tag and added at its matching end tag. The first
	 * attribute is the display name and the second the file name, by position. Parse errors are
	 * printed, and the entries read so far are returned.
	 */
	public static List<Sound> getAllSysSound(Context context) {
		List<Sound> allSysSound=new ArrayList<Sound>();
		XmlResourceParser xrp = null;
		try {
			xrp = context.getResources().getXml(R.xml.sound);
			
			Sound record=null;

			while (xrp.next() != XmlResourceParser.END_DOCUMENT)
			{
				
				if (xrp.getEventType() == XmlResourceParser.START_TAG
						&& "sound".equals(xrp.getName()))
				{
					record = new Sound();
					record.setSoundName(xrp.getAttributeValue(0));
					record.setSoundFileName(xrp.getAttributeValue(1));
					record.setIsLocal(false);
				}
				else if (xrp.getEventType() == XmlResourceParser.END_TAG && "sound".equals(xrp.getName()) && record != null) {
					allSysSound.add(record);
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
		
		return allSysSound;
	}
	
	/**
	 * Re-parses the XML on every call and checks each entry. If several entries share the file
	 * name, the last one wins, and "" is returned when none matches.
	 */
	public static String getSoundNameByFileName(Context context,String soundFile)
	{
		String soundName="";
		
		List<Sound> allSysSound=getAllSysSound(context);
		for (int i=0;i<allSysSound.size();i++)
		{
			if (allSysSound.get(i).getSoundFileName().equals(soundFile))
				soundName=allSysSound.get(i).getSoundName();
		}
		
		return soundName;
	}
}
