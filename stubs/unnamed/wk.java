// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package unnamed;

/** The selected tracks. */
public class wk {
}
