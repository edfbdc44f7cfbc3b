package org.nortavo.livewallpaperguns.shaders;

/**
 * Dust sprite: a camera-facing quad placed at worldView's origin, its x/y corners scaled by scale in
 * view space. sTexture is a strip of eight frames side by side; the quad's u covers the first frame
 * (0 to 0.125) and spriteOffset (0 to 0.875) is added to pick the frame. The texel is tinted by color.
 */
public class SnowflakeShader extends BaseShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 worldView;\n" +
			"uniform mat4 projection;\n" +
			"uniform float scale;\n" +
			"uniform float spriteOffset;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTextureCoord;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	vec4 center = worldView * vec4(0.0, 0.0, 0.0, 1.0);\n" +
			"	gl_Position = projection * (center + vec4(aPosition.xy * scale, 0.0, 0.0));\n" +
			"	vTexCoord = vec2(aTextureCoord.x + spriteOffset, aTextureCoord.y);\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"uniform vec4 color;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	gl_FragColor = texture2D(sTexture, vTexCoord) * color;\n" +
			"}\n";

	private final int mAPosition;
	private final int mATextureCoord;
	private final int mWorldView;
	private final int mProjection;
	private final int mScale;
	private final int mSpriteOffset;
	private final int mColor;
	private final int mSTexture;

	public SnowflakeShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mAPosition = attribute("aPosition");
		mATextureCoord = attribute("aTextureCoord");
		mWorldView = uniform("worldView");
		mProjection = uniform("projection");
		mScale = uniform("scale");
		mSpriteOffset = uniform("spriteOffset");
		mColor = uniform("color");
		mSTexture = uniform("sTexture");
	}

	public int getaPosition() {
		return mAPosition;
	}

	public int getaTextureCoord() {
		return mATextureCoord;
	}

	public int getWorldView() {
		return mWorldView;
	}

	public int getProjection() {
		return mProjection;
	}

	public int getScale() {
		return mScale;
	}

	public int getSpriteOffset() {
		return mSpriteOffset;
	}

	public int getColor() {
		return mColor;
	}

	public int getsTexture() {
		return mSTexture;
	}
}
