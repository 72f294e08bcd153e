/*
 * A snapshot of device CPU, memory, storage and network state, filled by loadData from the utility
 * classes and returned for chaining. Fields keep their defaults until loadData runs. The U-disk,
 * MQTT, video cache and useUDisk fields are never set by loadData.
 */
package com.tellalor.framework.model;

import com.tellalor.XApp;
import com.tellalor.base.net.NetworkUtil;
import com.tellalor.base.utils.HardwareUtils;
import com.tellalor.base.utils.NetworkTool;

public class HardwareInfo {
	
	public int cpuCount = 1; //CPU 核心数
	public String cpuUsage = ""; // CPU 占用率
	public String memoryTotal;  // 内存总量MB
	public String memoryAvailable; // 可用内存 MB
	public String memoryUsage; // 内存使用率
	public long externalTotal; // SD 总量
	public long externalAvailable; // SD卡可用容量
	public String externalUsage = ""; // SD 使用率
	public long internalTotal; // 内置存储大小
	public long internalAvailable; // 内置存储可用空间
	public String internalUsage = ""; // 内置存储使用率
	public long udiskTotal; // U盘总容量
	public long udiskAvailable; // U盘可用大小
	
	public boolean isNetworkActive; // 是否有可用网络
	/**
	 * Keeps 10000 unless loadData reaches the rssi read.
	 */
	public int wifiRssi = 10000; // wifi信号强弱
	public boolean useUDisk; // 是否使用U盘做媒体存储
	public boolean isMQTTActive; // mqtt是否可用
	public String videoCacheDir; // 视频缓存目录
	

	public HardwareInfo loadData() {
		// All steps share one try, so an exception stops the rest: if getExternalTotalSize throws,
		// cpuCount and cpuUsage are updated but every later field keeps its prior value.
		try {
			cpuCount = HardwareUtils.getNumCores();
			cpuUsage = HardwareUtils.getCPUUsage();
			
			externalTotal = HardwareUtils.getExternalTotalSize();
			externalAvailable = HardwareUtils.getExternalAvailableSize();
			externalUsage = HardwareUtils.getExternalUsage();
			
			internalTotal = HardwareUtils.getInternalTotalSize();
			internalAvailable = HardwareUtils.getInternalAvailableSize();
			internalUsage = HardwareUtils.getInternalUsage();
			
			isNetworkActive = NetworkTool.isAvailable();
			wifiRssi = NetworkUtil.getNetInfo(XApp.self()).rssi;
			
			String[] mem = HardwareUtils.getMemoryUsage();
			// Memory fields change only when at least three entries come back, read in order as
			// total, available and usage.
			if(null != mem && mem.length >= 3) {
				memoryTotal = mem[0];
				memoryAvailable = mem[1];
				memoryUsage = mem[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
