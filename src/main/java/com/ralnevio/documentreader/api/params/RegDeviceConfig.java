/*
 * Builds per-device parameter overrides: for DEVICE_7310, and only when CameraUtil.isWP7Device()
 * holds, it creates a customization with camera frame offset width 80; otherwise customization()
 * returns null.
 */
package com.ralnevio.documentreader.api.params;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.enums.RegDeviceConfigType;

public class RegDeviceConfig {
	ProcessParam deviceConfigParams;
	ParamsCustomization deviceCustomization;
	Functionality deviceFunctionality;
	public RegDeviceConfig(RegDeviceConfigType type) {
		if (type == null)
			return;
		if (type == RegDeviceConfigType.DEVICE_7310) {
			if(CameraUtil.isWP7Device()){
				deviceCustomization = new ParamsCustomization();
				deviceCustomization.edit().setCameraFrameOffsetWidth(80).apply();
			}
		}
	}

	public ParamsCustomization customization(){
		return deviceCustomization;
	}

}
