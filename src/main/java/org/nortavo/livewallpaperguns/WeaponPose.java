package org.nortavo.livewallpaperguns;

import java.util.ArrayList;
import java.util.List;

/**
 * One way a weapon lies on the table: its parts, its attachments and the camera paths (rifle or
 * minigun) that frame it.
 */
public class WeaponPose extends WeaponElement {

	private List<WeaponAttachment> mAttachments = new ArrayList<WeaponAttachment>();
	private PartType mCameraType = PartType.Rifle;

	public WeaponPose(String name) {
		super(name);
	}

	public void addAttachment(WeaponAttachment attachment) {
		mAttachments.add(attachment);
	}

	public List<WeaponAttachment> getAttachments() {
		return mAttachments;
	}

	/** Takes the given list itself, so poses set this way share one list of attachments. */
	public void setAttachments(List<WeaponAttachment> attachments) {
		mAttachments = attachments;
	}

	/** Rifle unless set; Minigun picks the wider camera paths for standing long guns. */
	public PartType getCameraType() {
		return mCameraType;
	}

	public void setCameraType(PartType cameraType) {
		mCameraType = cameraType;
	}
}
