/*
 * Installed as an uncaught exception handler. It passes the throwable to the VoIP service's
 * handleCrash and then ends the process with exit code 1.
 */
package unnamed;

import com.priravik.voiplib.VoIpService;

public final class VoIpCrashHandler implements Thread.UncaughtExceptionHandler {
    public final VoIpService service;

    public VoIpCrashHandler(VoIpService voIpService) {
        this.service = voIpService;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        int state = VoIpService.instanceState;
        this.service.handleCrash(th);
        System.exit(1);
        // Runs only if System.exit returns, so this method never finishes normally.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
