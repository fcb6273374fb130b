package com.valvario.mobile.bud.framework;

import java.util.HashMap;

/**
 * <h1>ServiceLocator</h1>
 * <p>
 * Singleton class that should be instantiated in the Application class.
 * This will act as our DI container.
 * <p>
 */

public class ServiceLocator {

    private static ServiceLocator instance;
    private HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    /**
     * CONSTRUCTOR
     */
    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        // Lazy creation is not synchronized, so it must first be reached from one thread, such as
        // Application.onCreate.
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public final <T> void register(Class<?> serviceClass, Object manager) {
        // A second registration for the same class replaces the first.
        services.put(serviceClass, manager);
    }

    public final <T> T get(Class<T> serviceClass) {
        if (services.containsKey(serviceClass)) {
            // Unchecked cast; an object registered under a key it does not implement fails with
            // ClassCastException at the caller.
            return (T) services.get(serviceClass);
        } else {
            return null;
        }
    }

}
