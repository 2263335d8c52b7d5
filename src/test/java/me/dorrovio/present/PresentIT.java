/*
 * Integration tests that run the server as a child process and talk to it through its console.
 * Before each test, freshDatabase makes a temporary server folder, copies the built plugin jar
 * into it and drops the presents table. The test then calls start with an optional mysql.yml.
 * Next, run types a batch of console lines followed by a numbered sync line, and await returns the
 * output up to the echo of that sync line, so each assertion sees only what its own batch printed.
 * The seen offset into out is shared by run and await, so output is consumed strictly in order;
 * awaitRows polls MySQL until the rows match.
 */
package me.dorrovio.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the stand-in server from its console, with the built plugin jar in its plugins folder and
 * the database that .ci/run creates.
 */
public class PresentIT {

	/**
	 * The tests log in with the same user and password that MYSQL_YML gives the plugin.
	 */
	static final String DB = "jdbc:mysql://localhost:3306/present_test";
	/**
	 * The port is quoted, so it reaches the plugin as a string;
	 * unreachableMysqlWarnsPermittedPlayers swaps 3306 for 1 so that the connection fails.
	 */
	static final String MYSQL_YML = "Host: localhost\nPort: '3306'\nDatabase: present_test\nUsername: present\nPassword: present\n";
	/**
	 * Colour codes as the plugin prints them, already translated to section signs; every checked
	 * message and action bar starts with this.
	 */
	static final String PREFIX = "§7[§cPresent§7] ";
	/**
	 * The found message up to its count, which follows as found§7/§etotal§7).
	 */
	static final String FOUND = "You found a present! §7(§e";

	Path dir;
	Process server;
	PrintWriter console;
	/**
	 * StringBuffer, because the reader thread appends while the test thread searches.
	 */
	final StringBuffer out = new StringBuffer();
	/**
	 * seen is the offset of output already consumed; syncs numbers the markers so that an earlier
	 * marker can never match a later wait.
	 */
	int seen, syncs;

	@Before
	public void freshDatabase() throws Exception {
		dir = Files.createTempDirectory("server");
		Files.createDirectories(dir.resolve("plugins/Present"));
		// The plugin.jar system property must name the built jar.
		Files.copy(new File(System.getProperty("plugin.jar")).toPath(), dir.resolve("plugins/Present.jar"));
		// Dropping the table lets the plugin create it afresh in each test.
		sql("DROP TABLE IF EXISTS presents");
	}

	@After
	public void stop() throws Exception {
		if (server != null) {
			// Waiting for the process to end keeps one test's server from outliving it.
			server.destroyForcibly().waitFor();
		}
	}

