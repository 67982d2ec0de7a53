// Stand-in server (not the real Minecraft server): tasks run by ticks that the server (or a test) advances; async ones on a thread pool, awaited at the tick's end.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run only when tick() is called, and tick() returns only after the async tasks it submitted
 * finish, unlike Bukkit, whose server ticks on its own and never waits for async tasks.
 */
public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final List<Future<?>> running = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in async"); t.setDaemon(true); return t; });
    private int nextId = 1;
    private long currentTick;

    StandInScheduler(StandInServer server) { this.server = server; }

    class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
            this.id = nextId++;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            this.nextRun = currentTick + Math.max(delay, 0);
        }

        public int getTaskId() { return id; }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException
        // instead.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, runnable, sync, delay, period);
        tasks.put(task.id, task);
        return task;
    }

    /** Runs one tick: every task due now, in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks.values()) if (!t.cancelled && t.nextRun <= currentTick) due.add(t);
        }
        for (Task t : due) {
            synchronized (this) {
                if (t.cancelled) continue;
                if (t.period > 0) t.nextRun = currentTick + t.period; else tasks.remove(t.id);
            }
            if (t.sync) {
                try {
                    t.runnable.run();
                } catch (Throwable e) {
                    server.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getName() + " generated an exception", e);
                    server.errors.add(e);
                }
            } else {
                synchronized (running) { running.add(pool.submit(t.runnable)); }
            }
        }
        awaitAsync();
    }

    /** Waits for the async tasks started so far. */
    public void awaitAsync() {
        while (true) {
            Future<?> f;
            synchronized (running) {
                if (running.isEmpty()) return;
                f = running.remove(0);
            }
            try {
                f.get();
            } catch (Exception e) {
                server.getLogger().log(Level.WARNING, "An async task generated an exception", e);
                server.errors.add(e);
            }
        }
    }

    /**
     * Here and in the other timer methods a zero or negative period becomes 1, so the task repeats
     * every tick; in Bukkit a negative period makes the task run once.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, true, delay, Math.max(1, period)).id; }

    public synchronized void cancelTask(int taskId) {
        Task t = tasks.remove(taskId);
        if (t != null) t.cancelled = true;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Iterator<Task> it = tasks.values().iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (t.owner == plugin) { t.cancelled = true; it.remove(); }
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, true, 0, 0); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, false, 0, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, true, delay, 0); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, true, delay, Math.max(1, period)); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, false, delay, Math.max(1, period)); }

    void shutdown() {
        synchronized (this) { tasks.clear(); }
        awaitAsync();
        pool.shutdownNow();
    }
}
