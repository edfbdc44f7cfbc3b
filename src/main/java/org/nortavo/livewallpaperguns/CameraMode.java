/*
 * Two ways the camera can move: Circular or Cinematic.
 */
package org.nortavo.livewallpaperguns;

public enum CameraMode {
	Circular,
	Cinematic
}
