// Phone stand-in (test classpath): pure-Java EGL context, see below.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Test-classpath replacement: android-all's version does `new GLImpl()` (JNI natives) from EGL10.<clinit>. */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    public EGLContextImpl(long ctx) { mEGLContext = ctx; }
    @Override public GL getGL() { return null; }
    @Override public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }
    @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
