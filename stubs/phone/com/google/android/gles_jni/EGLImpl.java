// Phone stand-in (tests and the start command only): replaces Android's native EGL binding, whose
// static init (_nativeClassInit) cannot run under Robolectric. No GL surface ever exists here: every
// call succeeds and eglChooseConfig reports one config, so libGDX's Android backend can start.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EGLImpl implements EGL11 {
    private final EGLDisplay display = new EGLDisplay() { };
    private final EGLSurface surface = new EGLSurface() { };
    private final EGLConfig config = new EGLConfig() { };
    private final EGLContext context = new EGLContext() {
        @Override
        public GL getGL() {
            return new GLImpl();
        }
    };

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // Attributes are ignored and count is set to 1 even when configs is null, whereas real EGL
        // lists only the configs that match the attribute list.
        if (configs != null && size > 0) configs[0] = config;
        if (count != null) count[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Each attribute reads 8 except depth, which reads 16, whatever config is passed; real EGL
        // reports that config's own value.
        value[0] = attribute == EGL_DEPTH_SIZE ? 16 : 8;
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
    @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return context; }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return surface; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return surface; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return surface; }
    @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    @Override public EGLContext eglGetCurrentContext() { return context; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return display; }
    @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    @Override public boolean eglInitialize(EGLDisplay d, int[] version) {
        if (version != null && version.length >= 2) { version[0] = 1; version[1] = 4; }
        return true;
    }
    @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    /**
     * Writes nothing into value, unlike real EGL, which fills it with the queried attribute.
     */
    @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    @Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    @Override public boolean eglTerminate(EGLDisplay d) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
