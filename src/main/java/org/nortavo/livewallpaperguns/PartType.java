/*
 * Two part kinds: Rifle and Minigun.
 */
package org.nortavo.livewallpaperguns;

public enum PartType {
	Rifle,
	Minigun
}
