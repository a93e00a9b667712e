/*
 * Holds one camera frame with its timing, orientation, camera side, size and target color format,
 * and turns it into encoder input. getVideoData first rotates the buffer according to orientation
 * and camera side. It then converts the NV21 data into the layout named by colorFormat, writing
 * into a new buffer sized from width and height. Width and height must therefore be set before
 * getVideoData is called.
 */
package com.ralnevio.common.video;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.Yuv420Util;

public class VideoFrame {
	private byte[] data;
	/**
	 * The encoder multiplies this by 1000 and adds it to its running timestamp; 0 selects a
	 * default 33333 µs step.
	 */
	private long presentationTime;
	/**
	 * In getVideoData only 0 and 1 cause a rotation.
	 */
	private int orientation;
	private boolean isFrontCamera;
	private int width;
	private int height;
	/**
	 * MediaCodec color format constant that chooses the conversion in getVideoData.
	 */
	private int colorFormat;

	public VideoFrame() {

	}

	public VideoFrame(byte[] data, long presentationTime, int orientation, boolean isFrontCamera,
					  int width, int height, int colorFormat) {
		this.data = data;
		this.presentationTime = presentationTime;
		this.orientation = orientation;
		this.isFrontCamera = isFrontCamera;
		this.width = width;
		this.height = height;
		this.colorFormat = colorFormat;
	}

	public byte[] getData() {
		return data;
	}

	public int getHeight() {
		return height;
	}

	public int getOrientation() {
		return orientation;
	}

	public long getPresentationTime() {
		return presentationTime;
	}

	public byte[] getVideoData() {
		byte[] yuvData = this.data;

		// Orientation 0 rotates 270 degrees for the front camera and 90 for the back camera, 1
		// rotates 180, and any other value keeps the data as is.
		switch (orientation) {
			case 0:
				if (isFrontCamera) {
					yuvData = CameraUtil.rotateYUV420Degree270(yuvData, getWidth(), getHeight());
				} else {
					yuvData = CameraUtil.rotateYUV420Degree90(yuvData, getWidth(), getHeight());
				}
				break;
			case 1:
				yuvData = CameraUtil.rotateYUV420Degree180(yuvData, getWidth(), getHeight());
				break;
			default:
				break;
		}

		final byte[] inputFrame = yuvData;
		// Example: 640x480 gives 640 * 480 * 12 / 8 = 460800 bytes, one YUV420 frame.
		final byte[] outputFrame = new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
		// Planar and PackedPlanar both get I420 and SemiPlanar gets the semi-planar layout; for
		// formats not listed, the rotated NV21 data is returned unchanged.
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				Yuv420Util.Nv21ToI420(inputFrame, outputFrame, width, height);
				yuvData = outputFrame;
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				Yuv420Util.Nv21ToYuv420SP(inputFrame, outputFrame, width, height);
				yuvData = outputFrame;
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				Yuv420Util.Nv21ToI420(inputFrame, outputFrame, width, height);
				yuvData = outputFrame;
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
				yuvData = outputFrame;
				break;
			default:
				break;
		}

		return yuvData;
	}

	public int getWidth() {
		return width;
	}

	public boolean isFrontCamera() {
		return isFrontCamera;
	}

	public void setColorFormat(int colorFormat) {
		this.colorFormat = colorFormat;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFrontCamera(boolean frontCamera) {
		isFrontCamera = frontCamera;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * A null value is stored as 0, which the encoder maps to its default frame step.
	 */
	public void setPresentationTime(Long presentationTime) {
		this.presentationTime = presentationTime != null ? presentationTime : 0L;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
