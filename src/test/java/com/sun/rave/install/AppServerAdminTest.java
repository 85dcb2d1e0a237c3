package com.sun.rave.install;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs AppServerAdmin as a user does, in a child JVM, against a copy of the stand-in app server
 * in stubs/appserver. A started domain is one whose folder holds the stand-in's "running" mark.
 */
public class AppServerAdminTest {

    /**
     * JUnit gives every test its own directory, which holds the Creator home, the app server copy
     * and the captured stderr file.
     */
    @TempDir
    Path tmp;
    private Path home;
    private Path server;
    private Path domain;
    /**
     * Overwritten by every java call, so it holds only the error output of the most recent child.
     */
    private String stderr;

    @BeforeEach
    public void setUp() throws IOException {
        home = tmp.resolve("creator");
        Files.createDirectories(home.resolve("system"));
        // A fresh copy per test keeps a domain created or started in one test from being seen by
        // another.
        server = copy(Path.of("stubs", "appserver"), tmp.resolve("appserver"));
        // Tests expect the tool to create a domain named "creator" under domains.
        domain = server.resolve("domains/creator");
    }

    /**
     * A new domain is created, rewritten and started; install.properties overrides single keys
     * while the others keep their defaults.
     */
    @Test
    public void createsUpdatesAndStartsANewDomain() throws Exception {
        properties("webPort=28080\ndebugPort=29009\n");
        assertEquals(0, run(server.toString()));
        assertEquals("28080", attribute("//http-listener[@id='http-listener-1']/@port"));
        // Ports not named in install.properties keep their defaults, here 4848 for admin and 7676
        // for JMS.
        assertEquals("4848", attribute("//http-listener[@id='admin-listener']/@port"));
        assertEquals("7676", attribute("//jms-host/@port"));
        assertTrue(attribute("//java-config/@debug-options").endsWith("transport=dt_socket,server=y,suspend=n,address=29009"));
        // The backup is domain.xml as it was before the rewrite, so it still carries the default
        // debug address 9009.
        assertTrue(new String(Files.readAllBytes(domain.resolve("config/domain.xml.bak"))).contains("address=9009"));
        assertTrue(Files.exists(domain.resolve("running")));
    }

    /** An existing domain is started and its domain.xml left as it was. */
    @Test
    public void startsAnExistingDomainUntouched() throws Exception {
        // The first run creates the domain without starting it, so the second run finds an
        // existing domain.
        assertEquals(0, run("-no-start", server.toString()));
        byte[] before = Files.readAllBytes(domain.resolve("config/domain.xml"));
        properties("webPort=28080\n");
        assertEquals(0, run("-v", server.toString()));
        assertTrue(stderr.contains("Domain \"creator\" already exists"));
        assertArrayEquals(before, Files.readAllBytes(domain.resolve("config/domain.xml")));
        assertTrue(Files.exists(domain.resolve("running")));
    }

    /** -update stops, rewrites and starts; the first backup stays and no later input copy is left. */
    @Test
    public void updatesFromInstallProperties() throws Exception {
        assertEquals(0, run(server.toString()));
        byte[] backup = Files.readAllBytes(domain.resolve("config/domain.xml.bak"));
        properties("webPort=38080\ndebugPort=39009\n");
        // With -no-start, -update stops the domain and leaves it stopped, so the running mark must
        // be gone.
        assertEquals(0, run("-update", "-no-start", server.toString()));
        assertFalse(Files.exists(domain.resolve("running")));
        assertEquals(0, run("-update", server.toString()));
        assertEquals("38080", attribute("//http-listener[@id='http-listener-1']/@port"));
        assertTrue(attribute("//java-config/@debug-options").endsWith("address=39009"));
        assertArrayEquals(backup, Files.readAllBytes(domain.resolve("config/domain.xml.bak")));
        // After two updates only domain.xml and its first backup may remain in config.
        try (Stream<Path> files = Files.list(domain.resolve("config"))) {
            assertEquals(Set.of("domain.xml", "domain.xml.bak"),
                    files.map(f -> f.getFileName().toString()).collect(Collectors.toSet()));
        }
        assertTrue(Files.exists(domain.resolve("running")));
        // A domain.xml broken by hand fails the rewrite and is kept as it was.
        String broken = Files.readString(domain.resolve("config/domain.xml")).substring(0, 300);
        Files.writeString(domain.resolve("config/domain.xml"), broken);
        assertEquals(1, run("-update", server.toString()));
        assertEquals(broken, Files.readString(domain.resolve("config/domain.xml")));
    }

    /** -reset deletes the domain folder and creates the domain again. */
    @Test
    public void resetDeletesAndCreatesTheDomainAgain() throws Exception {
        assertEquals(0, run(server.toString()));
        // A stray file proves that -reset removed the old folder rather than rewriting it in
        // place.
        Files.writeString(domain.resolve("left-over"), "");
        properties("webPort=28080\n");
        assertEquals(0, run("-reset", server.toString()));
        assertFalse(Files.exists(domain.resolve("left-over")));
        assertEquals("28080", attribute("//http-listener[@id='http-listener-1']/@port"));
        assertTrue(Files.exists(domain.resolve("running")));
    }

