/*
 * Encodes raw camera frames to H.264 with MediaCodec and writes them into an MPEG-4 file through
 * MediaMuxer. The constructor picks the first encoder that lists the AVC type, along with a color
 * format it accepts. onStart builds and starts the codec and creates the muxer, so it must run
 * before frames arrive. Each onAddFrame queues one converted frame, then drains output through
 * encodeVideo until the encoded count catches up with the added count; a format-change result adds
 * the track and starts the muxer. onStop drains once more, then stops and releases codec and
 * muxer.
 */
package com.ralnevio.common.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.ralnevio.common.utils.RegCommonLog;

import java.nio.ByteBuffer;

public class VideoEncoder extends Encoder {

	private static final String VCODEC_MIME = "video/avc";
	private static final int FRAME_RATE = 30;                // 30fps
	private static final int I_FRAME_INTERVAL = 5;           // 5 seconds between I-frames
	/**
	 * Target bit rate in bits per second (3.6 Mbit/s), passed as KEY_BIT_RATE.
	 */
	private static final int BIT_RATE = 3600000;
	/**
	 * Wait in microseconds (10 ms) for each dequeueInputBuffer and dequeueOutputBuffer call.
	 */
	private static final int TIMEOUT_US = 10000;

	private MediaCodecInfo mediaCodecInfo;
	private MediaCodec videoCodec;
	private MediaCodec.BufferInfo bufferInfo;
	private MediaMuxer mediaMuxer;

	/**
	 * Counts output buffers taken from the codec; onAddFrame keeps draining until it reaches
	 * addedFrameCount.
	 */
	private int encodedFrameCount;
	private int videoTrackIndex;

	/**
	 * Sample data is written only while this is true, so output buffers that arrive before the
	 * muxer starts are released unwritten.
	 */
	private boolean isMuxerStarted = false;
	private boolean isStarted = false;
	/**
	 * Number of tracks added to the muxer; the muxer starts when this becomes 1, and onStop resets
	 * it to 0.
	 */
	private int trackCount = 0;
	/**
	 * When true, width and height are swapped in the codec format.
	 */
	private boolean isPhoneHorizontal = false;

	private static final long ONE_SEC = 1000000L;
	/**
	 * Running timestamp in microseconds given to each queued input buffer; it grows by the frame's
	 * duration only after queuing, so the first frame is stamped 0.
	 */
	private long totalPresentationTime = 0;

	/**
	 * Selects the codec once at construction; if no AVC encoder is found, mediaCodecInfo is null
	 * and getColorFormat falls back to YUV420SemiPlanar.
	 */
	@SuppressWarnings("deprecation")
	public VideoEncoder(Context context, boolean needSaveVideo, String outputFilePath) {
		super(context, needSaveVideo, outputFilePath);

		mediaCodecInfo = selectCodec(VCODEC_MIME);
		colorFormat = getColorFormat(mediaCodecInfo);
	}

