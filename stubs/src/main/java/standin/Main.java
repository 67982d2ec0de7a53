// Stand-in server (not the real Minecraft server): the start. Runs the server in a folder, loads every plugin jar in its plugins/,
// enables them, then reads console commands from standard input until "stop"; console messages go to standard output.
// Usage: java -jar stubs-1.0-server.jar <folder> [--version 1.8.8] [--with Vault,PlaceholderAPI,...]   (the version: 1.20.4 if not given)
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class Main {
    private Main() { }

    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args.length > 0 ? args[0] : "server");
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        ConsoleHandler handler = new ConsoleHandler() { { setOutputStream(System.out); } };
        handler.setFormatter(new Formatter() {
            public String format(LogRecord r) {
                String text = "[" + r.getLevel() + "] " + formatMessage(r) + System.lineSeparator();
                if (r.getThrown() != null) {
                    java.io.StringWriter w = new java.io.StringWriter();
                    r.getThrown().printStackTrace(new java.io.PrintWriter(w));
                    text += w;
                }
                return text;
            }
        });
        root.addHandler(handler);

        String version = null;
        for (int i = 1; i < args.length - 1; i++) if (args[i].equals("--version")) version = args[i + 1];
        StandInServer server = version == null ? StandInServer.start(folder) : StandInServer.start(folder, version);
        for (int i = 1; i < args.length - 1; i++) {
            if (args[i].equals("--with")) for (String name : args[i + 1].split(",")) if (!name.isBlank()) server.enableStandIn(name.trim());
        }
        File[] jars = folder.resolve("plugins").toFile().listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    server.loadPlugin(jar.toPath());
                } catch (RuntimeException e) {
                    server.getLogger().log(java.util.logging.Level.SEVERE, e.getMessage(), e.getCause());
                }
            }
        }
        server.enablePlugins();
        server.getLogger().info("Done! Type a command, or \"stop\" to stop the server.");

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) { }
            lines.add("stop");
        }, "console reader");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            for (String line; (line = lines.poll()) != null; ) {
                line = line.trim();
                if (line.startsWith("/")) line = line.substring(1);
                if (line.isEmpty()) continue;
                if (line.equalsIgnoreCase("stop")) {
                    server.getLogger().info("Stopping the server");
                    server.stop();
                    System.exit(0);
                }
                server.console(line);
            }
            server.tick();
            long left = TimeUnit.MILLISECONDS.toNanos(50) - (System.nanoTime() - start);
            if (left > 0) TimeUnit.NANOSECONDS.sleep(left);
        }
    }
}
