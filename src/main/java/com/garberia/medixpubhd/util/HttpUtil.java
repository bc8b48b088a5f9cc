/*
 * Static helpers for HTTP requests, image loading, a local image cache on external storage, and
 * finding the device's public IP. Image loaders name a cache file after the last URL segment,
 * placed under the external storage directory plus SettingUtil.PICTURE_SAVE_PATH. They read that
 * file if it exists; otherwise they download the image, save it through saveBitmapToSD and decode
 * the saved file, or decode a downsampled stream when no writable card is mounted. The showAsynImg
 * methods set a placeholder, then ask the application-wide AsyncImageLoader held by Config for a
 * cached bitmap. GetNetIp stores its result in Config so later calls can skip the network.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.imageloader.AsyncImageLoader;
import com.garberia.medixpubhd.util.imageloader.CallbackImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	// 获得HttpGet对象
	public static HttpGet getHttpGet(String url){
		
		HttpGet request=new HttpGet(url);
		
		return request;
	}
	
		// 获得HttpPost对象
	  public static HttpPost getHttpPost(String url){
	        
	        HttpPost request = new HttpPost(url);
	        //设置一个超时时间
	        HttpParams httpParameters = new BasicHttpParams();
	        int timeoutConnection = 3000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        
	        return request;
	    }
	
	// 根据HttpGet对象获得HttpResponse对象
	public static HttpResponse getHttpResponse(HttpGet request)
		throws ClientProtocolException, IOException{
		
		// Each call creates a new DefaultHttpClient, so no connections or cookie store are shared
		// between requests.
		HttpResponse response=new DefaultHttpClient().execute(request);
		
		return response;
	}
		
	// 根据HttpPost对象获得HttpResponse对象
		public static HttpResponse getHttpResponse(HttpPost request)
			throws ClientProtocolException, IOException{
			
			HttpResponse response=new DefaultHttpClient().execute(request);
			
			return response;
		}
	 
		
		public static String queryStringForPost(String url) {
			
			// The URL passes through DataCheckUtil.stringFormat first, and the request is sent as
			// a POST with no body.
			url = DataCheckUtil.stringFormat(url);
			String result = null;
			Log.v("test","url:"+url);
			try {
			  HttpPost httpRequest =new HttpPost(url);
			  HttpParams httpParameters = new BasicHttpParams();
		        // Connection setup may take up to 10 seconds and each wait for data up to 5
		        // seconds; a timeout surfaces as an IOException and yields null.
		        int timeoutConnection = 1000*10;
		        int timeoutSocket = 1000 * 5;
		        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			  DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			  HttpResponse httpResponse = httpclient.execute(httpRequest);
			  // Only status 200 yields a body; any other status, and any protocol or IO error
			  // caught below, leaves result null, so callers must handle null.
			  if (httpResponse.getStatusLine().getStatusCode() == 200)
			  {
				  result = EntityUtils.toString(httpResponse.getEntity());

			  } 
			} catch (ClientProtocolException e) {
			  e.printStackTrace();
			} catch (IOException e) {
			  e.printStackTrace();
			}
			return result;
			}
	
	//根据图片的名称加载网络图片
	 public static Bitmap getHttpBitmap2(Context mContext ,String imageName){
	    	// The image name is appended directly to the base address taken from the url string
	    	// resource.
	    	String url = mContext.getString(R.string.url)+imageName;
	    	return getHttpBitmap(mContext,url);
	    }
	 
	 //加载大张图片的转换为小张图片
    public static Bitmap getURLBitmap(Context mContext ,String src){
    	// Every "_s" in the address is removed, not only a suffix; for example ".../pic_s.jpg"
    	// becomes ".../pic.jpg", which is then loaded through the cache like any other URL.
    	String imgSrc = src.replace("_s", "");
    	return getHttpBitmap(mContext,imgSrc);
    }
    
    //判断是否纯数字
    public static boolean isNumeric(String str){   
    	  // Scans from the end; an empty string skips the loop and returns true, and 48 to 57 are
    	  // the character codes of '0' to '9', so signs and decimal points fail.
    	  for(int i=str.length();--i>=0;){   
    	    int chr=str.charAt(i);   
    	    if(chr<48 || chr>57)   
    	      return false;   
    	    
    	    
    	  }   
    	  return true;   
    	} 
    
    //复制图片过程中得到图片
    public static Bitmap getHttpBitmap(Context mContext ,String url){
    	URL myFileURL;
    	Bitmap bitmap=null;
    	 // These options apply when decoding the cached file and the fallback resource, not the
    	 // downsampled stream path.
    	 BitmapFactory.Options opt = new BitmapFactory.Options();
         //设置图片色彩格式
   	     opt.inPreferredConfig = Bitmap.Config.RGB_565; 
   	     //不试图缓存图片,否则每次加载图片的时候是一个采样率不同的图片在进行加载而不是同一张。
   	     opt.inPurgeable = true;
   	     opt.inInputShareable = true;
    	try{
    		
    		/**
    		 * 获取文件名称
    		 */
    		String[] temp = url.split("/");
    		// Only the last path segment names the cache file, so two URLs ending in the same
    		// segment share one file.
    		String fileName = temp[temp.length-1];
    		String sdPath = Environment.getExternalStorageDirectory().toString();
        	String filePath = sdPath+SettingUtil.PICTURE_SAVE_PATH+fileName;
        	/**
    		 * 如果文件已经在SD卡中存在，就直接读取，否则从网络下载图片，并保存在SD卡中
    		 */
    		File file = new File(filePath);
	    	// A cached file is decoded without contacting the network, so a changed image on the
	    	// server is not fetched again.
	    	if(!file.exists()){
		    	myFileURL = new URL(url);
		    	//获得连接
		    	HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
		    	 //设置超时时间为6000毫秒，conn.setConnectiionTime(0);表示没有时间限制
		    	conn.setConnectTimeout(6000);
		    	conn.setDoInput(true);
		    	//不使用缓存
		    	conn.setUseCaches(false);
		    	//得到数据流
		    	InputStream is = conn.getInputStream();
		    	// Without a writable card the image is never saved; inSampleSize 4 decodes a
		    	// quarter of the width and height, so a 1600x1200 image arrives as 400x300.
		    	if(!checksdCardExist() ){
		    		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();  
		    		bitmapOptions.inSampleSize = 4;
		    		//按缩小比例读取图片
		    		bitmap= BitmapFactory.decodeStream(is,null,bitmapOptions);
		    	}else{
		    		// Saving must finish before decoding because the bitmap is read back from the
		    		// saved file; if saving fails the partial file is deleted and decodeFile then
		    		// returns null.
		    		saveBitmapToSD(is,filePath);
		    		bitmap = BitmapFactory.decodeFile(file.getPath(),opt);
		    	}
	    	}else{
	    		//得到本地图片路径
	    		bitmap = BitmapFactory.decodeFile(file.getPath(),opt);
	    	}
    	}catch(Exception e){
    		// Any failure, including a malformed URL or a network error, yields the bundled
    		// failure picture instead of null.
    		bitmap = BitmapFactory.decodeResource( mContext.getResources(),R.drawable.picture_loading_fail, opt);
    	}
    	return bitmap;
    }
 // 利用HttpURLConnection对象,我们可以从网络中获取网页数据.  
    public static Bitmap getHttpBitmap(String url) {  
    	URL myFileURL;  
        Bitmap bitmap = null;  
    	BitmapFactory.Options opt = new BitmapFactory.Options();
        //设置图片色彩格式
  	    opt.inPreferredConfig = Bitmap.Config.RGB_565; 
  	  //不试图缓存图片,否则每次加载图片的时候是一个采样率不同的图片在进行加载而不是同一张。
  	    opt.inPurgeable = true;
  	    opt.inInputShareable = true;
        // URLs containing "head" anywhere are not loaded and return null; other failures are
        // swallowed below and also return null, unlike the Context overload.
        if(!url.contains("head")){
        	try{
        		
        		/**
        		 * 获取文件名称
        		 */
        		String[] temp = url.split("/");
        		String fileName = temp[temp.length-1];
        		String sdPath = Environment.getExternalStorageDirectory().toString();
            	String filePath = sdPath+SettingUtil.PICTURE_SAVE_PATH+fileName;
            	/**
        		 * 如果文件已经在SD卡中存在，就直接读取，否则从网络下载图片，并保存在SD卡中
        		 */
        		File file = new File(filePath);
		    	if(!file.exists()){
			    	myFileURL = new URL(url);
			    	//获得连接
			    	HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
			    	 //设置超时时间为6000毫秒，conn.setConnectiionTime(0);表示没有时间限制
			    	conn.setConnectTimeout(6000);
			    	conn.setDoInput(true);
			    	//不使用缓存
			    	conn.setUseCaches(false);
			    	//得到数据流
			    	InputStream is = conn.getInputStream();
			    	if(!checksdCardExist() ){
			    		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();  
			    		bitmapOptions.inSampleSize = 4;
			    		//按缩小比例读取图片
			    		bitmap= BitmapFactory.decodeStream(is,null,bitmapOptions);
			    	}else{
			    		saveBitmapToSD(is,filePath);
			    		bitmap = BitmapFactory.decodeFile(file.getPath(),opt);
			    	}
		    	}else{
		    		//得到本地图片路径
		    		bitmap = BitmapFactory.decodeFile(file.getPath(),opt);
		    	}
        	}catch(Exception e){
        	}
        }
        return bitmap;  
    }  
    
   //保存在文件到SD卡上
  	private static void saveBitmapToSD(InputStream myInput,String outFilePath) {
  		try {
  			File file = new File(outFilePath);
  			// Only a missing file triggers creation of its parent directories; an existing file is
  			// overwritten.
  			if(!file.exists()){
  				file.getParentFile().mkdirs(); //创建路径
  			}
  			OutputStream myOutput = new FileOutputStream(outFilePath);
  			byte[] buffer = new byte[1024];
  			int length;
  			// Copies in 1 KB chunks until read reports the end of the stream.
  			while ((length = myInput.read(buffer))>0){
  				myOutput.write(buffer,0,length);
  			}
  			
  			//Close them.
  			myOutput.flush();
  			myOutput.close();
  			myInput.close();
  			

  		} catch (IOException e) {
  			e.printStackTrace();
  			new File(outFilePath).delete(); //不完整的文件不能当作缓存
  		}
  	}
  	
  //删除文件
  	public static void deleteFileFromSD(String fileName) {
  		
  		String sdPath = Environment.getExternalStorageDirectory().toString();
	    String filePath = sdPath+SettingUtil.PICTURE_SAVE_PATH+fileName;
			File file = new File(filePath);
			// The name is resolved under the same cache folder the loaders use; a missing file is
			// simply left alone.
			if(file.exists()){
				file.delete();
			}
  		
  	}
  	
	public static boolean checksdCardExist(){
		// 判断SD Card是否存在，并且是否具有读写权限
		boolean sdCardExist = false;
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state) ||  
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {  
		}
		// Only MEDIA_MOUNTED counts, so a read-only card returns false, and the loaders then skip
		// caching.
		sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}
	
	//根据图片的names以及url加载图片
	public static String getPicPath(String url){
		// Returns a local file path when the image is already cached or was just saved, and the
		// original URL when no writable card is mounted or any step throws.
		try{
    		String[] temp = url.split("/");
    		String fileName = temp[temp.length-1];
    		String sdPath = Environment.getExternalStorageDirectory().toString();
        	String filePath = sdPath+SettingUtil.PICTURE_SAVE_PATH+fileName;
	    	File file = new File(filePath);
	    	if(!file.exists()){
		    	URL myFileURL = new URL(url);
		    	HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
		    	conn.setConnectTimeout(6000);
		    	conn.setDoInput(true);
		    	conn.setUseCaches(false);
		    	InputStream is = conn.getInputStream();
		    	if(!checksdCardExist() ){
		    		return url;
		    	}else{
		    		saveBitmapToSD(is,filePath);
		    		return file.getPath();
		    	}
	    	}else{
	    		return file.getPath();
	    	}
    	}catch(Exception e){
    		
    	}
		return url;
	}
	
	
	//从网络中获取图片
	public static void showAsynImg(Context mContext,ImageView image,String url) {
		image.setImageResource(R.drawable.downloading);
		// The application context must be the Config application class or this cast throws; one
		// loader is shared by all callers.
		AsyncImageLoader mAsyncImageLoader = ((Config)mContext.getApplicationContext()).loader;
		CallbackImpl callbackImpl = new CallbackImpl(image);
			// A non-null result means the loader already held the bitmap; otherwise the
			// placeholder stays, and any later image depends on how the loader uses the
			// CallbackImpl built on this view.
			Bitmap imagecache = mAsyncImageLoader.loadBitmap(url,callbackImpl);
			if(imagecache !=null){
				//缓存中存在该文件
				image.setImageBitmap(imagecache);
			}else{
				//缓存中不存在该文件,需要从网络上下载,这个地方在显示的时候会图片是从缓存中获取的而非网络拿去的数据；
				image.setImageResource(R.drawable.downloading);
			}
	}
	
	
	/**
	 * 单独的设置一个背景
	 * @param image
	 * @param url
	 */
	public static void showAsynImgBackground(Context mContext,ImageView image,String url) {
		image.setBackgroundResource(R.drawable.downloading);
		AsyncImageLoader mAsyncImageLoader = ((Config)mContext.getApplicationContext()).loader;
		CallbackImpl callbackImpl = new CallbackImpl(image);
		Bitmap imagecache = mAsyncImageLoader.loadBitmapBackground(url,callbackImpl,R.drawable.downloading);
			if(imagecache !=null){
				//缓存中存在该文件
				image.setBackgroundDrawable(new BitmapDrawable(imagecache));
			}else{
				//缓存中不存在该文件,需要从网络上下载,这个地方在显示的时候会图片是从缓存中获取的而非网络拿去的数据；
				image.setBackgroundResource(R.drawable.downloading);
			}
	}
	
	
	public static void showAsynImgBackground(Context mContext,ImageView image,String url,int defaultResource) {
		image.setBackgroundResource(defaultResource);
		// When DataCheckUtil.isNull treats the URL as empty, the view keeps only the given default
		// background and no load starts.
		if(!DataCheckUtil.isNull(url)){
		AsyncImageLoader mAsyncImageLoader = ((Config)mContext.getApplicationContext()).loader;
		CallbackImpl callbackImpl = new CallbackImpl(image);
		Bitmap imagecache = mAsyncImageLoader.loadBitmapBackground(url,callbackImpl,defaultResource);
			if(imagecache !=null){
				//缓存中存在该文件
				image.setBackgroundDrawable(new BitmapDrawable(imagecache));
			}else{
				//缓存中不存在该文件,需要从网络上下载,这个地方在显示的时候会图片是从缓存中获取的而非网络拿去的数据；
				image.setBackgroundResource(defaultResource);
			}
		}
	}
	
	/**
	 * 根据id号设置背景
	 * @param mContext
	 * @param image
	 * @param resource
	 */
	public static void showAsynImgBackground(Context mContext,ImageView image,int resource) {
		image.setBackgroundResource(R.drawable.downloading);
		AsyncImageLoader mAsyncImageLoader = ((Config)mContext.getApplicationContext()).loader;
		CallbackImpl callbackImpl = new CallbackImpl(image);
		 // Same flow as the URL versions, keyed by a drawable resource id instead.
		 Bitmap imagecache =  mAsyncImageLoader.loadBitmapBackgroundByRes(mContext,resource,callbackImpl);
	     if(imagecache !=null){
				//缓存中存在该文件
				image.setBackgroundDrawable(new BitmapDrawable(imagecache));
			}else{
				//缓存中不存在该文件,需要从网络上下载,这个地方在显示的时候会图片是从缓存中获取的而非网络拿去的数据；
				image.setBackgroundResource(R.drawable.downloading);
			}
	}
	
	/**
	   * 获取本机IP
	   * @param context
	   * @return
	   */
   	  public static String GetNetIp(Context context) {
   		    String ipaddr1="http://counter.sina.com.cn/ip";
   		    String ipaddr2="http://pv.sohu.com/cityjson?ie=utf-8 ";
   		    Config config = (Config)context.getApplicationContext();
   		    // A stored IP that DataCheckUtil.isNull accepts as present is returned with no network
   		    // request; otherwise the first service is asked, and the second only if the first
   		    // gives nothing.
   		    String loginIP = config.getLoginIp();
   		    String strber = null;
   		if(DataCheckUtil.isNull(loginIP)){
   		    try{
   		    // 网址具备返回用户ip的功能
   		    URL infoUrl= new URL(ipaddr1);
   		    strber = getIpFromOutWeb(infoUrl);
   		    if(DataCheckUtil.isNull(strber)){
   		    	infoUrl= new URL(ipaddr2);
   		    	strber = getIpFromOutWeb(infoUrl);

   		    	// 返回格式如：{ip: '203.0.113.8',cc: 'CN',cname: '中国广东广州'});
   		    	loginIP = strber;
   		    	// Takes the text between the first ':' and the first ',', then removes single and
   		    	// double quotes and surrounding spaces, leaving the bare address.
   		    	loginIP = loginIP.substring(loginIP.indexOf(":") + 1,loginIP.indexOf(",")).replaceAll("[\"']", "").trim();
   		    }else{
   		    	// 返回格式如："0(192.168.31.1)",
   		    	loginIP = strber;
   		    	// Takes the text from the first '(' up to the first ',', then strips double quotes
   		    	// and both parentheses.
   		    	loginIP = loginIP.substring(loginIP.indexOf("("),loginIP.indexOf(",")).replaceAll("\"", "").replace("(",  "").replace(")", "");
   		    }
   		    
       	  }catch(Exception e){
       	   // On any failure, including a reply missing the expected delimiters, loginIP keeps its
       	   // previous value, possibly null, and that value is still stored below.
       	   Log.e("test", "GetNetIp_e.getMessage():"+e.getMessage());
       	  }
       	 }
       	  config.setLoginIp(loginIP);
       	  return loginIP;
  }

	  //ip获取
	private static String getIpFromOutWeb(URL infoUrl) throws Exception {
		// Stays null when the reply status is not 200, so callers see null rather than an empty
		// string.
		StringBuilder strber= null;
		   URLConnection connection = infoUrl.openConnection();
		   HttpURLConnection httpConnection=(HttpURLConnection)connection;
		   int responseCode = httpConnection.getResponseCode();
		   if(responseCode == HttpURLConnection.HTTP_OK){
		    InputStream inStream = httpConnection.getInputStream();
		    BufferedReader reader = new BufferedReader(
		      new InputStreamReader(inStream, "utf-8"));
		    strber= new StringBuilder();
		    String line= null;
		    while((line=reader.readLine())!=null)
		    strber.append(line+ "\n");
		    inStream.close();
		   }
		return strber == null ? null : strber.toString();
	}
}
