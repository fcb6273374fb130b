package com.valvario.mobile.bud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When attached to a {@link com.valvario.mobile.bud.common.BaseFragment BaseFragment} implementation, 
 * an interface which describes a fragment's view content.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface FragmentContentView {
	/**
	 * @return The layout Id of this FragmentContentView.
	 */
	public int viewId();
}
