/*
 * Downloads, caches and reloads images in a lock_img directory under BankDatabase.DATA_PATH.
 * downloadBytes and openUrlStream send a GET with a five-second connect timeout, and
 * readStreamBytes drains a stream into memory. saveJpeg and saveBitmap compress a Bitmap to JPEG
 * in that directory, and imageExists and loadBitmap look files up there by name. saveJpeg derives
 * its file name from the image URL through extractFileName, so later lookups must pass that same
 * derived name.
 */
package com.core.carp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.carp.bank_card.db.helper.BankDatabase;
import com.core.carp.session.AppConfig2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageStore {
    //app目录
    public static final String LOCK_IMAGE_DIR = BankDatabase.DATA_PATH +"/lock_img/";
    /**
     * Returns the body only for HTTP 200 and null for other statuses. getInputStream is called
     * before the status check, so any status for which it throws surfaces as an exception.
     */
    public static byte[] downloadBytes(String path) throws Exception{
    	URL url = new URL(path);
    	HttpURLConnection conn=(HttpURLConnection)url.openConnection();
    	conn.setConnectTimeout(5*1000);
    	conn.setRequestMethod("GET");
    	InputStream inputStream=conn.getInputStream();
    	if(conn.getResponseCode()==200){
    		return readStreamBytes(inputStream);
    	}
    	inputStream.close();
    	conn.disconnect();
    	return null;
    }
    
    /**
     * On 200 it returns the still-open stream and leaves the connection open, so the caller owns
     * closing it. Any other status disconnects and returns null.
     */
    public static InputStream openUrlStream(String path) throws Exception{
    	URL url = new URL(path);
    	AppLog.logWarning("URL", path);
    	HttpURLConnection conn=(HttpURLConnection)url.openConnection();
    	conn.setConnectTimeout(5*1000);
    	conn.setRequestMethod("GET");
    	if(conn.getResponseCode()==200){
            return conn.getInputStream();
    	}
    	conn.disconnect();
    	return null;
    	
    }
    
    /**
     * Reads in 1 KB chunks until read returns -1, then closes the input stream, so the caller must
     * not use it afterwards.
     */
    public static byte[] readStreamBytes(InputStream inputStream)throws Exception
    {
    	ByteArrayOutputStream baos=new ByteArrayOutputStream();
    	byte[] buffer = new byte[1024];
    	int len=0;
    	while((len=inputStream.read(buffer))!=-1){
    		baos.write(buffer, 0, len);
    	}
    	baos.close();
    	inputStream.close();
    	return baos.toByteArray();
    }
    
    public static void saveJpeg(Bitmap bm, String picUrl) throws IOException
    {
    	// 首先保存图片
    	File dirFile = new File(LOCK_IMAGE_DIR);
    	if(!dirFile.exists()){
    		// mkdir creates only the last level, so BankDatabase.DATA_PATH must already exist for
    		// the directory to be made.
    		dirFile.mkdir();
    	}
    	// The site URL is prefixed before the name is cut out. extractFileName keeps only the part
    	// after 'information/', so the prefix affects the name only when picUrl lacks that
    	// segment.
    	picUrl = AppConfig2.siteUrl  + picUrl ;
    	String fileName = extractFileName( picUrl );
    	
    	fileName = LOCK_IMAGE_DIR+fileName;
    	
    	File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			// JPEG quality 80. The finally block closes the stream even if compress or flush
			// throws, though the opened file may then be left partly written.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
    }
    //保存图片
    public static void saveBitmap(String fileName,Bitmap bm){
        // Writes fileName inside the lock directory at JPEG quality 100. Errors are printed or
        // passed to logMessage, whose body is empty, so the caller gets no sign that the save
        // failed.
        File myCaptureFile = new File(LOCK_IMAGE_DIR+fileName);
        File dirFile = new File(LOCK_IMAGE_DIR);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        try {
            // A failure here is only reported. The FileOutputStream below still tries to create or
            // truncate the file, and the method returns early if that fails.
            myCaptureFile.createNewFile();//如果文件已经存在，则不创建。
        } catch (IOException e) {
            AppLog.logMessage("在保存图片时出错："+e.toString()+LOCK_IMAGE_DIR+fileName);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppLog.logMessage("在保存图片成功："+LOCK_IMAGE_DIR+fileName);
    }
    //找到图片返回true
    public static boolean imageExists(String picName){
        // Resolves picName against the same directory that saveBitmap writes to, so pass the bare
        // file name, not a URL.
        File myCaptureFile = new File(LOCK_IMAGE_DIR+picName);
        if(myCaptureFile.exists()){
            AppLog.logWarning("----","图片已经存在-"+ LOCK_IMAGE_DIR + picName);
        }
    	return myCaptureFile.exists();
    }
    
    /**
     * Returns null when the file is missing, when BitmapFactory cannot decode it, or when any
     * exception is caught.
     */
    public static Bitmap loadBitmap(String picName){
    	Bitmap bitmap = null;
    	try{
            File f=new File(LOCK_IMAGE_DIR + picName);
            if(!f.exists()){
                AppLog.logWarning("--------------","打开图片不存在"+ LOCK_IMAGE_DIR+picName);
                return bitmap;
            }
            bitmap = BitmapFactory.decodeFile(LOCK_IMAGE_DIR + picName);
            try {
                AppLog.logWarning("--------------","打开图片成功filename->"+ LOCK_IMAGE_DIR + picName);
            } catch (Exception e) {
            }
        }catch (Exception e) {
        }
    	
    	return bitmap;
    }
    
  //以图片的url中information/之后的部分作为文件名
    public static String extractFileName(String picUrl){
    	// Keeps everything after the first 'information/'. For example, a URL ending in
    	// information/a/b.jpg gives a/b.jpg, which keeps its subdirectory part. Without that
    	// segment indexOf returns -1, so the cut starts at index 11 (−1 + 12) of the URL.
    	String fileName = picUrl.substring((picUrl.indexOf("information/") + "information/".length()) ,(picUrl.length()));
	    AppLog.logWarning("filename = "+fileName,picUrl);
	    return fileName;
	}
}
