package org.op.tools.db.options;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.op.tools.app.JavaApplication;

/**
 * Options kept as text in one table of the SQLite options database, which the app opens with
 * {@link #open(String)} in its initDatabase().
 */
public abstract class OptionsStore {

	/** separates the entries of a list option */
	private static final String LIST_SEPARATOR = "\n";

	/**
	 * One connection shared by all stores; all access to it is synchronized on OptionsStore.class.
	 * It is null until open() runs.
	 */
	private static Connection connection = null;

	private final String table;

	protected OptionsStore(String table) {
		this.table = table;
	}

	/** Opens (and creates where needed) the options database file; a database open before is closed. */
	public static synchronized void open(String dbFile) throws SQLException {
		// Closes a database opened before, so reopening keeps only one connection.
		if (connection != null)
			connection.close();
		// The SQLite driver creates the file when it does not exist.
		connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
		try (Statement st = connection.createStatement()) {
			// Both tables are created here, so every store can read and write once open() has run.
			st.executeUpdate("CREATE TABLE IF NOT EXISTS " + AppOptionsStore.TABLE + " (id INTEGER PRIMARY KEY, value TEXT)");
			st.executeUpdate("CREATE TABLE IF NOT EXISTS " + UiOptionsStore.TABLE + " (id INTEGER PRIMARY KEY, value TEXT)");
		}
	}

	/** The option's text, or null when it is unset. */
	public String getOption(int id) {
		synchronized (OptionsStore.class) {
			// The table name cannot be a bound parameter, so it is joined into the SQL; the id is
			// bound.
			try (PreparedStatement ps = connection.prepareStatement("SELECT value FROM " + table + " WHERE id = ?")) {
				ps.setInt(1, id);
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getString(1) : null;
				}
			} catch (SQLException e) {
				JavaApplication.log(e);
				return null;
			}
		}
	}

	public void setOption(int id, String value) {
		synchronized (OptionsStore.class) {
			// INSERT OR REPLACE keeps one row per id: the last write wins.
			try (PreparedStatement ps = connection.prepareStatement("INSERT OR REPLACE INTO " + table + " (id, value) VALUES (?, ?)")) {
				ps.setInt(1, id);
				// A null value is stored as NULL and reads back as null, the same as unset.
				ps.setString(2, value);
				ps.executeUpdate();
			} catch (SQLException e) {
				JavaApplication.log(e);
			}
		}
	}

	public void setOption(int id, boolean value) {
		setOption(id, String.valueOf(value));
	}

	public void setOption(int id, int value) {
		setOption(id, String.valueOf(value));
	}

	public void setOption(int id, double value) {
		setOption(id, String.valueOf(value));
	}

	public void setOption(int id, List<String> values) {
		// Entries must not contain "\n", or they come back split into several.
		setOption(id, String.join(LIST_SEPARATOR, values));
	}

	/** A new mutable list, empty when the option is unset. */
	public List<String> getOptionAsList(int id) {
		String value = getOption(id);
		// An unset option and an empty list both read back as an empty list.
		if (value == null || value.isEmpty())
			return new ArrayList<>();
		// split drops trailing empty entries: "a\n\n" reads back as ["a"].
		return new ArrayList<>(Arrays.asList(value.split(LIST_SEPARATOR)));
	}

	public boolean getOptionBool(int id) {
		// parseBoolean(null) is false, so an unset option reads false; only "true", in any case,
		// reads true.
		return Boolean.parseBoolean(getOption(id));
	}

	/** 0 when unset or no number */
	public int getOptionAsInt(int id) {
		try {
			// parseInt(null) throws NumberFormatException, so an unset option also gives 0.
			return Integer.parseInt(getOption(id));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 0 when unset or no number */
	public double getOptionAsDouble(int id) {
		return getOptionAsDouble(id, 0);
	}

	/** def when unset or no number */
	public double getOptionAsDouble(int id, double def) {
		try {
			return Double.parseDouble(getOption(id));
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}
}
