/*
 * Speech interface whose methods all do nothing: enable and speaking report false.
 */
package com.jallanix.common.framework;

public class GenSpeech {
	public static boolean enable() {
		return false;
	}

	public static boolean speaking() {
		return false;
	}

	public static void speak(String text, Runnable command) {
	}

	public static void stop() {
	}
}
