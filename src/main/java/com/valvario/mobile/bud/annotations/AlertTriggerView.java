/*
 * Marker annotation for types, kept at runtime so reflection can detect its presence.
 */
package com.valvario.mobile.bud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AlertTriggerView {
}
