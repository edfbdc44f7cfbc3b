/*
 * Immutable floor description: a model name, a texture name and a diffuse scale, all set in the
 * constructor without checks.
 */
package org.nortavo.livewallpaperguns;

public class FloorType {
	private String modelName;
	private String textureName;
	private float diffuseScale;
	
	public FloorType(String modelName, String textureName, float diffuseScale) {
		this.modelName = modelName;
		this.textureName = textureName;
		this.diffuseScale = diffuseScale;
	}
	
	public String getModelName() {
		return this.modelName;
	}
	
	public String getTextureName() {
		return this.textureName;
	}
	
	public float getDiffuseScale() {
		return this.diffuseScale;
	}
}
