package com.ralnevio.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.ralnevio.core.utils.RegulaLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Internal!!!
 * THIS CLASS IS INTERNAL
 */
@Keep
@SuppressWarnings("ALL")
public class NativeWrapper {

	private final String DEBUG = NativeWrapper.class.getSimpleName();

	/**
	 * Returns null if the call could not be made or the callback threw. Other reflection
	 * exceptions propagate.
	 */
	private Object executeCallback(Object handler, Method method, Object... objects) {
		Object handledObject = null;
		try {
			handledObject = method.invoke(handler, objects);
		} catch (IllegalAccessException ignore) {
			RegulaLog.d(DEBUG, "callback method has not been called: " + ignore.getMessage());
		} catch (InvocationTargetException ignore) {
			RegulaLog.d(DEBUG, "callback method has not been called: " + ignore.getMessage());
		}
		return handledObject;
	}

	/**
	 * getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
	 * ones. A missing class or method is reported as a NullPointerException.
	 */
	private Method getExecutionCallbackMethod(Object object, String name, Class<?>... classes) {
		try {
			Class<?> aClass = Class.forName(object.getClass().getName());
			return aClass.getDeclaredMethod(name, classes);
		} catch (ClassNotFoundException e) {
			throw new NullPointerException("Make sure that class '" + object.getClass().getName() + "' is exist");
		} catch (NoSuchMethodException e) {
			throw new NullPointerException("Make sure that called method '" + name + "' is implemented");
		}
	}

	/**
	 * Get called native wrapper
	 *
	 * @return {@link com.ralnevio.core.NativeWrapper}
	 */
	public static NativeWrapper getNativeWrapper() {
		// Null until initNativeWrapper has succeeded.
		return instance;
	}

	private static NativeWrapper instance;

	/**
	 * Load the native library
	 *
	 * @return true if the library was loaded
	 */
	private boolean init() {
		// Throwable is caught because a failed load throws UnsatisfiedLinkError, which is an
		// Error.
		try {
			System.loadLibrary("AndroidSdk");
			RegulaLog.d(DEBUG, "Native wrapper created v.7.7.13549");
			return true;
		} catch (Throwable e) {
			RegulaLog.d(DEBUG, "NativeWrapper creating failed!");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Create Wrapper
	 *
	 * @return Wrapper
	 */
	public static NativeWrapper initNativeWrapper() {
		// The instance is kept only if the library loaded. After a failure this returns null, and
		// the next call tries again.
		if (instance == null) {
			instance = new NativeWrapper();
			if (!instance.init()) {
				instance = null;
			}
		}
		return instance;
	}

	/**
	 * Add PKD Certificates
	 *
	 * @param pKDCertificates Array of {@link com.ralnevio.core.PKDCertificate}
	 */
	public void AddPKDCertificates(PKDCertificate[] pKDCertificates) {
		addPKDCertificates(pKDCertificates);
	}

	private native void addPKDCertificates(PKDCertificate[] pKDCertificates);

	/**
	 * Clear PKD Certificates Array
	 */
	public void ClearPKDCertificates() {
		clearPKDCertificates();
	}

	private native void clearPKDCertificates();

	/**
	 * Get document images array
	 *
	 * @param context Context
	 * @return Array of Bitmaps
	 */
	public Bitmap[] GetDocumentImages(Context context) {
		// Only Exception is caught here, so Errors from the native call propagate. The Process
		// methods catch Throwable instead.
		Bitmap[] documentImages = null;
		try {
			documentImages = getDocumentImages(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return documentImages;
	}

	private static native Bitmap[] getDocumentImages(Context context);

	/**
	 * Get image
	 *
	 * @param context Context
	 * @return bitmap
	 */
	public Bitmap GetImageResults(Context context) {
		Bitmap imageResults = null;
		try {
			imageResults = getImageResults(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageResults;
	}

	private static native Bitmap getImageResults(Context context);

	/**
	 * Get RichDocumentImages
	 *
	 * @param context Context
	 * @return received results {@link com.ralnevio.core.ImageResult}
	 */
	public ImageResult[] GetRichDocumentImages(Context context) {
		ImageResult[] richDocumentImages = null;
		try {
			richDocumentImages = getRichDocumentImages(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return richDocumentImages;
	}

	private static native ImageResult[] getRichDocumentImages(Context context);

	/**
	 * Process
	 *
	 * @param context Context
	 * @param command command
	 * @param bytes received bytes
	 * @param s received string
	 * @return processed response {@link String}, or null on failure
	 */
	public String Process(Context context, int command, byte[] bytes, String s) {
		try {
			return process(context, command, bytes, s);
		} catch (Throwable ignore) {
			RegulaLog.d(DEBUG, "Failed on command:" + command);
			ignore.printStackTrace();
		}
		return null;
	}

	private static native String process(Context context, int i, byte[] bytes, String s);

	/**
	 * Process
	 *
	 * @param context Context
	 * @param command command
	 * @param imageResults arguments of {@link com.ralnevio.core.ImageResult}
	 * @param s String argument
	 * @param bytes bytes array
	 * @return processed response {@link String}, or null on failure
	 */
	public String Process(Context context, int command, ImageResult[] imageResults, String s, byte[] bytes) {
		try {
			return processImgContainer(context, command, imageResults, s, bytes);
		} catch (Throwable ignore) {
			RegulaLog.d(DEBUG, "Failed on command:" + command);
			ignore.printStackTrace();
		}
		return null;
	}

	private static native String processImgContainer(Context context, int i, ImageResult[] imageResultArray, String s, byte[] bytes);

	/**
	 * Read rfid
	 *
	 * @param s request string
	 */
	public String ReadRFID(String s) {
		return readRfid(s);
	}

	private native String readRfid(String s);

	/**
	 * Set object for callback results
	 *
	 * @param o Object
	 */
	public void SetSender(Object o) {
		// The callback object must declare send(Object). The method is looked up again on every
		// call, so a missing method fails at send time, not here.
		setSender(new RequestResponseTransceiver(o));
	}

	private native void setSender(RequestResponseTransceiver requestResponseTransceiver);

	public void setEnableLogs(boolean isEnableLog) {
		// Static flag, so it changes logging for every user of RegulaLog.
		RegulaLog.isEnableLog = isEnableLog;
	}

	/**
	 * Kept from shrinking and renaming so that native code can still find this class and its send
	 * method.
	 */
	@Keep
	private class RequestResponseTransceiver {
		RequestResponseTransceiver(Object o) {
			callback = o;
		}

		Object callback;

		RequestResponse send(RequestResponse requestResponse) {
			return (RequestResponse) executeCallback(callback,
					getExecutionCallbackMethod(callback, "send", Object.class), requestResponse);
		}
	}
}
