/*
 * Sets up and starts an application server domain: it finds the install root and the server root,
 * loads settings layered over built-in defaults, creates the domain with the external admin
 * command when config/domain.xml is missing, rewrites domain.xml through an XSL stylesheet with
 * the configured ports and debug options, and then starts the domain. All of the work runs in the
 * constructor, which main calls, and the constructor ends the VM with System.exit. The roots and
 * the properties are looked up lazily and cached in fields, so getProperty works from any step
 * once parseArgs has run. External commands go through exec, which copies the child's output to
 * this process's streams on Redirector threads. Fatal problems go through fail, which prints a
 * message and exits with status 1.
 */
package com.sun.rave.install;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Creates, updates and starts the Creator application server domain.
 *
 * See com/sun/rave/install/default-install.properties for defaults and descriptions of
 * the properties that can be used in creator/system/install.properties to override ports and
 * admin credentials, and to find the name of the domain, etc.
 */
public class AppServerAdmin {

    /**
     * Cached install root, null until getRaveRoot first runs.
     */
    private String raveRoot;
    private String appServerRoot;
    /**
     * Positional argument from parseArgs; when set, it takes precedence over the appserverRoot
     * property.
     */
    private String appServerRootArg;
    /**
     * Merged settings, built once: values from install.properties, backed by the bundled defaults.
     */
    private Properties installProps;
    /**
     * Option flags, set only by parseArgs.
     */
    private boolean noStart;
    private boolean verbose;
    private boolean update;
    private boolean reset;
    /**
     * When true, the asadmin exit status is not checked and the domain is assumed to be running.
     */
    private static boolean ignoreExitStatus = true;

    /**
     * Special properties (ports) that may be specified in creator/system/install.properties. 
     */
    private static final String KEY_ADMIN_PORT = "adminPort";
    private static final String KEY_HTTP_PORT = "webPort";
    private static final String KEY_HTTPS_PORT = "httpsPort";
    private static final String KEY_ORB_PORT = "iiop1Port";
    private static final String KEY_ORB_SSL_PORT = "iiop2Port";
    private static final String KEY_ORB_MUTUALAUTH_PORT = "iiop3Port";
    private static final String KEY_DEBUG_PORT = "debugPort";
    private static final String KEY_JMS_PORT = "messagingPort";

    /**
     * Special properties for initial admin user credentials that may be specified in creator/system/install.properties. 
     */
    private static final String KEY_ADMIN_USERNAME = "initialAdminUsername";
    private static final String KEY_ADMIN_PASSWORD = "initialAdminPassword";

    /**
     * The property to use from creator/system/install.properties for the application server domain name. 
     */
    private static final String KEY_DOMAIN = "com.sun.rave.install.domainName";
    
    /**
     * parseArgs must run first so that verbose and the server root argument are in place before
     * any info call or root lookup.
     */
    public AppServerAdmin(String[] args) throws Exception {
        parseArgs(args);
        
        String raveRoot = getRaveRoot();
        if (raveRoot == null) {
            // fail exits the VM, so no later step sees a null root.
            fail("Unable to find Creator root directory");
        }
        
        String asRoot = getAppServerRoot();
        if (asRoot == null) {
            error("Unable to find app server root directory");
            // usage prints its help and exits with status 1.
            usage();
        }
        
        // Make sure the asadmin command exists
        String asadminCmd = getAsadminCommand();
        info("asadmin command is \"" + asadminCmd + "\"");
        if (!new File(asadminCmd).exists()) {
            fail("Command \"" + asadminCmd + "\" not found.  Is app-server-root argument correct?");
        }
        
        String domainName = getProperty(KEY_DOMAIN);
        // Example: server root /opt/as and domain name mydomain give /opt/as/domains/mydomain.
        File domainDir = new File(getAppServerRoot(), "domains" + File.separator + domainName);

        if (reset && domainDir.exists()) {
            // isRunning returns true while ignoreExitStatus is set, so in that case a stop is
            // always attempted before the delete.
            if (isRunning()) {
                stopDomain();
            }
            
            if (!deleteDir(domainDir)) {
                fail("Unable to delete domain directory, please remove manually: " + domainDir);
            }
        }
        
        File domainXml = new File(domainDir, "config" + File.separator + "domain.xml");
        // Creation depends on config/domain.xml rather than on the directory, so after a reset
        // deletes the directory the domain is always recreated.
        if (!domainXml.exists()) {
            info("Domain \"" + domainName + "\" does not exist.  Creating...");
            if (createDomain() != 0) {
                fail("Unable to create domain \"" + domainName);
            }
            // A new domain is rewritten at once, so its debug options and ports match the
            // properties without needing -update.
            updateDomainXml(domainXml);
        } else {
            info("Domain \"" + domainName + "\" already exists");
            
            // -update only affects a domain that already exists; the domain is stopped before its
            // domain.xml is replaced.
            if (update) {
                if (isRunning()) {
                    stopDomain();
                }

                updateDomainXml(domainXml);
            }
        }
        
        if (!noStart) {
            // The exit status of start-domain is not checked.
            startDomain(false);
        }

        // Yield to other threads, then exit the VM explicitly
        Thread.yield();
        // Exiting here ends the VM even if output threads started by exec are still alive, so a
        // successful run never returns to main.
        System.exit(0);
    }
    
