package de.velnevio.mpimet.yacgui.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * simple logger with several log levels
 * 
 */
public class Logger {

	/**
	 * log file name
	 */
	private static final String DEFAULT_LOG_FILENAME = "CouplingGui_log.txt";

	/**
	 * different log outputs
	 */
	public static enum LogOutput {
		/**
		 * log to console
		 */
		SYSTEM_OUT,
		/**
		 * log to a file
		 */
		FILE
	}

	/**
	 * Filtering compares ordinals, so the declaration order is the severity order. OFF, being
	 * last, suppresses every level. Reordering these constants changes what gets logged.
	 */
	public static enum LogLevel {
		DEBUG, INFO, WARN, ERROR, OFF
	}

	/**
	 * current log level (default = DEBUG)
	 */
	public static LogLevel currentLevel = LogLevel.DEBUG;

	/**
	 * current log output (default = system out)
	 */
	public static LogOutput currentOutput = LogOutput.SYSTEM_OUT;

	/**
	 * the buffered writer that is used to write to a file
	 */
	private static BufferedWriter writer = null;

	/**
	 * the log file
	 */
	private static File logFile = null;

	/**
	 * whether to append the time to the log message(default = true)
	 */
	public static boolean logTime = true;

	/**
	 * whether to append the log level to the log message (default = true)
	 */
	public static boolean logLogLevel = true;

	/**
	 * default format for the log time
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd_HH:mm:ss";

	public static void logDebug(String logInfo) {
		if (currentLevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
			log(LogLevel.DEBUG, logInfo);
		}
	}

	public static void logInfo(String logInfo) {
		if (currentLevel.ordinal() <= LogLevel.INFO.ordinal()) {
			log(LogLevel.INFO, logInfo);
		}
	}

	public static void logWarn(String logInfo) {
		if (currentLevel.ordinal() <= LogLevel.WARN.ordinal()) {
			log(LogLevel.WARN, logInfo);
		}
	}

	public static void logError(String logInfo) {
		if (currentLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
			log(LogLevel.ERROR, logInfo);
		}
	}
	
	public static void logError(String logInfo, Exception exc) {
		if (currentLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
			log(LogLevel.ERROR, logInfo, exc);
		}
	}

	private static void log(LogLevel level, String logInfo) {
		log(level, logInfo, null);
	}

	/**
	 * Null or empty messages are dropped, together with any exception passed with them.
	 */
	private static void log(LogLevel level, String logInfo, Exception exp) {
		if (logInfo == null || logInfo.equals("")) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		// add time if logTime is true
		if (logTime) {
			builder.append(Logger.getTimeLog() + "; ");
		}
		// add log level if logLogLevel is true
		if (logLogLevel) {
			builder.append(level.toString() + ": ");
		}
		builder.append(logInfo);
		switch (currentOutput) {
		case SYSTEM_OUT:
			System.out.println(builder.toString());
			if (exp != null)
				exp.printStackTrace(System.out);
			break;
		case FILE:
			try {
				// write log to file
				if (Logger.logFile == null || !Logger.logFile.exists()) {
					// open the file if it was not yet opened
					Logger.logFile = new File(DEFAULT_LOG_FILENAME);
					if (!Logger.logFile.exists()) {
						System.out.println("creating controller log file");
					}
					if (Logger.writer != null) {
						Logger.writer.close();
					}
					Logger.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Logger.logFile, true), "utf-8"));
				}
				// The stack trace goes on the same line as the message, and each entry is flushed
				// at once. Write failures are printed to standard error and swallowed, so logging
				// never throws.
				writer.write(builder.toString());
				if (exp != null)
					writer.write(Arrays.toString(exp.getStackTrace()));
				writer.newLine();
				writer.flush();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public static String getTimeLog() {
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(Logger.DATE_FORMAT).format(new Date());
	}

}
