package org.nortavo.livewallpaperguns.shaders;

/**
 * A diffuse program that also reads light-map texture coordinates.
 */
public interface IDiffuseScaledLMShader extends IDiffuseShader {
	int getRm_TexCoord1();
}
