package app.core;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's AndroidGraphics asks EGL whether an OpenGL ES 2 config exists before it builds its GLSurfaceView.
 * Under Robolectric EGL is javax.microedition.khronos.egl.EGLContext -> com.google.android.gles_jni.EGLImpl,
 * which Robolectric neither acquires nor instruments (javax.* is loaded by the parent class loader), so its
 * native static init throws UnsatisfiedLinkError. Shadowing the libGDX check is the smallest fix.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
