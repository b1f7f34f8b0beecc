// Stand-in for a radio vendor device SDK's proxy factory: wraps a manager implementation and refuses methods the device model doesn't support.
package com.dream.api.utils;

import com.dream.api.infc.LimitDevice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyFactory {
    public static ProxyFactory newInstance() {
        return new ProxyFactory();
    }

    public <T> T getProxyManager(String implName, Class<T> infc) {
        try {
            return getProxyManager(Class.forName(implName).newInstance(), infc);
        } catch (ReflectiveOperationException e) {
            throw new SDKException(String.format("%s is not support current mode %s", infc.getSimpleName(), PropUtil.getDeviceMode()));
        }
    }

    public <T> T getProxyManager(final Object impl, Class<T> infc) {
        return infc.cast(Proxy.newProxyInstance(infc.getClassLoader(), new Class<?>[]{infc}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                LimitDevice limit = method.getAnnotation(LimitDevice.class);
                if (limit != null && !PropUtil.isSupport(limit.value())) {
                    throw new SDKException(String.format("%s method is not support current mode %s", method.getName(), PropUtil.getDeviceMode()));
                }
                try {
                    return method.invoke(impl, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }));
    }
}
