/*
 * Copies an input stream byte by byte to an optional output stream on its own thread until end of
 * stream, then closes the input; exec uses two of them to drain a child process's stdout and
 * stderr.
 */
package com.sun.rave.install;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Redirector extends Thread {
    private OutputStream ostream;
    private InputStream istream;
    
    public Redirector(InputStream istream, OutputStream ostream) {
        this.istream = istream;
        this.ostream = ostream;
    } 
    
    public void run() {
        try (InputStream in = istream) {
            while (true) {
                int ch = in.read();
                if (ch == -1) {
                    break;
                }
                
                if (ostream != null) {
                    ostream.write(ch);
                }
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
}