    /**
     * Get the creator install root
     */
    private String getRaveRoot() {
        if (raveRoot != null) {
            return raveRoot;
        }
        
        // The netbeans.home system property wins over the location of the running code.
        raveRoot = System.getProperty("netbeans.home");
        
        if (raveRoot != null) {
            info("getRaveRoot from netbeans.home property: " + raveRoot);
            return raveRoot;
        }
        
        String cSource = getCodeSource();
        // Example: code at /opt/ide/system/lib/x.jar gives /opt/ide/system/lib, then
        // /opt/ide/system, then /opt/ide as the root.
        raveRoot = dirname(dirname(dirname(cSource)));
        info("getRaveRoot derived from CodeSource: " + raveRoot);

        return raveRoot;
    }
    
    private String getAppServerRoot() {
        if (appServerRoot != null) {
            return appServerRoot;
        }
        
        // The command-line value comes first, then the appserverRoot property; the result can stay
        // null, which the constructor treats as an error.
        appServerRoot = appServerRootArg;
        if (appServerRoot != null) {
            info("getAppServerRoot using command line value: " + appServerRoot);
            return appServerRoot;
        }
        
        // Reading a property loads the properties, which in turn resolves the install root.
        appServerRoot = getProperty("appserverRoot");
        if (appServerRoot != null) {
            info("getAppServerRoot using install.properties value: " + appServerRoot);
        }
        
        return appServerRoot;
    }
    
    private Properties getInstallPropertiesWithDefaults() {
        if (installProps != null) {
            return installProps;
        }
        
        // This is where com/sun/rave/install/default-install.properties lives
        ClassLoader clsLoader = this.getClass().getClassLoader();
        String resource = "com/sun/rave/install/default-install.properties";
        URL res = clsLoader.getResource(resource);

        Properties defaultProps = new Properties();
        
        // Failing to read the bundled defaults is fatal.
        try (InputStream defaultStream = res.openStream()) {
            defaultProps.load(defaultStream);
        } catch (IOException ioe) {
            fail("Unable to load resource: " + resource);
        }
        
        info("Loaded default properties");
        // Values from the file are layered over the defaults, so a lookup falls back per key; if
        // install.properties sets only webPort, every other key comes from the defaults.
        installProps = new Properties(defaultProps);

        // This is where creator/system/install.properties lives
        File propsFile = new File(getRaveRoot(), "system" + File.separator + "install.properties");
        // A missing or unreadable install.properties is only logged, and the defaults are used
        // alone.
        if (propsFile.exists()) {
            try (InputStream propsStream = new FileInputStream(propsFile)) {
                installProps.load(propsStream);
                info("Loaded install.properties");
            } catch (Exception e) {
                info("Failed to load install.properties");
            }
        } else {
            info("Failed to load install.properties");
        }
        
        return installProps;
    }

