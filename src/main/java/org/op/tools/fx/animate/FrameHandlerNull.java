package org.op.tools.fx.animate;

import javafx.scene.image.Image;

/**
 * Null-Object-Implementierung des FrameHandler-Interfaces, die die übergebenen Bilder ignoriert
 */
public class FrameHandlerNull implements IFrameHandler {

	/**
	 * Does nothing
	 * @see org.op.tools.fx.animate.IFrameHandler#finish()
	 */
	@Override
	public void finish() {}

	/**
	 * Does nothing
	 * @see org.op.tools.fx.animate.IFrameHandler#handle(javafx.scene.image.Image)
	 */
	@Override
	public void handle(Image image) {}


}
