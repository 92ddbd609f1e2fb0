/*
 * Pulls image URLs out of HTML by matching anchor tags and keeping each href value that contains a
 * jpg, png, jpeg or gif extension. Any query string is cut off, and unique URLs are kept in the
 * order found. isImageHref applies a looser, case-insensitive test to one URL.
 */
package com.zenlanor.cyframeandroid.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatchPicture {

	public static final String IMG_REG = "<a.*href=(.*?)[^>]*?>";

	public static final String SRC_REG = "href=\"?(.*?)(\"|>|\\s+)";

	public static String[] imgs = { "jpg", "png", "jpeg", "gif" };

	public static List<String> getImageList(String htmls) {
		List<String> list = new ArrayList<String>();
		try {
			String img = "";
			Pattern p_image;
			Matcher m_image;

			p_image = Pattern.compile(IMG_REG, Pattern.CASE_INSENSITIVE);
			
			if (!isEmptyString(htmls)) {
				m_image = p_image.matcher(htmls);
				while (m_image.find()) {
					// img grows with every matched tag, and the inner scan reruns over all of it,
					// so earlier hrefs are seen again. The contains check keeps each URL only
					// once.
					img = img + "," + m_image.group();
					Matcher m = Pattern.compile(SRC_REG).matcher(img);
					while (m.find()) {
						String imgurl = m.group(1);
						if (imgurl.lastIndexOf(".jpg") != -1
								|| imgurl.lastIndexOf(".png") != -1
								|| imgurl.lastIndexOf(".jpeg") != -1
								|| imgurl.lastIndexOf(".gif") != -1) {
							if (imgurl.indexOf("?") != -1) {
								int end = imgurl.indexOf("?");
								if (end > 0) {
									// The end > 0 check keeps a URL that starts with ? whole.
									imgurl = imgurl.substring(0, end);
								}
							}
							if (!list.contains(imgurl))
								list.add(imgurl);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	private static boolean isEmptyString(String str) {
		return str == null || str.trim().length() <= 0;
	}

	public static boolean isImageHref(String url) {
		boolean result = false;
		if (!isEmptyString(url)) {
			String tmp = url.toLowerCase();
			for (int i = 0; i < imgs.length; i++) {
				// Extensions match anywhere in the lowercased text, so a path such as /png/page
				// also counts.
				if (tmp.lastIndexOf(imgs[i]) != -1) {
					result = true;
					break;
				}
			}
		} else {
			return result;
		}
		return result;
	}

}