	/**
	 * Pulls at most one result from the codec per call, waiting up to TIMEOUT_US. A format change
	 * adds the video track and starts the muxer, and a try-again result does nothing; neither
	 * raises encodedFrameCount. Any other status is used as an output buffer index, and that
	 * buffer is written if the muxer is started, released and counted.
	 */
	private void encodeVideo() {
		int encoderStatus = videoCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
		RegCommonLog.D("Video encoderStatus = " + encoderStatus + ", presentationTimeUs = " + bufferInfo.presentationTimeUs);
		if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			MediaFormat newFormat = videoCodec.getOutputFormat();
			RegCommonLog.D(String.format("output format changed. video format: %s", newFormat.toString()));
			videoTrackIndex = mediaMuxer.addTrack(newFormat);

			trackCount++;
			if (trackCount == 1) {
				RegCommonLog.D("started media muxer.");
				mediaMuxer.start();
				isMuxerStarted = true;
			}
		} else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
			RegCommonLog.D("no output from video encoder available");
		} else {
			ByteBuffer encoderOutputBuffer = getOutputBuffer(encoderStatus);
			if (encoderOutputBuffer != null) {
				// Narrows the buffer view to the encoded bytes, offset to offset+size, so
				// writeSampleData reads exactly that range.
				encoderOutputBuffer.position(bufferInfo.offset);
				encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);

				if (isMuxerStarted) {
					mediaMuxer.writeSampleData(videoTrackIndex, encoderOutputBuffer, bufferInfo);
				}

				// The buffer goes back to the codec whether or not it was written, so output slots
				// are always returned.
				videoCodec.releaseOutputBuffer(encoderStatus, false);

				encodedFrameCount++;
			}

			RegCommonLog.D("encoderOutputBuffer " + encoderStatus + " was null");
		}
	}

	/**
	 * Returns the first color format the encoder lists whose constant falls numerically between
	 * COLOR_FormatYUV420Planar and COLOR_FormatYUV420PackedSemiPlanar. It returns 0 when none
	 * matches, and SemiPlanar when no codec was selected.
	 */
	@SuppressWarnings("deprecation")
	private int getColorFormat(MediaCodecInfo mediaCodecInfo) {
		if (mediaCodecInfo == null) {
			return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
		}

		int format = 0;
		MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(VCODEC_MIME);
		for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
			int candidate = codecCapabilities.colorFormats[i];
			if (candidate >= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar &&
					candidate <= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar &&
					candidate >= 0) {
				format = candidate;
				logColorFormatName(format);
				break;
			}
		}

		return format;
	}

	private ByteBuffer getInputBuffer(int index) {
		return videoCodec.getInputBuffer(index);
	}

	private ByteBuffer getOutputBuffer(int index) {
		return videoCodec.getOutputBuffer(index);
	}

	/**
	 * Example: frame 30 gives 30 * 1000000 / 30 = 1000000 µs; the long ONE_SEC makes the product a
	 * long.
	 */
	private static long getPresentationTimeUsec(int frameIndex) {
		return frameIndex * ONE_SEC / FRAME_RATE;
	}

	/**
	 * Logs a name only for the five listed YUV420 constants; other values log nothing.
	 */
	private void logColorFormatName(int format) {
		switch (format) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				RegCommonLog.D("COLOR_FormatYUV420Planar");
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				RegCommonLog.D("COLOR_FormatYUV420PackedPlanar");
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				RegCommonLog.D("COLOR_FormatYUV420SemiPlanar");
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
				RegCommonLog.D("COLOR_FormatYUV420PackedSemiPlanar");
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
				RegCommonLog.D("COLOR_FormatYUV420Flexible");
				break;
			default:
				break;
		}
	}

	/**
	 * Walks the device codec list in order, skips decoders, and returns the first encoder whose
	 * supported types match mimeType ignoring case, or null if none does.
	 */
	private static MediaCodecInfo selectCodec(String mimeType) {
		int codecCount = MediaCodecList.getCodecCount();
		for (int i = 0; i < codecCount; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (!codecInfo.isEncoder()) {
				continue;
			}
			String[] types = codecInfo.getSupportedTypes();
			for (String type : types) {
				if (type.equalsIgnoreCase(mimeType)) {
					return codecInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Ignores frames when not started, as well as null frames and frames whose converted data is
	 * null, without counting them. addedFrameCount rises even when no input buffer freed within
	 * TIMEOUT_US, and the loop then calls encodeVideo until encodedFrameCount catches up.
	 */
	@Override
	protected void onAddFrame(VideoFrame videoFrame) {
		if (!isStarted) {
			RegCommonLog.D("already finished. can't add Frame");
			return;
		}

		if (videoFrame == null) {
			RegCommonLog.D("frame is null");
			return;
		}

		int index = videoCodec.dequeueInputBuffer(TIMEOUT_US);
		if (index >= 0) {
			byte[] frame = videoFrame.getVideoData();
			if (frame == null){
				return;
			}

			ByteBuffer inputBuffer = null;
			try {
				inputBuffer = getInputBuffer(index);
			} catch (IllegalStateException e) {
				RegCommonLog.E(e);
			}

			if (inputBuffer != null) {
				inputBuffer.clear();
				inputBuffer.put(frame);
				videoCodec.queueInputBuffer(index, 0, frame.length, totalPresentationTime, 0);

				// Example: a frame time of 0 adds 33333 µs (one frame at 30 fps), and a frame time
				// of 40 adds 40000 µs.
				long presentationNew = getPresentationCurrentFrame(videoFrame.getPresentationTime());
				totalPresentationTime = totalPresentationTime + presentationNew;
			}
		}

		addedFrameCount++;

		while (addedFrameCount > encodedFrameCount) {
			encodeVideo();
		}
	}

	/**
	 * Resets the counters and creates the codec by the selected name, or by type when none was
	 * selected. It configures the codec for encoding with the fixed rates and the chosen color
	 * format and starts it; the muxer is created last. Any exception releases the codec and leaves
	 * isStarted false, so later frames and onStop do nothing.
	 */
	@Override
	protected void onStart() {
		isStarted = true;
		addedFrameCount = 0;
		encodedFrameCount = 0;

		try {
			bufferInfo = new MediaCodec.BufferInfo();

			if (mediaCodecInfo != null) {
				videoCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
			} else {
				videoCodec = MediaCodec.createEncoderByType(VCODEC_MIME);
			}

			MediaFormat mediaFormat;
			// Horizontal mode passes height as the width argument and width as the height.
			if (isPhoneHorizontal) {
				mediaFormat = MediaFormat.createVideoFormat(VCODEC_MIME, getVideoHeight(), getVideoWidth());
			} else {
				mediaFormat = MediaFormat.createVideoFormat(VCODEC_MIME, getVideoWidth(), getVideoHeight());
			}
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
			videoCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			videoCodec.start();

			mediaMuxer = new MediaMuxer(getOutputFilePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		} catch (Exception e) {
			RegCommonLog.E(new RuntimeException("MediaMuxer creation failed", e));
			if (videoCodec != null) {
				videoCodec.release();
				videoCodec = null;
			}
			isStarted = false;
		}
	}

	@Override
	protected void onStop() {
		if (!isStarted) {
			return;
		}

		try {
			encodeVideo();

			// The codec and muxer are stopped and released if at least one frame was added;
			// otherwise the codec is stopped and both are released without stopping the muxer.
			// The codec is released before the muxer.
			if (addedFrameCount > 0) {
				RegCommonLog.D(String.format("Total frame count = %s", addedFrameCount));

				if (videoCodec != null) {
					videoCodec.stop();
					videoCodec.release();
					videoCodec = null;
					RegCommonLog.D("Release video codec");
				}

				if (mediaMuxer != null) {
					mediaMuxer.stop();
					mediaMuxer.release();
					mediaMuxer = null;
					RegCommonLog.D("Release media muxer");
				}
			} else {
				RegCommonLog.D("ot added any frame");
				if (videoCodec != null) {
					videoCodec.stop();
					videoCodec.release();
					videoCodec = null;
				}
				if (mediaMuxer != null) {
					mediaMuxer.release();
					mediaMuxer = null;
				}
			}

			isStarted = false;
			// Reset so the next format change after a new onStart adds a track and starts the new
			// muxer.
			trackCount = 0;
		} catch (Exception e) {
			RegCommonLog.E(e);
		}
	}

	public void setPhoneHorizontal(boolean phoneHorizontal) {
		isPhoneHorizontal = phoneHorizontal;
	}

	/**
	 * Converts a frame duration to microseconds by treating a nonzero value as milliseconds (times
	 * 1000); 0 falls back to 33333 µs, one frame at 30 fps.
	 */
	private static long getPresentationCurrentFrame(long presentationNew) {
		if (presentationNew == 0) {
			presentationNew = 33333L;
		} else {
			presentationNew = presentationNew * 1000;
		}
		return presentationNew;
	}
}
