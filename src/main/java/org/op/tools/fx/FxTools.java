package org.op.tools.fx;

import com.jfoenix.controls.JFXRippler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

import org.op.tools.app.JavaApplication;
import org.op.tools.threading.ThreadTools;

/**
 * Loading of FXML views and helpers for nodes.
 */
public class FxTools {
	/**
	 * Static: a stylizer set later applies to views loaded after that, not to earlier ones.
	 */
	private static IFxLoadStylizer loadStylizer = new FxLoadStylizerDefault();

	/** Sets the stylizer that every loaded view passes, e.g. a FxLoadStylizerMaterial. */
	public static void setLoadStylizer(IFxLoadStylizer stylizer) {
		loadStylizer = stylizer;
	}

	/**
	 * Loads the FXML resource with the label bundle, so it may use %key, and stylizes its root.
	 * Where the controller is itself a Pane, the root is put into it.
	 */
	public static <T> FxRootControl<T> load(String fxml) {
		// The fxml path resolves against this class's package unless it starts with "/".
		FXMLLoader loader = new FXMLLoader(FxTools.class.getResource(fxml), FxBundleLabelProvider.getBundle());
		try {
			Parent root = loader.load();
			T controller = loader.getController();
			stylize(root);
			// With fx:root the controller is the root itself; adding it to itself would fail.
			if (controller instanceof Pane && controller != root)
				((Pane) controller).getChildren().add(root);
			return new FxRootControl<>(controller, root);
		} catch (IOException e) {
			// Callers get an unchecked exception and need no IOException handling.
			throw new IllegalStateException("Cannot load " + fxml, e);
		}
	}

	public static void stylize(Parent p) {
		loadStylizer.stylize(p);
	}

	/** Removes the node from its parent, where that is a Pane or a Group. */
	public static void removeControlFromParent(Node node) {
		// A null node, no parent, or a parent of another kind: nothing happens.
		Parent parent = node == null ? null : node.getParent();
		if (parent instanceof Pane)
			((Pane) parent).getChildren().remove(node);
		else if (parent instanceof Group)
			((Group) parent).getChildren().remove(node);
	}

	public static void runInWorker(Runnable runnable) {
		ThreadTools.execute(runnable);
	}

	public static void setAllHeights(Region region, double h) {
		region.setMinHeight(h);
		region.setPrefHeight(h);
		region.setMaxHeight(h);
	}

	/** Sets min, pref and max height as {@link #getAllHeights(Region)} gave them; null leaves them. */
	public static void setAllHeights(Region region, double[] heights) {
		// heights needs three values in the order of getAllHeights.
		if (heights == null)
			return;
		region.setMinHeight(heights[0]);
		region.setPrefHeight(heights[1]);
		region.setMaxHeight(heights[2]);
	}

	/** Sets all heights of the region to the node's preferred height plus extra. */
	public static void setAllHeights(Region region, Node node, double extra) {
		// prefHeight(-1) is the height with no width constraint.
		setAllHeights(region, node.prefHeight(-1) + extra);
	}

	/** min, pref and max height */
	public static double[] getAllHeights(Region region) {
		return new double[] { region.getMinHeight(), region.getPrefHeight(), region.getMaxHeight() };
	}

	public static void setAllWidths(Region region, double w) {
		region.setMinWidth(w);
		region.setPrefWidth(w);
		region.setMaxWidth(w);
	}

	public static void setAllWidthsHeights(Region region, double w, double h) {
		setAllWidths(region, w);
		setAllHeights(region, h);
	}

	/** All nodes of the type below the parent, depth first. */
	public static <T> List<T> getChildrenOfType(Parent parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A matching node is added before its own matches, so the list is in pre-order.
		for (Node child : parent.getChildrenUnmodifiable()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Parent)
				found.addAll(getChildrenOfType((Parent) child, type));
		}
		return found;
	}

	public static java.awt.Color getAwtColorFromFx(Color c) {
		// Each channel is a 0 to 1 float in both APIs, so values carry over unchanged.
		return new java.awt.Color((float) c.getRed(), (float) c.getGreen(), (float) c.getBlue(), (float) c.getOpacity());
	}

	/** The app's UI scale, 1 where it has none. */
	public static double getUiScale() {
		JavaApplication app = JavaApplication.getApp();
		// An app that is not a JavaFxApplication, or a scale of 0 or less, gives 1.
		double scale = app instanceof JavaFxApplication ? ((JavaFxApplication) app).getUiScale() : 0;
		return scale > 0 ? scale : 1;
	}

	/** Adds the app's stylesheets to the parent. */
	public static void setStyleSheetsFromApp(Parent p) {
		// Needs the running app to be a JavaFxApplication; the cast throws otherwise.
		p.getStylesheets().addAll(((JavaFxApplication) JavaApplication.getApp()).getCssFiles());
	}

	/** Wraps the node, in its parent Pane, in a JFXRippler that gives click feedback. */
	public static void addJfxRippler(Node node) {
		if (!(node.getParent() instanceof Pane))
			return;
		List<Node> children = ((Pane) node.getParent()).getChildren();
		// The node must leave its parent before the rippler can take it as a child; the rippler
		// then takes the node's index, so the order of siblings stays.
		int index = children.indexOf(node);
		children.remove(index);
		children.add(index, new JFXRippler(node));
	}
}
