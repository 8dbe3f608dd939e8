package org.op.tools.fx;

import java.util.Locale;

import org.op.tools.app.ILabelProvider;

/**
 * Labels from the library's label bundle, the same bundle that the FXML views use.
 */
public class FxBundleLabelProvider implements ILabelProvider {
	private static CombinedResourceBundle bundle = null;

	/** The label bundle, loaded on first use. */
	public static synchronized CombinedResourceBundle getBundle() {
		if (bundle == null) {
			// The default locale is read once, at first load; later changes to it are not picked
			// up.
			bundle = new CombinedResourceBundle(new String[] { "org.op.tools.fx.labels" }, Locale.getDefault());
			bundle.load();
		}
		return bundle;
	}

	/** The label, or "" for a key the bundle does not hold. */
	@Override
	public String getLabel(String key) {
		// The key is checked first, so a missing key gives "" and not an exception.
		return getBundle().containsKey(key) ? getBundle().getString(key) : "";
	}
}
