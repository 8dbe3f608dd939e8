package org.op.tools.fx;

import java.util.Set;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;

import org.op.tools.app.JavaApplication;

/**
 * A load stylizer that perform the stylize by the Material way.
 */
public class FxLoadStylizerMaterial implements IFxLoadStylizer {

    /** Selectors of the material buttons whose text is made upper-case */
    private static final String[] LABEL_SELECTORS = {".mtl_btn_low", ".mtl_btn_med", ".mtl_btn_high"};

    /** Selectors of the nodes that get a rippler */
    private static final String[] RIPPLE_SELECTORS = {".button", ".addrippler"};

    /** if the buttons should be upper-case */
    private final boolean upperCase;

    /** if the ripple feedback should be added */
    private final boolean addRippler;

    /** if the buttons should have min width */
    private final boolean minWidth;

    /**
     * Create a new load-stylizer.
     *
     * @param makeUpperCase
     *            the setting "will make all labeled-button to uppercase"
     * @param addRippler
     *            a setting for "to add Ripple feedback for a labeled-button"
     * @param makeMinWidth
     *            will set a min-width for buttons without a preferred width
     */
    public FxLoadStylizerMaterial(boolean makeUpperCase, boolean addRippler, boolean makeMinWidth) {
        this.upperCase = makeUpperCase;
        this.addRippler = addRippler;
        this.minWidth = makeMinWidth;
    }

    @Override
    public void stylize(Parent p) {
        // A null parent is accepted and left untouched.
        if (p != null) {
            // MAKE BTNS UPPER CASE
            if (upperCase) {
                // calls lookupAll for each type of material button
                for (int c = 0; c < FxLoadStylizerMaterial.LABEL_SELECTORS.length; c++) {
                    // Each selector has its own try, so a failing lookup is logged and the
                    // remaining selectors still run.
                    String btnClass = FxLoadStylizerMaterial.LABEL_SELECTORS[c];
                    try {
                        // go through material node selector
                        Set<Node> nodes = p.lookupAll(btnClass);
                        for (Node node : nodes) {
                            // Only Labeled nodes with text are changed; the text is upper-cased
                            // with the default locale.
                            if (node instanceof Labeled)
                                if (((Labeled) node).getText() != null)
                                    ((Labeled) node).setText(((Labeled) node).getText().toUpperCase());
                        }
                    }  catch (Exception e) {
                        JavaApplication.log(e);
                    }
                }
            }

            // FIX min witdth for button without prefWidth set
            if (minWidth) {
                try {
                    // Only .button nodes whose preferred width is zero or negative, such as the
                    // computed default, get a 50 pixel minimum width.
                    Set<Node> nodes = p.lookupAll(".button");
                    for (Node node : nodes)
                        if (node instanceof Control && ((Control) node).getPrefWidth() <= 0)
                            ((Control) node).setMinWidth(50d);
                } catch (Exception e) {
                    JavaApplication.log(e);
                }
            }

            // ** ADD RIPPLER **
            if (addRippler) {
                // A node matching both .button and .addrippler is found by both lookups and gets a
                // rippler twice.
                for (int c = 0; c < FxLoadStylizerMaterial.RIPPLE_SELECTORS.length; c++) {
                    String btnClass = FxLoadStylizerMaterial.RIPPLE_SELECTORS[c];
                    try {
                        // go through material node selector
                        Set<Node> nodes = p.lookupAll(btnClass);
                        // Nodes with jfx-button or norippler in their style classes are skipped.
                        for (Node node : nodes)
                            if (node != null && !node.getStyleClass().contains("jfx-button") && !node.getStyleClass().contains("norippler"))
                                FxTools.addJfxRippler(node);
                    } catch (Exception e) {
                        JavaApplication.log(e);
                    }
                }
            }
        }
    }

}
