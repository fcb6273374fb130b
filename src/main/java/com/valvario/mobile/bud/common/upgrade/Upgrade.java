/*
 * A generic marker with no methods, where T names the data an upgrade targets.
 */
package com.valvario.mobile.bud.common.upgrade;

public interface Upgrade<T> {

}
