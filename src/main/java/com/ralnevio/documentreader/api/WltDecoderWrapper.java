/*
 * Calls the decodeWTLtoImage(String) method of the WLTDecoder class, which is looked up by name at
 * runtime. It returns the decoded String, or null when the class is absent.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.common.references.ReferenceManager;

import java.lang.reflect.Method;

class WltDecoderWrapper {

    protected static String decodeWTLtoImage(String wltData){
        Class<?> wltDecoderClass = null;

        try {
            wltDecoderClass = Class.forName("com.ralnevio.wltdecoder.WLTDecoder");
        } catch (ClassNotFoundException e) {
            DocumentReader.Instance().LOG.d("WLTDecoder is absent. You should include WLTDecoder to your project.");
            return null;
        }

        Method method;
        method = ReferenceManager.getExecutionCallbackMethod(wltDecoderClass, "decodeWTLtoImage", new Class[]{String.class});
        Object imageStringObject = ReferenceManager.executeCallback(wltDecoderClass, method, wltData);
        // A non-String result, including null, becomes null, which `wltToBtm` reports as command
        // 1.
        if(imageStringObject instanceof String)
            return (String) imageStringObject;
        return null;
    }
}
