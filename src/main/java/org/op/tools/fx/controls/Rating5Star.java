package org.op.tools.fx.controls;

import javafx.fxml.FXML;

import org.controlsfx.control.Rating;

/**
 * Controller of Rating5StarFxml.fxml: a rating of up to five stars.
 */
public class Rating5Star {
	@FXML public Rating fxRating;

	/** 0..5 */
	public int getRating() {
		// A partial rating is rounded to the nearest whole star, so 3.5 gives 4.
		return (int) Math.round(fxRating.getRating());
	}
}
