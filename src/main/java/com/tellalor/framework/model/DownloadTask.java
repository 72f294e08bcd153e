/*
 * State of one file download: sizes, location, status, speed and extra objects; cancelTask only
 * sets isCancel, for the download code to check.
 */
package com.tellalor.framework.model;

public class DownloadTask {
	public int    taskID;
	public long    totalSize;      	//文件总大小
	 public long    currentSize;    	//文件当前大小
	public long    lastSize = 0;     	//中断后的已下载的文件大小
	public String filePath;    		//文件路径
	public String fileName;
	public String url;
	public boolean isAppend = false;
	public int download_status = 0; 
	public float netSpeed;
	public Object extObject[];
	
	public boolean isCancel = false;
	
	public void cancelTask()
	{
		isCancel = true;
	}
}
