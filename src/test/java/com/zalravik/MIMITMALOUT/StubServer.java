/*
 * Runs the python notices and update server as a child process on port 80, one at a time through a
 * shared static handle. It also drives the main looper while tests wait for replies that arrive
 * asynchronously.
 */
package com.zalravik.MIMITMALOUT;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts stubs/server.py, the stand-in for the notices and update servers, on stubs/notices.json. */
class StubServer {
    static Process process;

    static void start(String version) throws Exception {
        // The version argument is what the server reports as the latest version. inheritIO sends
        // the server's output to the test log.
        process = new ProcessBuilder("python3", "stubs/server.py", "stubs/notices.json", version)
                .inheritIO().start();
        // Tries to connect every 50 ms, up to 200 times (about 10 s), and stops early if the
        // process exits.
        for (int i = 0; i < 200 && process.isAlive(); i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the stub server did not start");
    }

    static void stop() throws Exception {
        if (process != null) {
            process.destroy();
            // Waiting for exit frees port 80 before the next start.
            process.waitFor();
            process = null;
        }
    }

    // runs the main looper, where loopj delivers its replies, until done holds or 20 s pass
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // At the deadline it returns quietly, so a timeout shows up as the caller's next failing
        // assertion.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