    private String getAsadminCommand() {
        // Example: /opt/as/bin/asadmin, or /opt/as/bin/asadmin.bat on Windows.
        String asadminCmd = getAppServerRoot() + File.separator + "bin" + File.separator + "asadmin";
        
        if (isWindows()) {
            asadminCmd = asadminCmd + ".bat";
        }
        return asadminCmd;
    }
    
    private String getProperty(String propName) {
        return getInstallPropertiesWithDefaults().getProperty(propName);
    }

    /**
     * Create the domain
     */
    private int createDomain() {
        // Options come first and the domain name comes last as the positional argument;
        // --no-checkports makes the command skip its own port checks.
        ArrayList<String> al = new ArrayList<String>();
        al.add(getAsadminCommand());
        al.add("create-domain");
        al.add("--no-checkports");
        al.add("--adminuser"); al.add(getProperty(KEY_ADMIN_USERNAME));
        al.add("--adminpassword"); al.add(getProperty(KEY_ADMIN_PASSWORD));
        al.add("--adminport"); al.add(getProperty(KEY_ADMIN_PORT));
        al.add("--instanceport"); al.add(getProperty(KEY_HTTP_PORT));
        al.add("--domainproperties");
        // The extra ports are joined with colons, e.g.
        // jms.port=7676:orb.listener.port=3700:http.ssl.port=8181 and so on.
        String domainProps = "jms.port=" + getProperty(KEY_JMS_PORT);
        domainProps = domainProps + ":orb.listener.port=" + getProperty(KEY_ORB_PORT);
        domainProps = domainProps + ":http.ssl.port=" + getProperty(KEY_HTTPS_PORT);
        domainProps = domainProps + ":orb.ssl.port=" + getProperty(KEY_ORB_SSL_PORT);
        domainProps = domainProps + ":orb.mutualauth.port=" + getProperty(KEY_ORB_MUTUALAUTH_PORT);
        al.add(domainProps);
            
        al.add(getProperty(KEY_DOMAIN));

        String[] cmdArray = al.toArray( new String[al.size()] );
        // Returns the child's exit status, or -1 if it could not be run.
        return exec(cmdArray);
    }
    
    private void usage() {
        err("Usage: " + AppServerAdmin.class.getName() + 
                " [-options] app-server-root");
        err("  -help, -usage = this message");
        err("  -verbose, -v = verbose");
        err("  -no-start = do everything except start the application server domain");
        err("  -update = force a domain.xml update from system/install.properties");
        err("  -reset = reset by first deleting any existing creator domain");
        err("Without any options, if the creator domain does not exist, this command");
        err("will create one, update it, then start the application server domain.");
        err("Additional input arguments may be specifed in system/install.properties.");
        err("Keys:");
        err("  " + KEY_ADMIN_PORT);
        err("  " + KEY_HTTP_PORT);
        err("  " + KEY_HTTPS_PORT);
        err("  " + KEY_ORB_PORT);
        err("  " + KEY_ORB_SSL_PORT);
        err("  " + KEY_ORB_MUTUALAUTH_PORT);
        err("  " + KEY_DEBUG_PORT);
        err("  " + KEY_JMS_PORT);
        err("  " + KEY_ADMIN_USERNAME);
        err("  " + KEY_ADMIN_PASSWORD);
        // Every path through usage exits with status 1, including -help.
        System.exit(1);
    }
    
    private void parseArgs(String[] args) {
        // Options are read up to the first argument that does not start with "-"; an unknown
        // option prints usage and exits.
        noStart = false;

        int i;
        for (i=0; i<args.length; i++) {
            if (!args[i].startsWith("-")) {
                break;
            }
            
            if ("-help".equals(args[i]) || "-usage".equals(args[i])) {
                usage();
            } else if ("-verbose".equals(args[i]) || "-v".equals(args[i])) {
                verbose = true;
            } else if ("-no-start".equals(args[i]) || "-nostart".equals(args[i]) || "-init-only".equals(args[i])) {
                noStart = true;
            } else if ("-update".equals(args[i])) {
                update = true;
            } else if ("-reset".equals(args[i])) {
                reset = true;
            } else {
                usage();
            }
        }
        
        if (i < args.length) {
            // That first non-option argument becomes the server root, and any later arguments are
            // ignored; e.g. "-v -update /opt/as" sets verbose and update and the root /opt/as.
            appServerRootArg = args[i++];
        }
        
    }

