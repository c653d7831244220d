// Stand-in for the maker's native level decryptor (com.robining.modules.safe.NativeLib), which is not
// rebuilt. It returns the data unchanged and reads no key: the shipped level text is plain UTF-8 under
// Base64.
package com.robining.modules.safe;

public final class NativeLib {
    public static byte[] decrypt(byte[] data, byte[] key) {
        return data;
    }
}
