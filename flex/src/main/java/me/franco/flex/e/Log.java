/*
 * Holds one violation record: player id and name, message, check type, date and server name, all
 * set once in the constructor and exposed through getters.
 */
package me.franco.flex.e;

import me.franco.flex.d.CheckType;

public class Log {

    private String uuid;
    private String name;
    private String message;
    private String date;
    private String serverName;
    private CheckType checkType;

    /**
     * The argument order puts the check type before the date and server name, which differs from
     * the field order above.
     */
    public Log(String uuid, String name, String message, CheckType checkType, String date, String serverName) {
        this.uuid = uuid;
        this.name = name;
        this.message = message;
        this.checkType = checkType;
        this.date = date;
        this.serverName = serverName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * The text leaves out the uuid and the check type. For example: `Steve cps= 25, at <date>, on
     * <server>`.
     */
    public String toString() {
        return name + " " + message + ", at " + date + ", on " + serverName;
    }

    public CheckType getCheckType() {
        return checkType;
    }
}
