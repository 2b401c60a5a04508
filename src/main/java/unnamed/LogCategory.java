/*
 * The categories ErrorReporter prints; its log line shows the constant's name.
 */
package unnamed;

/** What kind of trouble ErrorReporter is told about. */
public enum LogCategory {
    ADAPTER_ERROR
}
