/*
 * Starts Flex with a settings.yml that enables the database, once with password "flex" and once
 * with "wrong". With the right password, the test checks that the violations table exists and that
 * the help lists both log commands. It then checks that two invalid-pitch look packets each leave
 * a log line ending with the server name, and that clearlogs removes those lines. With the wrong
 * password, Flex stays enabled but leaves the log commands out of its help and gives no log
 * output.
 */
package me.franco.flex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;

import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB server, database flex_test and user flex/flex that build-and-test.sh sets up.
 */
public class MySqlLoggingTest {

	/**
	 * The password goes into the %s slot through String.format, and server-name "test" is what
	 * every log line must end with as ", on test".
	 */
	private static final String SETTINGS = "settings:\n  min-tps: 18.0\n  server-name: \"test\"\n"
			+ "database:\n  enabled: true\n  host: \"localhost\"\n  port: 3306\n  database: \"flex_test\"\n"
			+ "  user: \"flex\"\n  password: \"%s\"\n";

	/**
	 * Each test reads USING_MYSQL to learn what its own enable did, so the field is set back to
	 * false before every host is built.
	 */
	@BeforeEach
	public void freshPlugin() {
		// A server loads each plug-in's classes anew; here they stay loaded between servers.
		Flex.USING_MYSQL = false;
	}

	@Test
	public void flagsAreStoredListedAndCleared() throws Exception {
		TestHost host = new TestHost("v1_16_R3", String.format(SETTINGS, "flex"));
		assertTrue(Flex.USING_MYSQL);
		// Catalog flex_test with table name violations: next() is true only if the table exists,
		// and this test never creates it itself.
		try(ResultSet tables = host.flex.getConnection().getMetaData().getTables("flex_test", null, "violations", null)) {
			assertTrue(tables.next());
		}
		StandInPlayer admin = host.join("Admin");
		admin.setOp(true);
		StandInPlayer cheater = host.join("Cheater");
		// The database keeps rows between runs, so clearing first makes the count below see only
		// this run's two flags.
		host.data(cheater).clearLogs();

		admin.performCommand("flex");
		assertTrue(admin.getMessages().contains("§6/flex logs <player>"));
		assertTrue(admin.getMessages().contains("§6/flex clearlogs <player>"));

		// Pitch 95 is past the 90 a client can look. Two packets with different yaw should give
		// two separate log rows.
		host.send(cheater, TestHost.look(0f, 95f));
		host.send(cheater, TestHost.look(10f, 95f));
		admin.getMessages().clear();
		admin.performCommand("flex logs Cheater");
		// Exactly 2 matching lines, each naming the player, the invalidpitch module and its
		// reason, and ending with the configured server name.
		assertEquals(2, admin.getMessages().stream().filter(m -> m.contains("Cheater invalidpitch pitch out of range, at ") && m.endsWith(", on test")).count());

		admin.performCommand("flex clearlogs Cheater");
		assertTrue(admin.getMessages().stream().anyMatch(m -> m.contains("Clearing logs for §eCheater")));
		admin.getMessages().clear();
		admin.performCommand("flex logs Cheater");
		assertFalse(admin.getMessages().stream().anyMatch(m -> m.contains("invalidpitch")));
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void wrongPasswordLeavesFlexRunningWithoutDatabase() throws Exception {
		// Because USING_MYSQL was reset to false, it stays false only if the failed login left it
		// unset.
		TestHost host = new TestHost("v1_16_R3", String.format(SETTINGS, "wrong"));
		assertFalse(Flex.USING_MYSQL);
		assertTrue(host.server.getPluginManager().isPluginEnabled("Flex"));
		StandInPlayer admin = host.join("Admin");
		admin.setOp(true);
		admin.performCommand("flex");
		assertFalse(admin.getMessages().contains("§6/flex logs <player>"));
		admin.getMessages().clear();
		// With no database, the logs command gives no message that mentions logs at all.
		admin.performCommand("flex logs Admin");
		assertFalse(admin.getMessages().stream().anyMatch(m -> m.contains("logs")));
	}
}
