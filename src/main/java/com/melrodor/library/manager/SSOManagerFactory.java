/*
 * Hands out the shared SSO manager, which is always the SSOManagerV2 singleton.
 */
package com.melrodor.library.manager;

public class SSOManagerFactory {
	public static BaseSSOManager getInstance() {
		return SSOManagerV2.getInstance();
	}
}
