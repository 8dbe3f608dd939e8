package org.op.tools.fx.animate;

import javafx.scene.image.Image;

/**
 * Receives the frames rendered by an animation
 */
public interface IFrameHandler {
	/**
	 * handle the image given
	 * @param image generated
	 */
	public abstract void handle(Image image);
	/**
	 * CAlled when animation is done
	 */
	public abstract void finish();
}
