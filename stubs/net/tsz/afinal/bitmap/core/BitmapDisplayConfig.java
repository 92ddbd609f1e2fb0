// Stand-in for afinal's BitmapDisplayConfig (the afinal library is not served by a registry):
// how FinalBitmap asks its Displayer to show a loaded picture.
package net.tsz.afinal.bitmap.core;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class BitmapDisplayConfig {

	/** Animation types: 0 plays getAnimation(), 1 fades the picture in. */
	public static final int ANIMATION_USER = 0;
	public static final int ANIMATION_FADE_IN = 1;

	private int animationType = ANIMATION_FADE_IN;
	private Animation animation;

	public int getAnimationType() {
		return animationType;
	}

	public Animation getAnimation() {
		if (animation == null) {
			animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(300);
		}
		return animation;
	}
}
