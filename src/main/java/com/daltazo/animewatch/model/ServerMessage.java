/*
 * Decodes a server JSON reply into public fields. parse requires an info object with action,
 * message and tag. The optional top-level keys adinfo, more, dubenable, forceBigAd, ads and
 * adBanner fill the remaining fields, and fields whose keys are absent keep their defaults. Any
 * parsing failure makes parse return null rather than a partial message.
 */
package com.daltazo.animewatch.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMessage
{

	public String message;
	public int action = 0;
	public boolean showAds = false;
	public Object tag;
	public String more;
	public boolean dubEnabled;
	public boolean adEnabled = false;
	public boolean bigAdForced = false;
	/**
	 * These stay empty strings, not null, when the reply lacks the matching keys.
	 */
	public String adId = "";
	public String adEntry = "";
	public String adExit = "";
	public String adBanner = "";
	/**
	 * parse fills this with AdEntry objects in the order of the JSON array.
	 */
	public List ads = new ArrayList();

	public ServerMessage(int action, String message, Object tag)
	{
		this.action = action;
		this.message = message;
		this.tag = tag;
		this.dubEnabled = false;
	}

	public static ServerMessage parse(String jsonString)
	{
		ServerMessage message = null;
		try
		{
			JSONObject messageJSON = new JSONObject(jsonString);
			JSONObject infoJSON = messageJSON.getJSONObject("info");
			int action = infoJSON.getInt("action");
			String value = infoJSON.getString("message");
			String tag = infoJSON.getString("tag");

			boolean adEnabled = false;
			String adId = "";
			if (messageJSON.has("adinfo"))
			{
				JSONObject adinfo = messageJSON.getJSONObject("adinfo");
				// Only the value 1 counts as enabled; 0, 2 or any other number gives false.
				adEnabled = (adinfo.getInt("enable") == 1)?true:false;
				// Whitespace around the id is trimmed before it is stored.
				adId = adinfo.getString("id").trim();
			}
			
			String more = "";
			if (messageJSON.has("more"))
				more = messageJSON.getString("more");
			
			boolean dubEnabled = false;
			if (messageJSON.has("dubenable"))
				dubEnabled = (messageJSON.getInt("dubenable") == 1)?true:false;
			
			boolean bigAdForced = false;
			if(messageJSON.has("forceBigAd"))
				bigAdForced = (messageJSON.getInt("forceBigAd") == 1)?true:false;

			// Created before the ads array is read so entries can be appended to its list; the
			// optional flags are copied in afterwards.
			message = new ServerMessage(action, value, tag);

			/* Parsing ad entries */
			if (messageJSON.has("ads"))
			{
				JSONArray entries = messageJSON.getJSONArray("ads");
				for (int i = 0; i < entries.length(); i++)
				{
					JSONObject entry = entries.getJSONObject(i);
					String adTitle = entry.getString("title");
					String adDesc = entry.getString("desc");
					String adImage = entry.getString("icon");
					String adURL = entry.getString("url");

					AdEntry ad = new AdEntry(adTitle, adDesc, adImage, adURL);
					message.ads.add(ad);
				}
			}
			
			/* Parsing banner */
			if(messageJSON.has("adBanner"))
			{
				String adBanner = messageJSON.getString("adBanner");
				// When adBanner is present, adEntry and adExit must also be present; if either is
				// missing, getString throws and parse returns null.
				String adEntry = messageJSON.getString("adEntry");
				String adExit = messageJSON.getString("adExit");
				message.adBanner = adBanner;
				message.adEntry = adEntry;
				message.adExit = adExit;
			}
			
			message.adEnabled = adEnabled;
			message.adId = adId;
			message.more = more;
			message.dubEnabled = dubEnabled;
			message.bigAdForced = bigAdForced;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			message = null;
		}
		return message;
	}

}
