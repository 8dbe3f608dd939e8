/*
 * Merges several named resource bundles for one locale into one flat string map that this bundle
 * serves. The constructor only stores names and locale, so load() must run before any lookup finds
 * keys.
 */
package org.op.tools.fx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/** A resource with multiple bundles */
public class CombinedResourceBundle extends ResourceBundle {
    /**
     * On duplicate keys the later bundle in bundleNames wins, since load() overwrites with put.
     */
    private final Map<String, String> values = new HashMap<>();
    private final String[] bundleNames;
    private final Locale locale;

    public CombinedResourceBundle(String[] bundleNames, Locale locale) {
        this.bundleNames = bundleNames;
        this.locale = locale;
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(values.keySet());
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public Object handleGetObject(String key) {
        // A missing key yields null, so ResourceBundle.getObject reports it as missing.
        return values.get(key);
    }

    /** loads the Bundles and fill the internal map */
    public void load() {
        for (final String bundleName : bundleNames) {
            // An unfound bundle throws here, leaving earlier bundles' entries already merged.
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
            Enumeration<String> bundleKeys = bundle.getKeys();
            ArrayList<String> list = Collections.list(bundleKeys);
            for (String k : list) {
                values.put(k, bundle.getString(k));
            }
        }
    }
}
