/*
 * Loads the native library core when the class initializes, and Base64-decodes both inputs before
 * passing them to its native decryptX.
 */
package com.prisarix.game.puzzlelover;

import android.util.Base64;

public class NativeCore {
	static {
		System.loadLibrary("core");
	}

	/**
	 * Calling it forces class initialization.
	 */
	public static void initialize() {
		// dummy
	}

	public static byte[] decryptFromBase64(String encrypted, String key) {
		byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		return decryptX(encryptedBytes, keyBytes);
	}

	public static native byte[] decryptX(byte[] msg, byte[] key);
}
