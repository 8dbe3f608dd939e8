package org.op.tools.fx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.op.tools.fx.controls.popover.HintPopOver;
import org.op.tools.fx.controls.popover.HintedControl;

/**
 * Listener built for one popover and control; when the observed flag turns false it closes the
 * popover, records the hint as seen and always releases the hint permit, even if closing throws.
 */
final class HintClosedListener implements ChangeListener<Boolean> {
    /**
     * Each listener serves one popover and control, and releases the permit for that showing only.
     */
    private HintPopOver popOver;
    private HintedControl control;
    private AppHints hints;

    HintClosedListener(AppHints hints, HintPopOver hintPopOver, HintedControl control) {
        this.hints = hints;
        this.popOver = hintPopOver;
        this.control = control;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
        // Only the transition to false acts; true values are ignored, so the permit is released
        // once per close.
        if (!new_val) {
            // If closePopOver throws, markHintSeen is skipped, so the hint can be shown again
            // later.
            try {
                popOver.closePopOver();
                hints.markHintSeen(control);
            } catch (Exception e) {
                // closing failures are ignored, the lock is still released
            } finally { hints.hintPermit.release(); }
        }
    }
}
