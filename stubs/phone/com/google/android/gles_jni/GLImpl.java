// Phone stand-in (tests and the start command only): Android's native GL10 binding cannot load under
// Robolectric. Nothing draws here; the runner hands libGDX a no-op GL20 of its own.
package com.google.android.gles_jni;

public class GLImpl implements javax.microedition.khronos.opengles.GL {
}
