// Stand-in for Google Play services (common.api): names a Play services API to add to a GoogleApiClient.
package com.google.android.gms.common.api;

/**
 * This class is not generic, unlike the library's Api<O>.
 */
public final class Api {
}
