package com.valvario.mobile.bud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When attached to an {@link com.valvario.mobile.bud.common.BaseActivity} implementation, 
 * an interface which describes an activity's handling of fragments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ActivityFragmentContent {
	/**
	 * @return The id of the view that holds the activity's fragments.
	 */
	public int containerId();
}
