package org.nortavo.livewallpaperguns.shaders;

/**
 * A program drawing interleaved position and texture coordinates through one matrix.
 */
public interface IDiffuseShader {
	int getRm_Vertex();

	int getRm_TexCoord0();

	int getView_proj_matrix();
}
