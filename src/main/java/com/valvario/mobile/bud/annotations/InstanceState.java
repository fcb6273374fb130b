package com.valvario.mobile.bud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attach this annotation to {@link com.valvario.mobile.bud.common.BaseActivity Activity}
 * or {@link com.valvario.mobile.bud.common.BaseFragment Fragment} instance variables to
 * have them saved and restored with the instance state.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstanceState {}
