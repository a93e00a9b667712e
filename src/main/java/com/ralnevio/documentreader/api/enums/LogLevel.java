package com.ralnevio.documentreader.api.enums;

/**
 * The core's log level, sent by name in the process params (ProcessParam.logLevel).
 */
public enum LogLevel {
}
