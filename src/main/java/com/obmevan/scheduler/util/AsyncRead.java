/*
 * Reads a process output or error stream on its own thread, which the constructor starts. Each
 * non-empty run of characters between control characters is passed to process.setString along with
 * the err flag. Reading ends at end of stream or on an I/O error.
 */
package com.obmevan.scheduler.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AsyncRead extends Thread {

    AZProcess process = null;
    InputStreamReader in = null;
    boolean err = false;
    String pname = null;

    public AsyncRead(AZProcess process, InputStreamReader in, boolean err) throws AZProcessException {
        if (process == null)
            throw new AZProcessException("Null AZProcess object passed");

        if (in == null)
            throw new AZProcessException("Null InputBufferedReader object passed");

        this.process = process;
        this.in = in;
        pname = process.getId();
        this.err = err;

        // Starting here begins reading at once; the fields are assigned first so run sees them.
        this.start();
    }

    public void run() {
        String msg = null;

        while (true) {
            try {
                while (in != null) {

                    int i = Integer.MIN_VALUE;
                    msg = "";

                    // read up to the next control character
                    while ((i = in.read()) != -1) {

                        char c = (char) i;

                        // For "ab\r\n" the piece "ab" is sent, and the empty piece between \r and
                        // \n is skipped.
                        if (!Character.isISOControl(c))
                            msg+=c;
                        else
                            break;

                    }

                    if (msg != null && msg.length() > 0)
                        process.setString(msg, err);

                    // stop once the stream has ended
                    if (i == -1)
                        break;
                }
            } catch (Exception e) {
                // Any other exception is printed, and reading resumes on the same reader.
                if ((e instanceof InterruptedException) ||
                    (e instanceof IOException) ||
                    (e instanceof EOFException))
                    break;
                else {
                    e.printStackTrace();
                    continue;
                }
            }
            break;
        }

        return;
    }

}
