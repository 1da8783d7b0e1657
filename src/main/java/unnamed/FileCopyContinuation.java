package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Iterator;

/**
 * Keeps the local state of logOkHttpClientMzPing across suspensions; the fields are its saved locals, and
 * label holds its resume point.
 */
public final class FileCopyContinuation extends ContinuationImpl {
    public int index;
    public int count;
    public File logFile;
    public Iterator logLinesIterator;
    public File newSuffix;
    public Object originalSuffix;
    public final NetworkDiagnostics owner;
    public BufferedWriter writer;
    public BufferedWriter writer2;
    public int label;

    public FileCopyContinuation(NetworkDiagnostics owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resume result so logOkHttpClientMzPing can read it when it is re-entered.
        this.originalSuffix = result;
        // Marks the continuation as resumed before re-entering the suspend method.
        this.label |= Integer.MIN_VALUE;
        return this.owner.logOkHttpClientMzPing(0, this);
    }
}
