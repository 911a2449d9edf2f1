/*
 * Static logger that sends each message to Android's log. Once setLogFile has given it a
 * directory, it also appends a timestamped line to Log.txt inside that directory. Null messages
 * are logged as the text null, tags come from getTag, and an exception raised while logging is
 * printed instead of reaching the caller. All state is static, so setLogFile affects every caller.
 */
package com.cybenia.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Logger
{
    public static final String LOG_FILE_NAME = "Log.txt";

    /**
     * Directory that holds Log.txt; while it is null, writeToFile skips the file and only the
     * Android log receives output.
     */
    private static File logFile;

    private static DateFormat dateFormat = new SimpleDateFormat(" yy-MM-dd HH:mm:ss");

    public static boolean deleteLogFile()
    {
        return getLogFile().delete();
    }

    private static String getTag(Object ob)
    {
        // A name or a class passed in place of an object is the tag itself.
        if (ob instanceof String)
        {
            return (String) ob;
        }
        if (ob instanceof Class)
        {
            return ((Class<?>) ob).getSimpleName();
        }
        // An anonymous class has an empty simple name, so the superclass name is used in its
        // place.
        String tag = ob.getClass().getSimpleName();
        if (TextUtils.isEmpty(tag))
        {
            tag = ob.getClass().getSuperclass().getSimpleName();
        }
        return tag;
    }

    public static String getTimestamp()
    {
        // Time zone is UTC (Coordinated Universal Time).
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The pattern begins with a space, which appears just inside the opening bracket of each
        // file line.
        return dateFormat.format(date.getTime());
    }

    public static void logObjectError(Object ob, String message)
    {
        message = nullToText(message);

        try
        {
            // A null ob makes getTag throw before either write happens; the catch below only
            // prints the exception.
            Log.e(getTag(ob), message);
            writeToFile(ob, message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void logInfo(String info)
    {
        // check if null
        info = nullToText(info);

        try
        {
            logInfoRaw("Info", info);
            // A null tag writes the message without a tag prefix.
            writeToFile(null, info);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void writeToFile(Object tag, String message)
    {
        if (logFile == null) {
            return;
        }
        String m = (tag == null ? "" : getTag(tag) + ": ") + message;
        // The writer is opened in append mode and closed on every call, so each message adds one
        // line.
        try (FileWriter out = new FileWriter(getLogFile(), true))
        {
            String timestamp = getTimestamp();
            out.write("[" + timestamp + "] " + m + "\n");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void logObjectInfo(Object ob, String info)
    {
        // check if null
        info = nullToText(info);

        try
        {
            logInfoTagged(getTag(ob), info);
            writeToFile(ob, info);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @return the logFile
     */
    public static File getLogFile()
    {
        // Builds the path again on each call from the directory held in logFile.
        return new File(logFile, LOG_FILE_NAME);
    }

    private static void logInfoRaw(String tag, String info)
    {
        Log.i(tag, info);
    }

    private static void logInfoTagged(String tag, String info)
    {
        logInfoRaw(tag, info);
    }

    private static String nullToText(String originalText)
    {
        originalText = originalText == null ? "null" : originalText;
        return originalText;
    }

    /**
     * @param logFile
     *            the logFile to set
     */
    public static void setLogFile(File logFile)
    {
        Logger.logFile = logFile;
    }
}
