/*
 * Returns the raw bytes of an asset that is located by two string arguments.
 */
package com.prisarix.game.puzzlelover.core;

public interface AssetReader {
    byte[] readBytes(String string, String path);
}
