/*
 * Static entry points for logging exceptions, warnings and info messages; DateFormats calls
 * logException.
 */
package app.format;

public abstract class ErrorLogger {

    public static void logException(Exception exception) {
    }

    public static void logWarning(String warning) {
    }

    public static void logInfo(String info) {
    }
}