    /**
     * Execute the given command
     */
    private int exec(String[] cmdArray) {
        int status = 0;
        if (verbose) {
            // When verbose, the command line is logged with its arguments joined by spaces and
            // passwords masked.
            String command = "";
            int i;
            for (i=0; i<cmdArray.length-1; i++) {
                command = command + displayArg(cmdArray, i) + " ";
            }
            if (cmdArray.length > 0) {
                command = command + displayArg(cmdArray, i);
            }
            info("Executing \"" + command + "\"...");
        }

        try {
            Process child = Runtime.getRuntime().exec(cmdArray);
            // The child's stdin is closed so that a child reading input gets end of stream instead
            // of waiting.
            child.getOutputStream().close();
            
            // Both output streams are drained at once on their own threads; waitFor does not wait
            // for these threads to finish.
            Redirector stdout = new Redirector(child.getInputStream(), System.out);
            Redirector stderr = new Redirector(child.getErrorStream(), System.err);
            
            stdout.start();
            stderr.start();
            
            status = child.waitFor();
        }
        catch (Exception ioe) {
            // Any failure, whether in launching or while waiting, is reported as status -1.
            status = -1;
        }
        
        info("exec return status = " + status);
        
        return status;
    }

    /**
     * Returns the command argument at the given index for display, masking password values.
     */
    private static String displayArg(String[] cmdArray, int i) {
        // Example: in [..., "--password", "pw"] the element "pw" is shown as ********.
        if (i > 0 && ("--adminpassword".equals(cmdArray[i - 1]) || "--password".equals(cmdArray[i - 1]))) {
            return "********";
        }
        return cmdArray[i];
    }

    /**
     * Rewrites domain.xml through the fix-domain stylesheet with the configured ports and debug options.
     */
    private void updateDomainXml(File domainXml) throws Exception {
        info("Updating domain.xml");
        
        // The stylesheet is read from the classpath next to this class.
        InputStream styleStream = getFixDomainStyleSheet();
        
		// plan A for rename old file to old.bak is fine
		File inFile = new File(domainXml.getParentFile(), domainXml.getName() + ".bak");
		

		// if some file (*.bak) is already there (read-only or not), plan B
		if(inFile.exists()) {
			info("Backup file already exists, trying to rename to a temporary file...");
			// When name.bak already exists, only the name of a new temp file is borrowed. The
			// input copy is placed in the config directory under that name, not in the temp
			// directory, and the empty temp file is removed at once.
			File tmpFile = File.createTempFile("creator", null);
			tmpFile.delete();
			String tmpName = tmpFile.getName();
            if (tmpName.trim().equals("")) {
				// if there's anything wrong with creating a new file, we give up
				throw new Exception("Unable to rename file: " + domainXml);
			}
			// The copy's name is borrowed from the temporary file; its location is the config
			// directory.
			inFile = new File(domainXml.getParentFile(), tmpName);
			
			// we will try to delete this file right after VM terminates in case we don't get another chance
			inFile.deleteOnExit();
		}
		
        // we undergo the rename dance so the output file can't be the same file as the input stream
        if (!domainXml.renameTo(inFile)) {
            // If the rename fails, nothing has been written yet and domain.xml is left unchanged.
            throw new Exception("Unable to rename file: " + domainXml + " to " + inFile);
        }
        File outFile = domainXml;
        
        // domain.xml is then read from its renamed copy, while a new domain.xml is created or
        // truncated for the output.
        InputStream inStream = new  BufferedInputStream(new FileInputStream(inFile));
        OutputStream outStream = new BufferedOutputStream(new FileOutputStream(outFile));

        // Setup the parameters for the stylesheet
        HashMap params = new HashMap();

        // Windows uses shared-memory debugging with address creator-<adminPort>; elsewhere a
        // socket on debugPort is used, e.g. "-Xdebug
        // -Xrunjdwp:transport=dt_socket,server=y,suspend=n,address=9009".
        String newDebugOption = "-Xdebug -Xrunjdwp:transport=";
        newDebugOption = newDebugOption + (isWindows() ? "dt_shmem" : "dt_socket");
        newDebugOption = newDebugOption + ",server=y,suspend=n,address=";
        newDebugOption = newDebugOption + (isWindows() ? "creator-"+getProperty(KEY_ADMIN_PORT) : getProperty(KEY_DEBUG_PORT));
        params.put("new-debug-options", newDebugOption);
        
        // XSLT parameters are matched by name, so these keys have to match the parameter names the
        // stylesheet declares.
        params.put("port-http", getProperty(KEY_HTTP_PORT));
        params.put("port-https", getProperty(KEY_HTTPS_PORT));
        params.put("port-admin", getProperty(KEY_ADMIN_PORT));
        params.put("port-iiop-unsecured", getProperty(KEY_ORB_PORT));
        params.put("port-iiop-ssl",       getProperty(KEY_ORB_SSL_PORT));
        params.put("port-iiop-mutual-auth",getProperty(KEY_ORB_MUTUALAUTH_PORT));
        params.put("port-jms",          getProperty(KEY_JMS_PORT));
        
        try {
            try {
                process(inStream, styleStream, outStream, params);
            } finally {
                inStream.close();
                outStream.close();
                styleStream.close();
            }
        } catch (Exception e) {
            // The new domain.xml is empty or partial, so the original goes back in its place
            outFile.delete();
            // On success the renamed copy stays beside domain.xml; a temp-named copy is also
            // marked for deletion on exit.
            inFile.renameTo(outFile);
            throw e;
        }
    }

