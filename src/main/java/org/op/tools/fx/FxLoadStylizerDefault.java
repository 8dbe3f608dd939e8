package org.op.tools.fx;

import javafx.scene.Parent;

/**
 * A load stylizer that does nothing.
 */
public class FxLoadStylizerDefault implements IFxLoadStylizer {

    /** Leaves the given parent unchanged */
    @Override
    public void stylize(Parent p) {

    }

}
