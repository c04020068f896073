/*
 * Log levels; DCXLog reports only ERROR entries to Rollbar.
 */
package caltevik.drivecx.com.Logs;

public enum DCXLogItemType{
    ERROR,
    INFO,
    DEBUG,
}
