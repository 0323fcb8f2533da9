/*
 * Startup hook GenApp calls under the Aqua look; its body is empty.
 */
package com.jallanix.common.framework;

public class GenApple {
	public static void createApplication(IApple app) {
	}
}
