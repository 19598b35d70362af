// Test-only replacement of android-all's EGLContextImpl, which builds a native GLImpl: under
// Robolectric no GL context exists, so it holds none.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    public GL getGL() {
        return null;
    }
}
