/*
 * Looks up public methods by name and parameter types through reflection and invokes them, logging
 * and returning null instead of throwing on failure. Callers first get a Method from either lookup
 * overload. They then pass it, with the target and arguments, to executeCallback.
 */
package com.ralnevio.common.references;

import com.ralnevio.common.utils.RegCommonLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReferenceManager {

    /**
     * Returns null for a null method, for a failed call and for a void method, so a null result
     * alone does not show whether the call ran.
     */
    public static Object executeCallback(Object object, Method method, Object ...params) {
        if (method == null) {
            RegCommonLog.E("Execution method cannot be called, because method is null");
            return null;
        }
        try {
            return method.invoke(object, params);
        } catch (IllegalAccessException e) {
            return returnNullWithError(method, e.getMessage());
        } catch (InvocationTargetException e) {
            return returnNullWithError(method, e.getMessage());
        }
    }

    public static Method getExecutionCallbackMethod(Class<?> classRef, String callbackName, Class<?> ...params) {
        if (classRef == null) {
            RegCommonLog.E("Execution method cannot be called, because source class is null");
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, so a private or
            // protected callback is reported as missing.
            return classRef.getMethod(callbackName, params);
        } catch (NoSuchMethodException e) {
            RegCommonLog.E("Make sure that called method '" + callbackName + "' is implemented for class '" + classRef.getName() + "'");
        }
        return null;
    }

    public static Method getExecutionCallbackMethod(Object object, String callbackName, Class<?> ...params) {
        if (object == null) {
            RegCommonLog.E("Execution method cannot be called, because source object is null");
            return null;
        }
        try {
            // The class is looked up again by name, which can fail with ClassNotFoundException
            // when that name is not visible to this class's loader.
            Class<?> classRef = Class.forName(object.getClass().getName());
            return getExecutionCallbackMethod(classRef, callbackName, params);
        } catch (ClassNotFoundException e) {
            RegCommonLog.E("Make sure that called method '" + callbackName + "' is implemented for class '" + object.getClass().getName() + "'");
            return null;
        }
    }

    private static Object returnNullWithError(Method method, String errorMessage) {
        RegCommonLog.E("Callback '" + method + "' method has not been called, error:  '" + errorMessage);
        return null;
    }
}
