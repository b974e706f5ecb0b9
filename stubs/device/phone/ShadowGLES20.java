// Phone stand-in (test classpath): the GL driver, as a Robolectric shadow of android.opengl.GLES20.
package phone;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Minimal fake GL driver: just enough for libGDX ShaderProgram / Texture / Mesh to "succeed". */
@Implements(GLES20.class)
public class ShadowGLES20 {
    static final AtomicInteger ids = new AtomicInteger(1);
    public static final AtomicInteger calls = new AtomicInteger();

    @Implementation protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0";
            case GLES20.GL_EXTENSIONS: return "";
            default: return "robolectric";
        }
    }
    @Implementation protected static int glCreateShader(int type) { calls.incrementAndGet(); return ids.getAndIncrement(); }
    @Implementation protected static int glCreateProgram() { calls.incrementAndGet(); return ids.getAndIncrement(); }
    /**
     * Any query other than compile status reads 0 here, including the info log length, which a
     * real driver reports from its actual log.
     */
    @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }
    @Implementation protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? 1 : 0;
    }
    @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
    @Implementation protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? 1 : 0;
    }
    @Implementation protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) textures[offset + i] = ids.getAndIncrement();
    }
    @Implementation protected static void glGenTextures(int n, IntBuffer textures) {
        for (int i = 0; i < n; i++) textures.put(textures.position() + i, ids.getAndIncrement());
    }
    @Implementation protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ids.getAndIncrement();
    }
    @Implementation protected static void glGenBuffers(int n, IntBuffer buffers) {
        for (int i = 0; i < n; i++) buffers.put(buffers.position() + i, ids.getAndIncrement());
    }
    /**
     * Draws nothing and only counts the call, where a real driver would render.
     */
    @Implementation protected static void glDrawElements(int mode, int count, int type, int offset) { calls.incrementAndGet(); }
    @Implementation protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) { calls.incrementAndGet(); }
}
