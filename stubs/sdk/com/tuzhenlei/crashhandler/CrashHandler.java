package com.tuzhenlei.crashhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

/**
 * Stand-in for CrashHandler (com.tuzhenlei.crashhandler): the app's handler for uncaught exceptions.
 * It logs the exception (with the device when asked to collect phone info). Then, outside debug
 * mode and with restart != 0, it opens the given activity in a new task and ends the process;
 * otherwise it hands the exception on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private boolean debug;
    private boolean collectPhoneInfo;
    private int restart;
    private Class<?> restartActivity;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param debug            debug mode: never restart, let the earlier handler show the crash
     * @param collectPhoneInfo also log the device and Android version
     * @param restart          0: do not restart after logging
     * @param restartActivity  the activity opened by a restart
     */
    public void init(Context context, boolean debug, boolean collectPhoneInfo, int restart, Class<?> restartActivity) {
        this.context = context;
        this.debug = debug;
        this.collectPhoneInfo = collectPhoneInfo;
        this.restart = restart;
        this.restartActivity = restartActivity;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (collectPhoneInfo) {
            Log.e(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (API " + Build.VERSION.SDK_INT + ")");
        }
        if (!debug && restart != 0 && restartActivity != null) {
            Intent intent = new Intent(context, restartActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Process.killProcess(Process.myPid());
            System.exit(10);
        } else if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
