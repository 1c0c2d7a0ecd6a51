// Stand-in of playerAnimator: which arms and items show in first person.
package dev.kosmx.playerAnim.api.firstPerson;

/**
 * Stores flags that, lacking playerAnimator's getters here, nothing reads.
 */
public class FirstPersonConfiguration {
	private boolean showRightArm;
	private boolean showLeftArm;
	private boolean showRightItem = true;
	private boolean showLeftItem = true;

	public FirstPersonConfiguration setShowRightArm(boolean show) {
		this.showRightArm = show;
		return this;
	}

	public FirstPersonConfiguration setShowLeftArm(boolean show) {
		this.showLeftArm = show;
		return this;
	}

	public FirstPersonConfiguration setShowRightItem(boolean show) {
		this.showRightItem = show;
		return this;
	}

	public FirstPersonConfiguration setShowLeftItem(boolean show) {
		this.showLeftItem = show;
		return this;
	}
}
