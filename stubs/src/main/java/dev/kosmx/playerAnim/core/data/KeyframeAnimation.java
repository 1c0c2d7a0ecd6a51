// Stand-in of playerAnimator: a loaded keyframe animation.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
	private final String name;

	public KeyframeAnimation(String name) {
		this.name = name;
	}
}
