/*
 * One in-memory entry of DCXLog.LOGS: level, title, message, and the time it was constructed.
 */
package caltevik.drivecx.com.Logs;

import java.util.Date;

public class DCXLogItem {
    DCXLogItemType type;
    String description;
    String message;
    Date date = new Date();

    public DCXLogItem(String description, String message, DCXLogItemType Type) {
        this.description = description;
        this.message = message;
        this.type = Type;
    }

    @Override
    public String toString() {
        // Renders the time in GMT and leaves out the message and level.
        return date.toGMTString() + " - " + description;
    }
}
