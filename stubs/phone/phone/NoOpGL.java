// Phone stand-in (tests and the start command only): a GL that draws nothing. Robolectric has no
// GPU; this answers the queries libGDX makes (shaders compile and link, ids are handed out,
// framebuffers are complete) and returns defaults for everything else.
package phone;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

final class NoOpGL {
    private static final AtomicInteger ids = new AtomicInteger(1);

    static final GL20 GL20 = (GL20) Proxy.newProxyInstance(NoOpGL.class.getClassLoader(), new Class<?>[]{GL20.class}, NoOpGL::answer);
    static final GL10 GL10 = (GL10) Proxy.newProxyInstance(NoOpGL.class.getClassLoader(), new Class<?>[]{GL10.class}, NoOpGL::answer);

    private NoOpGL() {
    }

    private static Object answer(Object proxy, java.lang.reflect.Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "glGetString":
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
            case "glGetIntegerv":
            case "glGetShaderiv":
            case "glGetProgramiv":
                // For glGetIntegerv the name is args[0]. For glGetShaderiv and glGetProgramiv it
                // is args[1], so compile and link status read 1 for any shader, unlike real GL.
                int pname = (Integer) (args[1] instanceof Integer ? args[1] : args[0]);
                int value = pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096
                        : pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0;
                Object out = args[args.length - 1];
                if (out instanceof IntBuffer) ((IntBuffer) out).put(0, value);
                else if (args[1] instanceof int[]) ((int[]) args[1])[(Integer) args[2]] = value;
                return null;
            case "glGetUniformLocation":
            case "glGetAttribLocation":
                return 1;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog":
                return "";
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers":
                if (args.length == 2 && args[1] instanceof IntBuffer) {
                    IntBuffer buffer = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.getAndIncrement());
                } else if (args.length == 3 && args[1] instanceof int[]) {
                    for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = ids.getAndIncrement();
                }
                return null;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        // Any other glGen or glCreate call gets a fresh id, and other queries give 0 or false
        // rather than real GL state.
        if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.getAndIncrement() : 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == String.class) return "";
        return null;
    }
}
