/*
 * Immutable pair of a model name and a texture name, both set in the constructor.
 */
package org.nortavo.livewallpaperguns;

public class Deco {
	private String modelName;
	private String textureName;
	
	public Deco(String modelName, String textureName) {
		this.modelName = modelName;
		this.textureName = textureName;
	}
	
	public String getModelName() {
		return this.modelName;
	}
	
	public String getTextureName() {
		return this.textureName;
	}
}
