/*
 * Bridges the reader API to a separately packaged core by calling core methods by name through
 * ReferenceManager instead of direct calls. initializeCoreWrapper has to run first: the
 * constructor invokes the core's init method and fails on a null reply, and getInstance returns
 * null until then. Each command fetches the native wrapper object, resolves the named method
 * against exact argument types and passes values through. Along the way it converts API
 * certificates and images into the core's own classes and wraps a sender callback between the two
 * sides.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.references.ReferenceManager;
import com.ralnevio.core.NativeWrapper;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

class CoreWrapper {
    /**
     * Single shared instance. It is null until initializeCoreWrapper succeeds and null again after
     * deinit, so getInstance returns null outside that window.
     */
    private static CoreWrapper coreWrapper;
    private final String CLASS_NATIVE_WRAPPER = "com.ralnevio.core.NativeWrapper";

    private CoreWrapper() {
        // Calls the core's init method by name with no target object. A null reply is treated as
        // an incompatible core and aborts construction, so the singleton stays unset.
        if (ReferenceManager.executeCallback(null,
                ReferenceManager.getExecutionCallbackMethod(NativeWrapper.class, CoreCommands.METHOD_INIT_NATIVE_WRAPPER)) == null) {
            throw new NullPointerException("Core was not initialized. API and Core versions are not compatible");
        }
    }

    /**
     * Fetched again on every call rather than cached, so each command goes to whatever native
     * wrapper the core returns at that moment; a null result throws.
     */
    private Object getNativeWrapper() {
        Object res = ReferenceManager.executeCallback(null, ReferenceManager.getExecutionCallbackMethod(NativeWrapper.class, CoreCommands.METHOD_GET_NATIVE_WRAPPER));
        if (res == null) {
            throw new NullPointerException("API and Core versions are not compatible");
        }
        return res;
    }

    protected static void initializeCoreWrapper() {
        DocumentReader.Instance().LOG.d("initializeCoreWrapper");
        // Creates the instance only once; later calls keep the existing one until deinit clears
        // it.
        if (coreWrapper == null) {
            coreWrapper = new CoreWrapper();
        }
    }

    public static void deinit() {
        DocumentReader.Instance().LOG.d("deinit wrapper");
        coreWrapper = null;
    }

    public static CoreWrapper getInstance() {
        return coreWrapper;
    }

    /**
     * Builds the core's own PKDCertificate by reflection and copies every public non-final field
     * of cert into the core field with the same name. Fields the core class lacks or refuses are
     * logged and skipped. A failed instantiation yields null.
     */
    static Object convertPKDCertificateToCoreObject(PKDCertificate cert) {
        Object aCore;
        try {
            aCore = getCorePKDCertificateClass().newInstance();
        } catch (InstantiationException e) {
            DocumentReader.Instance().LOG.d(e);
            aCore = null;
        } catch (IllegalAccessException e) {
            DocumentReader.Instance().LOG.d(e);
            aCore = null;
        }

        if (aCore != null) {
            for (Field field : cert.getClass().getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    try {
                        getCorePKDCertificateClass().getField(field.getName()).set(aCore, field.get(cert));
                    } catch (IllegalAccessException e) {
                        DocumentReader.Instance().LOG.d(e);
                    } catch (NoSuchFieldException e) {
                        DocumentReader.Instance().LOG.d(e);
                    }
                }
            }
        }
        return aCore;
    }

    /**
     * Looks the core class up by name on each call; logs and returns null when it is absent.
     */
    static Class getCorePKDCertificateClass() {
        Class klass = null;
        try {
            klass = Class.forName("com.ralnevio.core.PKDCertificate");
        } catch (ClassNotFoundException e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return klass;
    }

    /**
     * Registers send with the core as an Object-to-Object callback. Each core payload is wrapped
     * in a RequestResponseData and passed to send, and the payload of its reply is handed back to
     * the core.
     */
    void SetSender(final DataTransceiver send) {
        final Object nativeWrapper = getNativeWrapper();
        ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_SET_SENDER, Object.class), new Object[]{new DataTransceiverWrapper() {
            @Override
            public Object send(Object data) {
                RequestResponseData reqData = new RequestResponseData();
                reqData.setRequestResponse(data);
                RequestResponseData responseData = send.send(reqData);
                return responseData.getRequestResponse();
            }
        }});
    }

    public void setEnableLogs(boolean isEnableLogs) {
        Object nativeWrapper = getNativeWrapper();
        ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_SET_ENABLE_LOGS, boolean.class), isEnableLogs);
    }

    /**
     * Same call with no Context.
     */
    String Process(int scenario, byte[] date, String extPT) {
        return Process(null, scenario, date, extPT);
    }

    String Process(Context context, int scenario, byte[] date, String extPT) {
        Object nativeWrapper = getNativeWrapper();
        return (String) ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_PROCESS, Context.class, int.class, byte[].class, String.class), context, scenario, date, extPT);
    }

    /**
     * Converts each CoreImageData into the core's image-result object and calls the core Process
     * variant that takes images instead of raw bytes; the Context and the trailing byte[] are
     * passed as null.
     */
    String Process(int scenario, @NonNull CoreImageData[] images, String extPT) {
        Class<?> imageResultClass = CoreImageData.getImageResultClass();
        // The array is created with the core's image-result element type because the method lookup
        // uses its runtime class as the parameter type, which a plain Object[] would not match.
        Object imageResultsForCore = java.lang.reflect.Array.newInstance(imageResultClass, images.length);
        for (int i = 0; i < images.length; i++) {
            CoreImageData id = images[i];
            java.lang.reflect.Array.set(imageResultsForCore, i, id.getImageResult());
        }
        Object nativeWrapper = getNativeWrapper();
        return (String) ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_PROCESS, Context.class, int.class, imageResultsForCore.getClass(), String.class, byte[].class), null, scenario, imageResultsForCore, extPT, null);
    }

    String ReadRFID(String extPT) {
        Object nativeWrapper = getNativeWrapper();
        return (String) ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_READ_RFID, String.class), extPT);
    }

    void AddPKDCertificates(@NonNull List<PKDCertificate> certificates) {
        // Typed array of the core certificate class, so pkdCertificates.getClass() matches the
        // core method's parameter; an element is null wherever conversion failed.
        final Object pkdCertificates = Array.newInstance(getCorePKDCertificateClass(), certificates.size());

        for (int i = 0; i < certificates.size(); i++) {
            PKDCertificate cert = certificates.get(i);
            Array.set(pkdCertificates, i, CoreWrapper.convertPKDCertificateToCoreObject(cert));
        }
        Object nativeWrapper = getNativeWrapper();
        ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_ADD_PKD_CERTIFICATES, pkdCertificates.getClass()), pkdCertificates);
    }

    void ClearPKDCertificates() {
        Object nativeWrapper = getNativeWrapper();
        ReferenceManager.executeCallback(nativeWrapper, ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_CLEAR_PKD_CERTIFICATES));
    }

    /**
     * Names of core methods resolved by reflection; each one has to match the core's method name
     * exactly.
     */
    static class CoreCommands {
        static final String METHOD_SET_ENABLE_LOGS = "setEnableLogs";
        static final String METHOD_SET_SENDER = "SetSender";
        static final String METHOD_INIT_NATIVE_WRAPPER = "initNativeWrapper";
        static final String METHOD_GET_NATIVE_WRAPPER = "getNativeWrapper";
        static final String METHOD_READ_RFID = "ReadRFID";
        static final String METHOD_PROCESS = "Process";
        static final String METHOD_ADD_PKD_CERTIFICATES = "AddPKDCertificates";
        static final String METHOD_CLEAR_PKD_CERTIFICATES = "ClearPKDCertificates";
    }

    @Keep
    public interface DataTransceiver {
        RequestResponseData send(RequestResponseData data);
    }

    /**
     * Type of the callback handed to the core; payloads cross it as plain Objects and are wrapped
     * and unwrapped in SetSender.
     */
    @Keep
    interface DataTransceiverWrapper {
        Object send(Object data);
    }
}
