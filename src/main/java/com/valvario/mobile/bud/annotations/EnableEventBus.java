package com.valvario.mobile.bud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When attached to an {@link com.valvario.mobile.bud.common.BaseActivity} implementation, 
 * an interface to enable an activity to receive events from the event bus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableEventBus {
}
