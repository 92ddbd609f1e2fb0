/*
 * Reads an XML stream with a pull parser into an ordered map of styles: each item element becomes
 * one entry, keyed by the value of its first attribute. Its value is an ordered map from localized
 * resource strings to the text of the item's known child elements. The events are handled in
 * order: the document start creates the outer map, an item start tag opens a new inner map, and
 * each recognised child tag stores its text. The item end tag then commits the inner map. The
 * partial state lives in instance fields between events, so one instance should parse one stream
 * at a time. Any exception is printed and null is returned instead of a partial map.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import com.zenlanor.strategy.cr.R;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * pull解析xml文件
 * 
 */
public class PullXMLReader {
	// 标签名称
	private static String ITEM = "item";
	/**
	 * Child tag names; each one is stored under the string of a matching resource, not under the
	 * tag name itself.
	 */
	private static String TYPE = "type";
	private static String TEXTSIZE = "textsize";
	private static String TEXTCOLOR = "textcolor";
	private static String LEFT = "left";
	private static String RIGHT = "right";
	private static String TOP = "top";
	private static String BOTTOM = "bottom";
	private static String LINE = "line";
	private static String ROW = "row";
	private static String IMAGEID = "imageid";
	private static String TEXT = "textcontent";
	private static String WIDTH = "width";
	private static String HEIGHT = "height";

	/**
	 * Result map, created only when the parser reports the document start; insertion order follows
	 * item order in the file.
	 */
	private Map<String, Map<String, Object>> styleMap = null;
	/**
	 * Item being filled and its key; they carry state from an item start tag to its end tag.
	 */
	private Map<String, Object> tempMap = null;
	private String tempKey = "";

	public Map<String, Map<String, Object>> parse(InputStream inStream, Context myContext) {
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8");
			// 获得事件类型，我们就是根据不同的事件类型做对应的处理的
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					styleMap = new LinkedHashMap<String, Map<String, Object>>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals(ITEM)) {
						// The key is read by attribute index 0, so whatever attribute comes first
						// on the item is used, regardless of its name.
						tempKey = xmlPullParser.getAttributeValue(0);
						tempMap = new LinkedHashMap<String, Object>();
					} else if (name.equals(TYPE)) {
						// nextText consumes the child's text and leaves the parser on that child's
						// end tag, so the next call to next moves past it.
						tempMap.put(myContext.getString(R.string.type), xmlPullParser.nextText());
					} else if (name.equals(TEXTSIZE)) {
						tempMap.put(myContext.getString(R.string.text_size), xmlPullParser.nextText());
					} else if (name.equals(TEXTCOLOR)) {
						tempMap.put(myContext.getString(R.string.text_color), xmlPullParser.nextText());
					} else if (name.equals(LINE)) {
						tempMap.put(myContext.getString(R.string.line), xmlPullParser.nextText());
					} else if (name.equals(ROW)) {
						tempMap.put(myContext.getString(R.string.row), xmlPullParser.nextText());
					} else if (name.equals(LEFT)) {
						tempMap.put(myContext.getString(R.string.left), xmlPullParser.nextText());
					} else if (name.equals(RIGHT)) {
						tempMap.put(myContext.getString(R.string.right), xmlPullParser.nextText());
					} else if (name.equals(TOP)) {
						tempMap.put(myContext.getString(R.string.top), xmlPullParser.nextText());
					} else if (name.equals(BOTTOM)) {
						tempMap.put(myContext.getString(R.string.bottom), xmlPullParser.nextText());
					} else if (name.equals(IMAGEID)) {
						tempMap.put(myContext.getString(R.string.image_id), xmlPullParser.nextText());
					} else if (name.equals(TEXT)) {
						tempMap.put(myContext.getString(R.string.text_text), xmlPullParser.nextText());
					} else if (name.equals(WIDTH)) {
						tempMap.put(myContext.getString(R.string.width), xmlPullParser.nextText());
					} else if (name.equals(HEIGHT)) {
						tempMap.put(myContext.getString(R.string.height), xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					if (name.equals(ITEM)) {
						// A repeated item key replaces the earlier map, and the entry keeps its
						// first insertion position.
						styleMap.put(tempKey, tempMap);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			return styleMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