    private boolean isRunning() {
    	
    	// Nothing in this class assigns ignoreExitStatus, so this returns true without running any
    	// command.
    	if (ignoreExitStatus) {
    		// exit status is not trusted, so assume the domain is running
    		return true;
    	}
    	
        ArrayList<String> al = new ArrayList<String>();
        al.add(getAsadminCommand());
        al.add("jms-ping");
        al.add("--user");
        al.add(getProperty(KEY_ADMIN_USERNAME));
        al.add("--password");
        al.add(getProperty(KEY_ADMIN_PASSWORD));
        al.add("--port");
        al.add(getProperty(KEY_ADMIN_PORT));
        String[] cmdArray = al.toArray( new String[al.size()] );
        // Otherwise a jms-ping with the admin credentials that exits with status 0 counts as
        // running.
        return exec(cmdArray) == 0;
    }
    
    private int startDomain(boolean debug) {
        info("Starting domain \"" + getProperty(KEY_DOMAIN) + "\"");
        ArrayList<String> al = new ArrayList<String>();
        al.add(getAsadminCommand());
        al.add("start-domain");

        // The constructor always passes false, so --debug=true is never added there.
        if (debug) {
            al.add("--debug=true");
        }

        al.add(getProperty(KEY_DOMAIN));
        String[] cmdArray = al.toArray( new String[al.size()] );
        return exec(cmdArray);
    }
    
    private int stopDomain() {
        info("Stopping domain \"" + getProperty(KEY_DOMAIN) + "\"");
        ArrayList<String> al = new ArrayList<String>();
        al.add(getAsadminCommand());
        al.add("stop-domain");
        al.add(getProperty(KEY_DOMAIN));
        String[] cmdArray = al.toArray( new String[al.size()] );
        // Callers do not check the stop status.
        return exec(cmdArray);
    }
    
    private InputStream getFixDomainStyleSheet() throws IOException {
        ClassLoader clsLoader = this.getClass().getClassLoader();
        URL res = clsLoader.getResource("com/sun/rave/install/fix-domain.xsl");
        // The caller owns the returned stream and has to close it.
        return res.openStream();
    }
    
