package org.nortavo.livewallpapertulips.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import static android.opengl.GLES20.*;

/**
 * Loads texture assets into the current GL context, each asset once until clearCache().
 */
public class GLLoader {
	/** PVRTC 4 bits a pixel, RGB (IMG_texture_compression_pvrtc). */
	public static final int GL_COMPRESSED_RGB_PVRTC_4BPPV1_IMG = 0x8C00;

	private static final int PKM_MAGIC = 0x504B4D20; // "PKM "
	private static final int PKM_HEADER_SIZE = 16;
	private static final int PVR3_HEADER_SIZE = 52;

	private final AssetManager mAssets;
	private final Map<String, Integer> mCache = new HashMap<String, Integer>();
	private long mMemoryUsed;

	public GLLoader(AssetManager assets) {
		mAssets = assets;
	}

	/**
	 * Loads an ETC1 texture with repeat wrapping and linear filtering.
	 */
	public int loadETC1Texture(String name) {
		return loadETC1Texture(name, false, false);
	}

	/**
	 * Loads a .pkm asset (ETC1 PKM: 16-byte header, then the blocks) as a compressed texture; any
	 * other name loads as an ordinary image.
	 * @param clampToEdge clamp texture coordinates to the edge instead of repeating
	 * @param nearest nearest-texel filtering instead of linear
	 */
	public int loadETC1Texture(String name, boolean clampToEdge, boolean nearest) {
		Integer cached = mCache.get(name);
		if (cached != null)
			return cached;
		if (!name.endsWith(".pkm"))
			return loadImage(name, true, clampToEdge, false, nearest);

		ByteBuffer file = ByteBuffer.wrap(readAsset(mAssets, name)).order(ByteOrder.BIG_ENDIAN);
		if (file.getInt(0) != PKM_MAGIC)
			throw new RuntimeException("Not a PKM file: " + name);
		int paddedWidth = file.getShort(8) & 0xffff;
		int paddedHeight = file.getShort(10) & 0xffff;
		int width = file.getShort(12) & 0xffff;
		int height = file.getShort(14) & 0xffff;
		int size = (paddedWidth / 4) * (paddedHeight / 4) * 8;
		ByteBuffer blocks = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		((Buffer) blocks.put(file.array(), PKM_HEADER_SIZE, size)).position(0);

		int id = createTexture(clampToEdge, false, nearest);
		glCompressedTexImage2D(GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0, size, blocks);
		mMemoryUsed += size;
		mCache.put(name, id);
		return id;
	}

	/**
	 * Loads an image asset (PNG) decoded without premultiplied alpha, so colour channels keep
	 * their stored values (normal maps, textures with alpha the shaders blend themselves).
	 * @param clampToEdge clamp texture coordinates to the edge instead of repeating
	 * @param mipmaps generate mipmaps and filter between them
	 * @param nearest nearest-texel filtering instead of linear
	 */
	public int loadTextureNonPremultiplied(String name, boolean clampToEdge, boolean mipmaps, boolean nearest) {
		Integer cached = mCache.get(name);
		if (cached != null)
			return cached;
		return loadImage(name, false, clampToEdge, mipmaps, nearest);
	}

	/**
	 * Loads a .pvr asset (PVR v3 header) as a PVRTC texture of the given format, level 0 at 4 bits
	 * a pixel. Any other name loads as loadTextureNonPremultiplied(name, false, false, false) does.
	 */
	public int loadPVRTCTexture(String name, int format) {
		Integer cached = mCache.get(name);
		if (cached != null)
			return cached;
		if (!name.endsWith(".pvr"))
			return loadImage(name, false, false, false, false);

		ByteBuffer file = ByteBuffer.wrap(readAsset(mAssets, name)).order(ByteOrder.LITTLE_ENDIAN);
		int height = file.getInt(24);
		int width = file.getInt(28);
		int offset = PVR3_HEADER_SIZE + file.getInt(48);
		int size = Math.max(width, 8) * Math.max(height, 8) / 2;
		ByteBuffer data = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		((Buffer) data.put(file.array(), offset, size)).position(0);

		int id = createTexture(false, false, false);
		glCompressedTexImage2D(GL_TEXTURE_2D, 0, format, width, height, 0, size, data);
		mMemoryUsed += size;
		mCache.put(name, id);
		return id;
	}

	/**
	 * Bytes of texture data loaded since the last clearCache().
	 */
	public long getMemoryUsed() {
		return mMemoryUsed;
	}

	/**
	 * Deletes the cached textures, so the next load of each asset reads it again.
	 */
	public void clearCache() {
		int[] ids = new int[mCache.size()];
		int i = 0;
		for (int id : mCache.values())
			ids[i++] = id;
		glDeleteTextures(ids.length, ids, 0);
		mCache.clear();
		mMemoryUsed = 0;
	}

	/**
	 * Decodes an image asset with BitmapFactory and uploads it.
	 */
	private int loadImage(String name, boolean premultiplied, boolean clampToEdge, boolean mipmaps, boolean nearest) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPremultiplied = premultiplied;
		Bitmap bitmap;
		try (InputStream in = mAssets.open(name)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Can't read asset " + name, e);
		}
		if (bitmap == null)
			throw new RuntimeException("Can't decode asset " + name);

		int id = createTexture(clampToEdge, mipmaps, nearest);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmaps)
			glGenerateMipmap(GL_TEXTURE_2D);
		mMemoryUsed += bitmap.getByteCount();
		bitmap.recycle();
		mCache.put(name, id);
		return id;
	}

	/**
	 * Creates a texture, binds it and sets its wrapping and filtering.
	 */
	private static int createTexture(boolean clampToEdge, boolean mipmaps, boolean nearest) {
		int[] ids = new int[1];
		glGenTextures(1, ids, 0);
		glBindTexture(GL_TEXTURE_2D, ids[0]);
		int filter = nearest ? GL_NEAREST : GL_LINEAR;
		int minFilter = !mipmaps ? filter : nearest ? GL_NEAREST_MIPMAP_NEAREST : GL_LINEAR_MIPMAP_LINEAR;
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, minFilter);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter);
		int wrap = clampToEdge ? GL_CLAMP_TO_EDGE : GL_REPEAT;
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, wrap);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, wrap);
		return ids[0];
	}

	/**
	 * Reads a whole asset; an asset that can't be opened or read throws, naming it.
	 */
	static byte[] readAsset(AssetManager assets, String name) {
		try (InputStream in = assets.open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Can't read asset " + name, e);
		}
	}
}