    /** -init-only creates and rewrites the domain without starting it. */
    @Test
    public void noStartCreatesWithoutStarting() throws Exception {
        properties("debugPort=29009\n");
        assertEquals(0, run("-init-only", server.toString()));
        assertTrue(attribute("//java-config/@debug-options").endsWith("address=29009"));
        assertFalse(Files.exists(domain.resolve("running")));
    }

    /** -verbose echoes the commands, the admin password never. */
    @Test
    public void verboseEchoesCommandsWithoutThePassword() throws Exception {
        properties("initialAdminPassword=secret-word\n");
        assertEquals(0, run("-verbose", server.toString()));
        // The password from install.properties is echoed as eight asterisks, while the other
        // arguments appear as given.
        assertTrue(stderr.contains("Info: Executing \"" + server.resolve("bin/asadmin")
                + " create-domain --no-checkports --adminuser admin --adminpassword ******** --adminport 4848"));
        assertTrue(stderr.contains("start-domain creator\"..."));
        assertFalse(stderr.contains("secret-word"));
    }

    /** -help and an unknown option print the usage text and exit 1. */
    @Test
    public void helpAndUnknownOptionsPrintUsage() throws Exception {
        for (String option : new String[] {"-help", "-bogus"}) {
            assertEquals(1, run(option, server.toString()));
            assertTrue(stderr.startsWith("Usage: com.sun.rave.install.AppServerAdmin [-options] app-server-root"));
            assertTrue(stderr.contains("  -reset = ") && stderr.contains("  initialAdminPassword"));
        }
        // Neither option may create a domain before the usage text is printed.
        assertFalse(Files.exists(domain));
    }

    /** The app server root comes from the argument, else from install.properties, else an error. */
    @Test
    public void findsTheAppServerRootOrFails() throws Exception {
        // Without an argument and without appserverRoot in install.properties, the error line is
        // followed directly by the usage text.
        assertEquals(1, run());
        assertTrue(stderr.startsWith("Error: Unable to find app server root directory\nUsage: "));
        // tmp has no bin/asadmin, so stderr must equal exactly this one-line message.
        assertEquals(1, run(tmp.toString()));
        assertEquals("Error: Command \"" + tmp.resolve("bin/asadmin")
                + "\" not found.  Is app-server-root argument correct?\n", stderr);
        properties("appserverRoot=" + server + "\n");
        // With no argument, the root is taken from the appserverRoot property.
        assertEquals(0, run("-no-start"));
        assertTrue(Files.exists(domain.resolve("config/domain.xml")));
    }

    /** Without netbeans.home the Creator root is three folders above the code source. */
    @Test
    public void findsCreatorRootAboveTheCodeSource() throws Exception {
        // The compiled classes go to home/modules/ext/classes, three folders below home, and java
        // is called directly so no netbeans.home is passed.
        Path classes = copy(Path.of("target", "classes"), home.resolve("modules/ext/classes"));
        properties("appserverRoot=" + server + "\n");
        assertEquals(0, java("-cp", classes.toString(), AppServerAdmin.class.getName(), "-no-start"));
        assertTrue(Files.exists(domain.resolve("config/domain.xml")));
    }

    private void properties(String text) throws IOException {
        Files.writeString(home.resolve("system/install.properties"), text);
    }

    private String attribute(String xpath) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(xpath, DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(domain.resolve("config/domain.xml").toFile()));
    }

    private int run(String... args) throws Exception {
        // The child reuses this JVM's class path, and java.io.tmpdir points at tmp so any
        // temporary files the tool makes land in the per-test directory.
        List<String> command = new ArrayList<>(List.of("-cp", System.getProperty("java.class.path"),
                "-Dnetbeans.home=" + home,
                "-Djava.io.tmpdir=" + tmp, AppServerAdmin.class.getName()));
        command.addAll(List.of(args));
        return java(command.toArray(new String[0]));
    }

    private int java(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(args));
        Path err = tmp.resolve("stderr");
        // Stdout is discarded and stderr goes to a file that is truncated on each start. Because
        // nothing reads from a pipe, the child cannot block on full output before waitFor returns.
        Process child = new ProcessBuilder(command).redirectOutput(Redirect.DISCARD).redirectError(err.toFile()).start();
        int status = child.waitFor();
        stderr = Files.readString(err);
        return status;
    }

    private static Path copy(Path from, Path to) throws IOException {
        // Only the parent is created here, because Files.walk yields the source root first and
        // copying it creates the target folder itself.
        Files.createDirectories(to.getParent());
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return to;
    }
}
