/*
 * Builds one GL program from fixed sources that place each vertex by uMVPMatrix and colour each
 * fragment from sTexture at the interpolated coordinate. The constructor compiles, attaches and
 * links the shaders, then stores the attribute and uniform locations in public fields. use() has
 * to come before the uniform is set, since glUniform calls write to the current program. Errors
 * are only logged under TAG, never thrown.
 */
package org.nortavo.livewallpapertulips.common;

import android.util.Log;

import static android.opengl.GLES20.*;

/**
 * A plain textured shader: position and texture coordinate attributes, an MVP matrix, no lighting.
 */
public class DummyShader {
	private static final String TAG = "DummyShader";

	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;\n"
			+ "attribute vec4 aPosition;\n"
			+ "attribute vec2 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "void main() {\n"
			+ "  gl_Position = uMVPMatrix * aPosition;\n"
			+ "  vTextureCoord = aTextureCoord;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform sampler2D sTexture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
			+ "}\n";

	private final int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;
	public int muMVPMatrixHandle;

	/**
	 * Compiles and links the program in the current GL context and looks up its handles.
	 */
	public DummyShader() {
		mProgram = glCreateProgram();
		glAttachShader(mProgram, compile(GL_VERTEX_SHADER, VERTEX_SHADER));
		glAttachShader(mProgram, compile(GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		glLinkProgram(mProgram);
		int[] status = new int[1];
		glGetProgramiv(mProgram, GL_LINK_STATUS, status, 0);
		// A failed link is only logged and the constructor goes on, so the lookups below then
		// return -1.
		if (status[0] == 0)
			Log.e(TAG, "link: " + glGetProgramInfoLog(mProgram));
		maPositionHandle = glGetAttribLocation(mProgram, "aPosition");
		maTextureHandle = glGetAttribLocation(mProgram, "aTextureCoord");
		muMVPMatrixHandle = glGetUniformLocation(mProgram, "uMVPMatrix");
	}

	/**
	 * Makes this program current.
	 */
	public void use() {
		glUseProgram(mProgram);
	}

	private static int compile(int type, String source) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		// A compile error is only logged and the shader object is still returned, so the failure
		// shows up again as a link error.
		if (status[0] == 0)
			Log.e(TAG, "compile: " + glGetShaderInfoLog(shader));
		return shader;
	}
}
