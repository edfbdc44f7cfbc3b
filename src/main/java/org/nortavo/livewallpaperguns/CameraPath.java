/*
 * Mutable holder for a camera path, made of a spline for the camera and a spline for the look-at
 * point, plus a flipped flag that starts false.
 */
package org.nortavo.livewallpaperguns;

import org.nortavo.livewallpapertulips.common.Spline3D;

public class CameraPath {

	private Spline3D cameraSpline;
	private Spline3D lookatSpline;
	private boolean flipped = false;
	
	public Spline3D getCameraSpline() {
		return cameraSpline;
	}
	
	public void setCameraSpline(Spline3D cameraSpline) {
		this.cameraSpline = cameraSpline;
	}
	
	public Spline3D getLookatSpline() {
		return lookatSpline;
	}
	
	public void setLookatSpline(Spline3D lookatSpline) {
		this.lookatSpline = lookatSpline;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}
	
}
