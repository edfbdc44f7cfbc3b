package org.nortavo.livewallpapertulips.common;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * A model in a vertex and an index buffer object of the current GL context, with the textures
 * drawn on it.
 * Model asset, little-endian: int32 floatCount; int32 indexCount; floatCount x float32 (the
 * interleaved vertices, 5, 7, 9 or 14 floats a vertex as the draw calls expect); indexCount x
 * uint16 (triangles).
 */
public class FullModel {
	private String mAssetName;
	private FloatBuffer mVertices;
	private ShortBuffer mIndices;
	private int mBufferCoordsID;
	private int mBufferIndecesID;
	private int mDiffuseID;
	private int mLightMapID;
	private int mSpecularMapID;
	private int mNormalMapID;

	/**
	 * Loads the model asset into new buffer objects of the current GL context. A previous model of
	 * the same asset lends its parsed data; its buffer ids are never reused, as they belong to the
	 * context it was loaded in.
	 */
	public static FullModel loadModel(FullModel previous, Context context, String assetName) {
		FullModel model = new FullModel();
		model.mAssetName = assetName;
		if (previous != null && assetName.equals(previous.mAssetName)) {
			model.mVertices = previous.mVertices;
			model.mIndices = previous.mIndices;
		} else {
			ByteBuffer file = ByteBuffer.wrap(GLLoader.readAsset(context.getAssets(), assetName)).order(ByteOrder.LITTLE_ENDIAN);
			int floatCount = file.getInt();
			int indexCount = file.getInt();
			FloatBuffer floats = file.asFloatBuffer();
			((Buffer) floats).limit(floatCount);
			model.mVertices = ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			((Buffer) model.mVertices.put(floats)).position(0);
			((Buffer) file).position(8 + floatCount * 4);
			ShortBuffer shorts = file.asShortBuffer();
			((Buffer) shorts).limit(indexCount);
			model.mIndices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
			((Buffer) model.mIndices.put(shorts)).position(0);
		}

		int[] ids = new int[2];
		glGenBuffers(2, ids, 0);
		model.mBufferCoordsID = ids[0];
		model.mBufferIndecesID = ids[1];
		glBindBuffer(GL_ARRAY_BUFFER, model.mBufferCoordsID);
		glBufferData(GL_ARRAY_BUFFER, model.mVertices.capacity() * 4, model.mVertices, GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, model.mBufferIndecesID);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER, model.mIndices.capacity() * 2, model.mIndices, GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		return model;
	}

	public int getBufferCoordsID() {
		return mBufferCoordsID;
	}

	public int getBufferIndecesID() {
		return mBufferIndecesID;
	}

	/**
	 * Number of triangles (indices / 3).
	 */
	public int getNumIndeces() {
		return mIndices.capacity() / 3;
	}

	public int getDiffuseID() {
		return mDiffuseID;
	}

	public void setDiffuseID(int diffuseID) {
		mDiffuseID = diffuseID;
	}

	public int getLightMapID() {
		return mLightMapID;
	}

	public void setLightMapID(int lightMapID) {
		mLightMapID = lightMapID;
	}

	public int getSpecularMapID() {
		return mSpecularMapID;
	}

	public void setSpecularMapID(int specularMapID) {
		mSpecularMapID = specularMapID;
	}

	public int getNormalMapID() {
		return mNormalMapID;
	}

	public void setNormalMapID(int normalMapID) {
		mNormalMapID = normalMapID;
	}

	/**
	 * Deletes the buffer objects; the textures belong to the GLLoader's cache.
	 */
	public void freeGLResources() {
		glDeleteBuffers(2, new int[] {mBufferCoordsID, mBufferIndecesID}, 0);
	}
}
