// GPU stand-in of the test host (no part of the app): a Robolectric shadow of android.opengl.GLES20.
package com.symenia.games.big.brain.training.puzzle.host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

/**
 * GPU stand-in for the test host (no part of the app): GLES20 calls draw nothing under Robolectric; this shadow
 * reports shaders compiled and programs linked, and answers the strings libGDX reads.
 */
@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : name == GLES20.GL_EXTENSIONS ? "" : "stand-in";
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }
}
