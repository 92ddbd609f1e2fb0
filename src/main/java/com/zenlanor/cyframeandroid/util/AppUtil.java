/*
 * Static helpers that share no state: a check whether a running task belongs to this package,
 * UTF-8 file writing and whole-file reading, an HTTP fetch retried up to three times, and a form
 * cache directory that prefers external storage. Failures come back as null results or exceptions
 * that are dropped, except an interrupt during a retry pause.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AppUtil {
	public static boolean  currentProcessIsRun(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 tasks returned are examined. A task counts when its top or base
		// activity belongs to the package from Device.getPkgName, and the first match ends the
		// loop.
		List<ActivityManager.RunningTaskInfo> list =am.getRunningTasks(100);
		boolean SBrunning = false;
		String MY_PKG_NAME = Device.getPkgName(context);
		for(ActivityManager.RunningTaskInfo info : list){
		    if(info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)){
		    	SBrunning = true;
		        //找到了
		        break;
		    }
		}
		return SBrunning;
	}
	
	/**
	 * perform saving method.
	 * 
	 * @param toSaveString
	 *            string for saving.
	 * @param saveFile
	 *            the file to save to.
	 */
	public static void saveFile(String toSaveString, File saveFile) {
		try {
			FileOutputStream fos = new FileOutputStream(saveFile);
			try {
				OutputStreamWriter writer = null;
				writer = new OutputStreamWriter(fos, "UTF-8");
				// The stream was opened without append, so an existing file is truncated. A null
				// string therefore leaves an empty file rather than the old content.
				if (toSaveString != null)
					writer.write(toSaveString);
				else
					writer.write("");
				writer.flush();
				writer.close();
			} catch (FileNotFoundException localFileNotFoundException) {

			} catch (IOException localIOException) {

			} finally {
				try {
					// This finally also closes fos when writing threw before writer.close() ran.
					// Closing it a second time after the writer already closed it is harmless.
					fos.close();
				} catch (IOException localIOException) {
				}
			}
		}catch (FileNotFoundException localFileNotFoundException) {
			
		}
	}
	
	public static String readFile(String filePath) {
		String data = null;
		FileInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			File fileLoad = new File(filePath);
			// A missing file and any read error both give null, so callers cannot tell them apart.
			// An existing empty file gives an empty string.
			if (!fileLoad.exists())
				return null;
			inputStream = new FileInputStream(fileLoad);
			outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
			// toString() decodes with the platform default charset, while saveFile always writes
			// UTF-8. The two match only when that default is UTF-8.
			data = outputStream.toString();
			outputStream.close();
			inputStream.close();
		} catch (FileNotFoundException localFileNotFoundException) {
			return null;
		} catch (IOException localIOException) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException localIOException) {
				}
			}
		}
		return data;
	}
	
	/**
	 * Makes up to three attempts, each with a 5 s connect and 10 s read timeout. A non-200 status,
	 * or a non-HTTP connection whose cast throws ClassCastException, counts as a failed attempt
	 * followed by a 100 ms pause. An IOException retries at once. Example: two timeouts and then a
	 * 200 response succeed on the third attempt, while three failures return null.
	 */
	public static String urlConnection(URL url) throws Exception {

        int RETRY_COUNT = 3;
        int CONNECT_TIMEOUT = 1000 * 5;
        int READ_TIMEOUT = 1000 * 10;
        
        InputStream in = null;
        int count = 0;
        while (count < RETRY_COUNT) {
            try {
            	URLConnection con = url.openConnection();
                con.setConnectTimeout(CONNECT_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                
                if (((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new RuntimeException();
                }
             
                in = con.getInputStream();
            	  if (in == null) {
                      throw new RuntimeException();
                  }
            	  
                // Setting count to the limit ends the loop after the first successful attempt.
                count = RETRY_COUNT;
            } catch (IOException e) {
                count++;
            } catch (RuntimeException e) {
                count++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    // An interrupt during the pause stops retrying and is rethrown, wrapping the
                    // failure that caused the pause.
                    throw new Exception(e.getLocalizedMessage(), e);
                }
            } catch (Exception e) {
                throw new Exception(e.getLocalizedMessage(), e);
            }
        }
        String URlContent = null;
        if(in != null){
        	URlContent = StringUtils.converStreamToString(in);	
        }
        return URlContent;
	}
	
	/**
     * 获取缓存目录：外部存储已挂载时使用外部缓存目录，否则使用内部缓存目录
     */
    public static File getFormDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When external storage is mounted, the directory is the external storage root
            // followed by /Android/data/<package>/formcache.
            cachePath = getExternalCacheDir(context).getPath();
        } else { 
            cachePath = context.getCacheDir().getPath();
        }
        File doc = new File(cachePath);
        if (!doc.exists()) {
        	// Only the parent directory is created; the returned uniqueName file is not.
        	doc.mkdirs();
        }
        return new File(cachePath, uniqueName);
    }
    
    public static File getExternalCacheDir(Context context) {
        File cacheDir = new File( "/Android/data/" + context.getPackageName() + "/formcache/");
        // The concatenation uses cacheDir's string form, from which File drops the trailing slash.
        // Its leading slash supplies the separator after the storage root.
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }
}
