package org.nortavo.livewallpaperguns.shaders;

import android.util.Log;

import static android.opengl.GLES20.*;

/**
 * Compiles and links one GLSL ES 1.00 program; subclasses look up the locations the renderer reads.
 */
public abstract class BaseShader {
	private static final String TAG = "BaseShader";

	private final int mProgramID;

	/**
	 * Builds the program from the two sources; compile and link errors are logged with the class name.
	 */
	protected BaseShader(String vertexSource, String fragmentSource) {
		int vertexShader = compile(GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = compile(GL_FRAGMENT_SHADER, fragmentSource);
		mProgramID = glCreateProgram();
		glAttachShader(mProgramID, vertexShader);
		glAttachShader(mProgramID, fragmentShader);
		glLinkProgram(mProgramID);
		int[] status = new int[1];
		glGetProgramiv(mProgramID, GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e(TAG, getClass().getSimpleName() + " link: " + glGetProgramInfoLog(mProgramID));
		}
		glDeleteShader(vertexShader);
		glDeleteShader(fragmentShader);
	}

	/**
	 * Compiles one stage and returns its shader id.
	 */
	private int compile(int type, String source) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e(TAG, getClass().getSimpleName() + " compile: " + glGetShaderInfoLog(shader));
		}
		return shader;
	}

	/**
	 * Makes this program current.
	 */
	public void use() {
		glUseProgram(mProgramID);
	}

	/**
	 * Location of an attribute of this program, -1 if it is not active.
	 */
	protected int attribute(String name) {
		return glGetAttribLocation(mProgramID, name);
	}

	/**
	 * Location of a uniform of this program, -1 if it is not active.
	 */
	protected int uniform(String name) {
		return glGetUniformLocation(mProgramID, name);
	}
}
