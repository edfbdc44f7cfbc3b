/*
 * Lists the shader variants a model part can be drawn with.
 */
package org.nortavo.livewallpaperguns;

public enum ShaderType {
	Diffuse,
	DiffuseNormalSpecular,
	Glass
}
