/*
 * An empty interface that declares nothing for implementers to provide.
 */
package com.valvario.mobile.bud.dashboard;

public interface FragmentViewCreatedListener
{
}
