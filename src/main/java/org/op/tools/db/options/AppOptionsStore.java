package org.op.tools.db.options;

/**
 * Options of the app itself, such as the tutorial version shown or the saved custom colours.
 */
public class AppOptionsStore extends OptionsStore {
	/**
	 * Also used by OptionsStore.open to create the table.
	 */
	static final String TABLE = "appoptions";
	/**
	 * Only this one instance; the constructor is private.
	 */
	private static final AppOptionsStore instance = new AppOptionsStore();

	private AppOptionsStore() {
		super(TABLE);
	}

	public static AppOptionsStore getInstance() {
		return instance;
	}
}
