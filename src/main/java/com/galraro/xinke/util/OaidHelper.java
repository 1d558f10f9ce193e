package com.galraro.xinke.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Reads the device's OAID through the MSA (移动安全联盟) SDK when the app carries it. The SDK is
 * looked up by reflection, so the app builds and runs without it: when it is absent, the updater
 * is told "" at once.
 */
public class OaidHelper {
    private static final String TAG = "OaidHelper";
    private static final String SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    private static final String SDK_INIT = "InitSdk";

    /** The SDK was found and its initialisation was called; its own code is returned instead. */
    public static final int RESULT_OK = 0;
    /** The MSA SDK is not in the app. */
    public static final int RESULT_SDK_ABSENT = -1;
    /** The SDK is there, but calling it failed. */
    public static final int RESULT_CALL_ERROR = -2;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Starts the OAID request. The id arrives through the updater, possibly later and on another
     * thread; "" means no id could be had. The return value is the SDK's own result code, or one of
     * the RESULT_ codes above.
     */
    public int CallFromReflect(Context context) {
        return callSdk(context, SDK_HELPER);
    }

    /** CallFromReflect with the SDK helper's class named, so a test can stand in for the SDK. */
    int callSdk(Context context, String helperClassName) {
        Class<?> helper;
        try {
            helper = Class.forName(helperClassName);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.d(TAG, "MSA SDK not present");
            report("");
            return RESULT_SDK_ABSENT;
        }
        try {
            Method init = findInit(helper);
            if (init == null) {
                report("");
                return RESULT_CALL_ERROR;
            }
            Class<?> listenerType = init.getParameterTypes()[2];
            Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(),
                    new Class<?>[]{listenerType}, new SupplierHandler());
            Object result = init.invoke(null, context, true, listener);
            return result instanceof Integer ? (Integer) result : RESULT_OK;
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
            Log.e(TAG, "MSA SDK call failed", e);
            report("");
            return RESULT_CALL_ERROR;
        }
    }

    /** The static InitSdk(Context, boolean, listener interface) of the SDK helper. */
    private static Method findInit(Class<?> helper) {
        for (Method m : helper.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (SDK_INIT.equals(m.getName()) && Modifier.isStatic(m.getModifiers()) && p.length == 3
                    && p[0] == Context.class && p[1] == boolean.class && p[2].isInterface()) {
                return m;
            }
        }
        return null;
    }

    private void report(String oaid) {
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(oaid == null ? "" : oaid);
        }
    }

    /**
     * Stands for the SDK's listener. Whatever its callback is called, it takes the id from the
     * argument that offers getOAID().
     */
    private class SupplierHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "OaidHelper.listener";
                }
            }
            String oaid = "";
            if (args != null) {
                for (Object arg : args) {
                    String id = readOaid(arg);
                    if (id != null) {
                        oaid = id;
                        break;
                    }
                }
            }
            report(oaid);
            return null;
        }

        private String readOaid(Object supplier) {
            if (supplier == null || supplier instanceof Boolean) {
                return null;
            }
            try {
                Method getOaid = supplier.getClass().getMethod("getOAID");
                // The supplier's class may be a hidden implementation of the SDK's interface.
                getOaid.setAccessible(true);
                Object id = getOaid.invoke(supplier);
                return id == null ? "" : id.toString();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
    }
}