	void start(String mysqlYml) throws Exception {
		// With null, no mysql.yml is written, so the plugin writes its own default file.
		if (mysqlYml != null) {
			write("mysql.yml", mysqlYml);
		}
		// The server is launched from the same jar or path that org.bukkit.Server was loaded from
		// on the test classpath.
		String jar = new File(org.bukkit.Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// a platform charset other than UTF-8, which config.yml must not depend on
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=ISO-8859-1", "-jar", jar)
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// Autoflush sends each line at once; without it the lines would stay buffered and every
		// await would time out.
		console = new PrintWriter(server.getOutputStream(), true);
		Thread reader = new Thread(() -> {
			// Decoded as UTF-8 because the server prints UTF-8, so § and ✶ arrive intact despite
			// the ISO-8859-1 platform charset.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					out.append(line).append('\n');
				}
			} catch (Exception e) {
				// the server has ended
			}
		});
		// As a daemon, a reader still blocked on the pipe does not keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		// start returns only after every plugin has been enabled.
		await("Done, console ready");
	}

	/** Sends the console lines and returns what the server printed until it had run them. */
	String run(String... lines) {
		for (String line : lines) {
			console.println(line);
		}
		// The server runs lines in order, so once sync N is echoed, every line before it has run;
		// for example, the third run call waits for "[console] ran: sync 3".
		console.println("sync " + ++syncs);
		return await("[console] ran: sync " + syncs);
	}

	/** Returns what the server printed since the last call, up to the text. */
	String await(String text) {
		// Gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		int at;
		// The search starts at seen, so text that an earlier call already consumed cannot match
		// again.
		while ((at = out.indexOf(text, seen)) < 0) {
			// On timeout, fails and shows everything not yet consumed.
			assertTrue("no '" + text + "' in:\n" + out.substring(seen), System.currentTimeMillis() < end);
			sleep();
		}
		// For example, with seen 100 and a 10-character text found at 150, this returns characters
		// 100 to 159 and moves seen to 160.
		String printed = out.substring(seen, at + text.length());
		seen = at + text.length();
		return printed;
	}

	static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of letting it poll on.
			throw new AssertionError(e);
		}
	}

	void write(String file, String text) throws Exception {
		// Written as UTF-8, which the reload test relies on for ✶ and ü.
		Files.write(dir.resolve("plugins/Present/" + file), text.getBytes(StandardCharsets.UTF_8));
	}

	YamlConfiguration yml(String file) {
		return YamlConfiguration.loadConfiguration(dir.resolve("plugins/Present/" + file).toFile());
	}

	static String sql(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(DB, "present", "present")) {
			// Only statements that start with the exact uppercase SELECT return rows; anything
			// else is executed and gives null.
			if (!sql.startsWith("SELECT")) {
				con.createStatement().execute(sql);
				return null;
			}
			ResultSet rs = con.createStatement().executeQuery(sql);
			StringBuilder rows = new StringBuilder();
			while (rs.next()) {
				// Returns the first column of each row followed by ';', for example "1;1,2;" for
				// two rows, or "" when there are none.
				rows.append(rs.getString(1)).append(';');
			}
			return rows.toString();
		}
	}

	/** The table is written on a background thread: waits until the query gives the rows. */
	static void awaitRows(String query, String rows) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!rows.equals(sql(query))) {
			// The failure message queries again, so it may show a newer result than the one just
			// compared.
			assertTrue(query + " gave " + sql(query) + ", not " + rows, System.currentTimeMillis() < end);
			sleep();
		}
	}

	static String texture(String printed) {
		// The texture that follows the present skull's name in the printed item; this fails if no
		// such item was printed.
		Matcher m = Pattern.compile("SKULL_ITEM:3 named '§b§l✶§c§lP§a§lR§c§lE§a§lS§c§lE§a§lN§c§lT§b§l✶' texture (\\S+)").matcher(printed);
		assertTrue(printed, m.find());
		// Decoded to the JSON that ItemSkulls encoded.
		return new String(Base64.getDecoder().decode(m.group(1)), StandardCharsets.UTF_8);
	}

	@Test
	public void enableWritesTheFilesAndCreatesTheTable() throws Exception {
		start(null);
		// The first start has no mysql.yml, so the plugin writes all three default files.
		assertEquals(0, yml("location.yml").getInt("Count"));
		assertEquals("present.admin", yml("config.yml").getString("permission"));
		assertEquals("localhost", yml("mysql.yml").getString("Host"));
		// The default database is System, not the test database, so a second start with MYSQL_YML
		// is needed to check the table.
		assertEquals("System", yml("mysql.yml").getString("Database"));
		console.println("stop");
		await("Server stopped");

		// The second server's output is searched from an empty buffer.
		out.setLength(0);
		seen = 0;
		start(MYSQL_YML);
		// The columns must be UUID and then Presents, in that order.
		awaitRows("SELECT COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_NAME='presents' ORDER BY ORDINAL_POSITION", "UUID;Presents;");
	}

	@Test
	public void presentWithoutAKnownArgumentAnswersBySender() throws Exception {
		start(MYSQL_YML);
		// Alice has the permission and Bob does not; an unknown argument such as foo is answered
		// like a bare /present; the final line is sent by the console.
		String printed = run("join Alice present.admin", "join Bob", "cmd Alice present", "cmd Alice present foo", "cmd Bob present", "present");
		// Counts occurrences of the reload line: one help text each for Alice's two commands.
		assertEquals(2, printed.split("/present reload").length - 1);
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§e/present getskull §7- get the present skull"));
		assertTrue(printed, printed.contains("[Bob] message " + PREFIX + "§aPresent §c1.0v §aby SampleAuthor§7!"));
		assertTrue(printed, printed.contains("[console] Only players can execute this command!"));
	}

	@Test
	public void getskullGivesThePresentSkull() throws Exception {
		start(MYSQL_YML);
		String printed = run("join Alice present.admin", "cmd Alice present getskull");
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§aHere is the present skull"));
		// The expected JSON is built from config.yml's skulltextureurl with the same template
		// ItemSkulls uses.
		assertEquals("{\"textures\":{\"SKIN\":{\"url\":\"" + yml("config.yml").getString("skulltextureurl") + "\"}}}", texture(printed));
	}

	@Test
	public void reloadRereadsConfigAndRestartsTheParticles() throws Exception {
		start(MYSQL_YML);
		// Bob joins without the permission so that the particle check covers a player who is not
		// an admin.
		run("join Alice present.admin", "join Bob", "cmd Alice present getskull", "place Alice 10 64 -3");
		String config = new String(Files.readAllBytes(dir.resolve("plugins/Present/config.yml")), StandardCharsets.UTF_8);
		write("config.yml", config.replace("VILLAGER_HAPPY", "FLAME").replaceAll("textures.minecraft.net/texture/\\w+", "skins.test/new")
				.replace("&aHere is the present skull", "&aDein Geschenk ✶ für dich"));

		String printed = run("cmd Alice present reload", "cmd Alice present getskull");
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§aDein Geschenk ✶ für dich"));
		assertTrue(printed, texture(printed).contains("\"url\":\"http://skins.test/new\""));
		// The particles sit at the block centre: block 10 64 -3 gives 10.5 64.0 -2.5.
		await("[Bob] packet particle FLAME at 10.5 64.0 -2.5");

		write("config.yml", config.replace("VILLAGER_HAPPY", "NO_SUCH_PARTICLE"));
		run("cmd Alice present reload");
		// Two warnings in a row show that the warning repeats; printed joins both spans.
		printed = await("[Alice] packet actionbar " + PREFIX + "§cThe particle in config.yml does not exist!");
		printed += await("[Alice] packet actionbar " + PREFIX + "§cThe particle in config.yml does not exist!");
		// Bob lacks the permission, so he gets no warning.
		assertFalse(printed, printed.contains("[Bob] packet actionbar"));
	}

	@Test
	public void placingThePresentSkullRegistersAPresent() throws Exception {
		start(MYSQL_YML);
		run("join Alice present.admin", "cmd Alice present getskull", "place Alice 10 64 -3", "place Alice 12 70 5");
		YamlConfiguration loc = yml("location.yml");
		assertEquals(2, loc.getInt("Count"));
		// Presents are numbered from 1, and the stored x and z are the block centre (10 gives
		// 10.5, -3 gives -2.5) while y stays 64.
		assertEquals(10.5, loc.getDouble("Present.1.x"), 0);
		assertEquals(64, loc.getDouble("Present.1.y"), 0);
		assertEquals(-2.5, loc.getDouble("Present.1.z"), 0);
		assertEquals("world", loc.getString("Present.1.world"));
		assertEquals(12.5, loc.getDouble("Present.2.x"), 0);
		await("[Alice] packet particle VILLAGER_HAPPY at 10.5 64.0 -2.5 count 5");
		await("[Alice] packet particle VILLAGER_HAPPY at 12.5 70.0 5.5 count 5");

		// hold gives Alice a SKULL_ITEM with data 3 but without the present name, so placing it
		// must leave Count at 2.
		run("hold Alice SKULL_ITEM 3", "place Alice 14 64 -3");
		assertEquals(2, yml("location.yml").getInt("Count"));
	}

	@Test
	public void clickingAPresentFindsItOnce() throws Exception {
		start(MYSQL_YML);
		run("join Alice present.admin", "cmd Alice present getskull", "place Alice 10 64 -3", "place Alice 12 64 -3");
		// "-" is Alice's row before she has found anything.
		awaitRows("SELECT Presents FROM presents", "-;");

		String printed = run("click Alice 10 64 -3");
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§a" + FOUND + "1§7/§e2§7)"));
		// The Found! hologram floats at y 64.27 above the block.
		assertTrue(printed, printed.contains("[Alice] packet spawn armor stand") && printed.contains("'§a§lFound!' at 10.5 64.27 -2.5 invisible no gravity name shown"));
		assertTrue(printed, printed.contains("[Alice] sound LEVEL_UP"));
		// The reward is a console command, which is echoed as ran.
		assertTrue(printed, printed.contains("[console] ran: give Alice diamond 1"));
		awaitRows("SELECT Presents FROM presents", "1;");

		printed = run("click Alice 10 64 -3");
		// A second click on a present that was already found prints no found message.
		assertFalse(printed, printed.contains(FOUND));
		printed = run("click Alice 12 64 -3");
		// Finding the last present is broadcast, starting with two blank lines.
		assertTrue(printed, printed.contains("[console] \n\n" + PREFIX + "§eAlice §ahas found every present!"));
		awaitRows("SELECT Presents FROM presents", "1,2;");

		// Bob has found nothing, so he is shown no holograms, gets his own "-" row and counts from
		// 1.
		assertFalse(run("join Bob").contains("[Bob] packet spawn"));
		awaitRows("SELECT Presents FROM presents", "1,2;-;");
		assertTrue(run("click Bob 10 64 -3").contains("[Bob] message " + PREFIX + "§a" + FOUND + "1§7/§e2§7)"));
	}

	@Test
	public void hologramsFollowJoinQuitAndStop() throws Exception {
		start(MYSQL_YML);
		run("join Alice present.admin", "cmd Alice present getskull", "place Alice 10 64 -3", "place Alice 12 64 -3");
		awaitRows("SELECT Presents FROM presents", "-;");
		run("click Alice 10 64 -3");
		awaitRows("SELECT Presents FROM presents", "1;");
		run("click Alice 12 64 -3");
		awaitRows("SELECT Presents FROM presents", "1,2;");

		// Quitting sends one destroy packet for both of Alice's stands, ids 2 and 1 in the order
		// they were created.
		assertTrue(run("cmd Alice present reset", "quit Alice").contains("[Alice] packet destroy [2, 1]"));
		// Rejoining shows the holograms again, and the confirm removes nothing because the quit
		// dropped the pending reset.
		String printed = run("join Alice present.admin", "cmd Alice present confirm");
		assertTrue(printed, printed.contains("'§a§lFound!' at 10.5 64.27 -2.5") && printed.contains("'§a§lFound!' at 12.5 64.27 -2.5"));
		assertFalse("a reset is forgotten on quit", printed.contains("All presents were removed"));

		console.println("stop");
		// Stopping the server hides the stands made on rejoin, ids 4 and 3.
		assertTrue(await("Server stopped").contains("[Alice] packet destroy [4, 3]"));
		assertFalse(out.toString(), out.toString().contains("Exception"));
	}

	@Test
	public void resetAndConfirmRemoveEveryPresent() throws Exception {
		start(MYSQL_YML);
		run("join Alice present.admin", "cmd Alice present getskull", "place Alice 10 64 -3");
		awaitRows("SELECT Presents FROM presents", "-;");
		run("click Alice 10 64 -3");
		awaitRows("SELECT Presents FROM presents", "1;");

		// A confirm without a reset before it sends Alice nothing and keeps the present.
		assertFalse(run("cmd Alice present confirm").contains("[Alice]"));
		assertEquals(1, yml("location.yml").getInt("Count"));

		String printed = run("cmd Alice present reset", "cmd Alice present confirm");
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§cType §e/present confirm"));
		// The block is cleared at its block coordinates, not at the stored centre.
		assertTrue(printed, printed.contains("[world] block at 10.0 64.0 -3.0 is now AIR"));
		assertTrue(printed, printed.contains("[Alice] packet destroy"));
		assertTrue(printed, printed.contains("[Alice] message " + PREFIX + "§aAll presents were removed."));
		assertEquals(0, yml("location.yml").getInt("Count"));
		// The whole Present section is removed, not just emptied.
		assertEquals(null, yml("location.yml").get("Present"));
		awaitRows("SELECT COUNT(*) FROM presents", "0;");
	}

	@Test
	public void unreachableMysqlWarnsPermittedPlayers() throws Exception {
		// Port 1 makes the connection fail.
		start(MYSQL_YML.replace("3306", "1"));
		run("join Alice present.admin", "cmd Alice present getskull", "place Alice 10 64 -3", "click Alice 10 64 -3");
		await("[Alice] packet actionbar " + PREFIX + "§cMySQL is not connected!");
		await("[Alice] packet actionbar " + PREFIX + "§cMySQL is not connected!");
		// The failed connection must be reported without any stack trace in the output.
		assertFalse(out.toString(), out.toString().contains("Exception"));
	}
}