    /**
     * Find the path to the code source
     */
    private String getCodeSource () {
        Class cls = this.getClass();
        ProtectionDomain pDomain = cls.getProtectionDomain();
        CodeSource cSource = pDomain.getCodeSource();
        // This is the jar or class directory this class was loaded from.
        URL loc = cSource.getLocation();
        
        // Go through URI so escaped characters in the path are decoded
        String escapedUrl = loc.toExternalForm();  // Instead of loc.getPath()
        URI uri;
        
        try {
            uri = new URI(escapedUrl);
        }
        catch (URISyntaxException ex) {
            throw new RuntimeException("Unable to find CodeSource path", ex);
        }
        
        // getPath decodes escapes, e.g. file:/opt/my%20ide/x.jar gives /opt/my ide/x.jar.
        return uri.getPath();
    }

    /**
     * Provide a dirname function.
     */
    private static String dirname(String path) {
        // Only "/" counts as a separator, which matches URI paths. Trailing slashes are stripped
        // first, so "/a/b/" gives "/a", "x" gives "." and "/x" gives "".
        while (path.endsWith("/")) {
            path = path.substring(0, path.length()-1);
        }
        
        int index = path.lastIndexOf("/");
        if (index == -1) {
            return ".";
        }

        return path.substring(0, index);
    }

    private static boolean deleteDir(File dir) {
        // Deletion is depth first and stops at the first entry it cannot delete, leaving the rest
        // in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }
    
    private static boolean isWindows() {
        // Windows is detected by its backslash file separator.
        return File.separatorChar == '\\';
    }
    
    /**
     * Print an informational message
     */
    private void info(String msg) {
        // Informational output appears only with -verbose and goes to stderr.
        if (verbose) {
            System.err.println("Info: " + msg);
        }
    }

    /**
     * Print an warning message
     */
    private void warn(String msg) {
        System.err.println("Warning: " + msg);
    }

    /**
     * Print an error message
     */
    private void error(String msg) {
        System.err.println("Error: " + msg);
    }
    
    private void err(String msg) {
        System.err.println(msg);
    }

    /**
     * Print error message and exit
     */
    private void fail(String message) {
        error(message);
        // The VM exits with status 1, so callers never continue after fail.
        System.exit(1);
    }

        
    /** 
     * Passes the input stream through the given stylesheet (XSL transform) to the
     * given output stream.
     */
    private void process(InputStream inStream, InputStream styleStream, 
            OutputStream outStream) throws Exception {
        // Delegates with no stylesheet parameters.
        process(inStream, styleStream, outStream, Collections.EMPTY_MAP);
    }

    /**
     * Passes the input stream through the given stylesheet (XSL transform) to the
     * given output stream with given parameters.
     */
    private void process(InputStream inStream, InputStream styleStream, 
            OutputStream outStream, Map params) throws Exception {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness lets stylesheet templates match namespaced elements in the input.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        
        // Resolve every external entity to empty input so nothing is fetched
        reader.setEntityResolver(new MyResolver());
        
        InputSource inSaxSource = new InputSource(inStream);
        SAXSource inSource = new SAXSource(reader, inSaxSource);
        StreamResult outResult = new StreamResult(outStream);

        TransformerFactory tf = TransformerFactory.newInstance();
        // A new transformer is compiled on each call, so parameters never carry over between
        // calls.
        Transformer xform = tf.newTransformer(new StreamSource(styleStream));

        Iterator iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();
            // Each map entry becomes a stylesheet parameter; keys must be strings.
            xform.setParameter(name, params.get(name));
        }

        // The output stream is left open for the caller to close.
        xform.transform(inSource, outResult);
    }

    public static void main(String[] args) throws Exception {
        // All the work, including the exit, happens in the constructor.
        new AppServerAdmin(args);
    }
    
    /**
     * XML Entity resolver class
     */
    public static class MyResolver implements EntityResolver {
        /**
         * A single shared empty source is returned for every public and system id.
         */
        private static InputSource emptyInSource = 
            new InputSource(new ByteArrayInputStream(new byte[0]));
        
        public InputSource resolveEntity(String publicId, String systemId) {
            return emptyInSource;
        }
    } // End of MyResolver class        
}
