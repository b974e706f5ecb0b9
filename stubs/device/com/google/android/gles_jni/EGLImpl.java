// Phone stand-in (test classpath): pure-Java EGL, see below.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test-classpath replacement for android-all's EGLImpl (whose methods are JNI natives).
 * javax.* is never acquired by Robolectric's sandbox, so javax.microedition.khronos.egl.EGLContext
 * is loaded by the app class loader from android-all and its `new EGLImpl()` is not instrumented:
 * the real one throws UnsatisfiedLinkError in _nativeClassInit. test-classes precede android-all on
 * the surefire classpath, so this pure-Java fake wins. Reports one GLES2-capable config.
 */
public class EGLImpl implements EGL10 {
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        if (num != null && num.length > 0) num[0] = 1;
        if (configs != null && configs.length > 0) configs[0] = new EGLConfig() {};
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return EGL10.EGL_NO_CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] v) { v[0] = 0; return true; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) { if (num != null) num[0] = 0; return true; }
    public EGLContext eglGetCurrentContext() { return EGL10.EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return EGL10.EGL_NO_DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int which) { return EGL10.EGL_NO_SURFACE; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL10.EGL_NO_DISPLAY; }
    public int eglGetError() { return EGL10.EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] v) { if (v != null && v.length >= 2) { v[0] = 1; v[1] = 4; } return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface dr, EGLSurface rd, EGLContext c) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] v) { return true; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] v) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
