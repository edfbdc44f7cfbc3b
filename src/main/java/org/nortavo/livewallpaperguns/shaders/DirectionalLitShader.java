/*
 * Supplies one tangent-space vertex stage to the lit weapon programs, and each subclass adds only
 * its fragment stage. Each vertex is projected. The light direction and the vector from the vertex
 * to the eye are then rotated into the frame of rm_Tangent, rm_Binormal and rm_Normal, so fragment
 * stages can compare them with a tangent-space normal. Locations are looked up once after linking
 * and exposed for the renderer to set per draw.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * A tangent-space program lit by directionalLightDirection, seen from matViewInverse's translation: the
 * base texture with diffuse, ambient and a specularColor highlight of the given shininess.
 */
public abstract class DirectionalLitShader extends TangentSpaceShader {
	/** Vertex shader of both lit programs: light and eye directions in tangent space. */
	protected static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"uniform mat4 matViewInverse;\n" +
			"uniform vec4 directionalLightDirection;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec3 rm_Normal;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"attribute vec3 rm_Tangent;\n" +
			"attribute vec3 rm_Binormal;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"varying vec3 vView;\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"	vec3 light = directionalLightDirection.xyz;\n" +
			"	vec3 view = matViewInverse[3].xyz - rm_Vertex.xyz;\n" +
			"	vLight = vec3(dot(light, rm_Tangent), dot(light, rm_Binormal), dot(light, rm_Normal));\n" +
			"	vView = vec3(dot(view, rm_Tangent), dot(view, rm_Binormal), dot(view, rm_Normal));\n" +
			"}\n";

	/**
	 * The eye position is read from column 3 of this matrix and subtracted from rm_Vertex.xyz as
	 * is. So it must hold the camera translation, and vertex positions must already be in world
	 * space.
	 */
	private final int mMatViewInverse;
	private final int mBase;
	private final int mDiffuse;
	private final int mAmbient;
	/**
	 * Only xyz is used. The fragment stages take dot(n, l) as the diffuse term, so this must point
	 * from the surface toward the light.
	 */
	private final int mDirectionalLightDirection;
	private final int mShininess;
	private final int mSpecularColor;

	/**
	 * A uniform that a fragment stage does not declare, such as normalMap in GlassShader, gets
	 * location -1, and GL ignores uniform calls at that location.
	 */
	protected DirectionalLitShader(String fragmentSource) {
		super(VERTEX_SHADER, fragmentSource);
		mMatViewInverse = uniform("matViewInverse");
		mBase = uniform("base");
		mDiffuse = uniform("diffuse");
		mAmbient = uniform("ambient");
		mDirectionalLightDirection = uniform("directionalLightDirection");
		mShininess = uniform("shininess");
		mSpecularColor = uniform("specularColor");
	}

	public int getMatViewInverse() {
		return mMatViewInverse;
	}

	public int getBase() {
		return mBase;
	}

	public int getDiffuse() {
		return mDiffuse;
	}

	public int getAmbient() {
		return mAmbient;
	}

	public int getDirectionalLightDirection() {
		return mDirectionalLightDirection;
	}

	public int getShininess() {
		return mShininess;
	}

	public int getSpecularColor() {
		return mSpecularColor;
	}
}
