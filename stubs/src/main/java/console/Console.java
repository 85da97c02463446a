// Stand-in host for the Spigot server: the console start. Enables the plug-in, ticks 20 times a second,
// and reads one line at a time from standard input until 'stop' (the lines are listed in the README).
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Console {

    public static void main(String[] args) throws Exception {
        final ConsoleServer server = new ConsoleServer(new File("."), System.out);
        server.start();
        final Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException exception) {
                    return;
                }
                server.tick();
            }
        }, "ticks");
        ticker.setDaemon(true);
        ticker.start();

        final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank())
                server.run(line);
        }
        synchronized (server) {
            server.stop();
        }
        System.exit(0);
    }

    private Console() { }
}
