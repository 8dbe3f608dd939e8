package org.op.tools.fx.animate;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.Region;
import javafx.util.Duration;

/**
 * Container for commonly used animation methods. Time animation-duration is always ANIMATIONDURATION.
 */
public class FxAnimations {

	/** default duration of animations */
	public static Duration ANIMATIONDURATION = Duration.millis(300);


	/**
	 * animate all three heights simultaiously
	 * 
	 * @param ctrl control to animate
	 * @param h final height
	 */
	public static void animateAllHeights(Region ctrl, double h) {
		// Setting min, pref and max to the same target keeps the parent layout from clamping the
		// height to an old min or max while the height animates.
		KeyValue prefHeightValue = new KeyValue(ctrl.prefHeightProperty(), h);
		KeyValue minHeightValue = new KeyValue(ctrl.minHeightProperty(), h);
		KeyValue maxHeightValue = new KeyValue(ctrl.maxHeightProperty(), h);

		// define an animation timing
		KeyFrame frame = new KeyFrame(ANIMATIONDURATION, prefHeightValue, minHeightValue, maxHeightValue);

		// start the animation
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().add(frame);
		timeline.play();
	}


	/**
	 * animate all three widths simultaiously, and change opacity at the same time
	 * 
	 * @param ctrl control to animate
	 * @param w final width
	 * @param o final opacity 
	 */
	public static void animateAllWidthsAndOpacity(Control ctrl, double w, double o) {
		// All three widths move together so neither the old minimum nor the old maximum can hold
		// the control back; opacity ends in the same frame.
		KeyValue prefWidthValue = new KeyValue(ctrl.prefWidthProperty(), w);
		KeyValue minWidthValue = new KeyValue(ctrl.minWidthProperty(), w);
		KeyValue maxWidthValue = new KeyValue(ctrl.maxWidthProperty(), w);
		KeyValue opacityValue = new KeyValue(ctrl.opacityProperty(), o);

		// define an animation timing
		KeyFrame frame = new KeyFrame(ANIMATIONDURATION, prefWidthValue, minWidthValue, maxWidthValue, opacityValue);

		// start the animation
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().add(frame);
		timeline.play();
	}

	/**
	 * Change opacity simultaniously for all the nodes given
	 * @param nodes list of nodes to animate
	 * @param o array of corresponding opacity values per node if array length < node length, 0-index is used per default
	 * @param onFinished Runnable that will be called when transitions are finished
	 */
	public static void animateOpacity(Node[] nodes, double[] o, Runnable onFinished) {
		List<KeyValue> kvs = new ArrayList<KeyValue>();
		for (int i = 0; i < nodes.length; i++) {
			// Null entries are skipped, so they take no opacity value and the index of o still
			// follows the index of nodes.
			if (null != nodes[i]) {
				// If o is shorter than nodes, o[0] is the fallback, so o must hold at least one
				// value even when every node is null; e.g. nodes of 3 and o = {0.5} fade all three
				// to 0.5.
				double curOp = o[0];
				if (o.length > i) curOp = o[i];
				kvs.add(new KeyValue(nodes[i].opacityProperty(), curOp));
			}
		}
		KeyFrame frame = new KeyFrame(ANIMATIONDURATION, kvs.toArray(new KeyValue[0]));

		Timeline timeline = new Timeline();
		// A cycle count of 0 is not one of Timeline's special values; the single frame is still
		// expected to run once and then fire onFinished.
		timeline.setCycleCount(0);
		timeline.setAutoReverse(false);
		timeline.getKeyFrames().addAll(frame);
		setOnFinished(timeline, onFinished);

		timeline.play();

	}

	/**
	 * animate all prefWidths and the opacity simultaiously to enable (open) or disable (close) it
	 * 
	 * @param ctrl control to animate
	 * @param w final prefwidth
	 * @param o final opacity 
	 */
	public static void animatePrefWidthAndOpacity(Region ctrl, double w, double o) {
		// Only the preferred width moves, so min and max widths set elsewhere can still limit the
		// result.
		KeyValue prefWidthValue = new KeyValue(ctrl.prefWidthProperty(), w);
		KeyValue opacityValue = new KeyValue(ctrl.opacityProperty(), o);

		// define an animation timing
		KeyFrame frame = new KeyFrame(ANIMATIONDURATION, prefWidthValue, opacityValue);

		// start the animation
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().add(frame);
		timeline.play();
	}

	/**
	 * animate progress of progress bar
	 * val >= 0.0 ? linear : indeterminant
	 *   
	 * @param pb ProgressBar to animate
	 * @param val next progress / set indeterminant if <0
	 */
	public static void animateProgress(ProgressBar pb, double val) {
		// A negative target drives progress below zero, and the bar switches to indeterminate once
		// the value crosses 0.
		KeyValue value = new KeyValue(pb.progressProperty(), val);

		// define an animation timing
		KeyFrame frame = new KeyFrame(ANIMATIONDURATION, value);

		// start the animation
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().add(frame);
		timeline.play();
	}

	
	/**
	 * animate the properties given by the array to the value and start the animation
	 * @param dblprops array of properties to animate
	 * @param val target-value
	 * @param onFinished Runnable that is to be run when animation is finished, or null
	 */
	public static void animateProperties(DoubleProperty[] dblprops, double val, Runnable onFinished) {
		// Each property gets its own KeyFrame at the same time offset, so they all move together;
		// an empty array yields a timeline with no frames.
		List<KeyFrame> frame = new ArrayList<KeyFrame>();
		for (DoubleProperty prop : dblprops) {
			KeyValue value = new KeyValue(prop, val);
			frame.add(new KeyFrame(ANIMATIONDURATION, value));
		}

		// start the animation
		Timeline timeline = new Timeline();
		timeline.getKeyFrames().addAll(frame);
		setOnFinished(timeline,onFinished);

		timeline.play();

	}

	
	/**
	 *	set the onFinishedProperty onto the timeline given
	 * @param timeline to set on 
	 * @param onFinished Runnable to run on finish, or null
	 */
	public static void setOnFinished(Timeline timeline,final Runnable onFinished) {
		// This replaces any handler already on the timeline; the null check runs at finish time,
		// so a null Runnable just finishes silently.
		timeline.onFinishedProperty().set(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (onFinished != null)
					onFinished.run();
			};
		});

	}
}
