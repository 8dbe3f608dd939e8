package org.op.tools.db.options;

/**
 * Options that restore the state of the user interface, one per control key and property.
 */
public class UiOptionsStore extends OptionsStore {
	static final String TABLE = "uioptions";
	private static final UiOptionsStore instance = new UiOptionsStore();

	private UiOptionsStore() {
		super(TABLE);
	}

	public static UiOptionsStore getInstance() {
		return instance;
	}

	/** A stable id for the pair: the same key and property give the same id in every run. */
	public static int getId(String key, String property) {
		// String.hashCode is fixed by the Java spec, so ids stay the same across runs. Pairs can
		// collide: "a#b" + "c" and "a" + "b#c" give the same id.
		return (key + "#" + property).hashCode();
	}
}
