/*
 * Log severities; LogFileHelper writes every type to file except DEBUG.
 */
package com.telreno.control_smart.core.log;

public enum LogType {
    DEBUG,
    ERROR,
    INFO,
    WARNING
}
