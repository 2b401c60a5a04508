/*
 * A plain action with no result, which Job.fromRunnable wraps.
 */
package unnamed;

/**
 * A no-argument action, such as a view model's {@code this::create}.
 */
public interface Task {
    void run();
}
