/*
 * Empty listener type; adapters only check it for null before logging.
 */
package com.synovan.interstitial;

public interface MediationListener {
}
