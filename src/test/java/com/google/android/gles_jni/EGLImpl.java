// Test-only replacement of android-all's EGLImpl, whose methods are native: under Robolectric it
// reports one config, so libGDX's GL 2.0 check passes and MainActivity can start. Nothing is drawn.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Answers EGL10 with fixed results and keeps no state. Getting a display, initializing,
 * terminating and choosing a config report success. Every call that would create, destroy, query,
 * copy, swap or wait gives back null or false. The error query reports success, so a caller
 * checking for errors after a false result finds no error code.
 */
public class EGLImpl implements EGL10 {
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // Only count[0] is written, set to one; the configs array keeps whatever it held. A caller
        // therefore sees one matching config, and a count array of length zero would throw.
        count[0] = 1;
        return true;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        // A new display object with handle 1 is built on each call, so two calls do not return the
        // same instance.
        return new EGLDisplayImpl(1);
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        // Reports success without writing a version into the array, so the caller's version values
        // stay as they were.
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return false;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        // No context is ever made; anything that uses the returned context gets null.
        return null;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return null;
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return null;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return null;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return false;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return false;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return false;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return false;
    }

    public EGLContext eglGetCurrentContext() {
        // There is never a current context, display or surface; these three queries all return
        // null.
        return null;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return null;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return null;
    }

    public int eglGetError() {
        // EGL_SUCCESS is returned even after calls that reported false, so a loop that checks the
        // error code never stops on a failure.
        return EGL_SUCCESS;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return false;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return null;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return false;
    }

    public boolean eglReleaseThread() {
        return false;
    }

    public boolean eglWaitGL() {
        return false;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return false;
    }
}
