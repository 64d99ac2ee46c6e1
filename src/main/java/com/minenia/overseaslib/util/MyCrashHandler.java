/*
 * A single shared handler is installed as the process-wide default by init, which also keeps the
 * context used to find the files directory. Each crash then writes one timestamped log before the
 * handler that was there earlier gets the same thread and exception.
 */
package com.minenia.overseaslib.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to files/crash/, then hands it on to the
 * handler that was in place before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final MyCrashHandler INSTANCE = new MyCrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    public static MyCrashHandler instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The check keeps a second init from recording this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Needs init to have run, since context is only set there.
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            ex.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        // With no earlier handler, the crash ends here once it is logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
