package unnamed;

/**
 * An ad network's adapter, handed to a loader through its config. The loader tries it, and
 * destroys it when it times out, fails or is replaced.
 */
public interface AdAdapter {
    /** Releases the adapter; a destroyed adapter answers nothing more. */
    void onDestroy();
}
