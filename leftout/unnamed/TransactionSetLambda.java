/*
 * Loads a set through a TransactionalQuery as a resumable coroutine whose role depends on kind.
 * Kind 1 gets a pooled connection and first asks whether it is already in a transaction. Only when
 * it is not does kind 1 start an IMMEDIATE transaction, whose body is a fresh kind 0 instance.
 * Kind 0 passes its Transactor to query.load. label marks where a suspended run resumes, and
 * argument carries the invocation value from create to invokeSuspend, so create must run first.
 */
package unnamed;

import android.database.SQLException;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Kind 0 runs the query on a transactor; kind 1 runs kind 0 inside an immediate transaction and yields an empty set on SQL errors.
public final class TransactionSetLambda extends BaseSuspendLambda implements Function2 {
    /**
     * Resume point: 0 before the first step, 1 after the first suspension, and 2 (kind 1 only)
     * after the transaction call. Any other value reaches the resume-before-invoke failure.
     */
    public int label;
    /**
     * Holds a Transactor for kind 0 and a PooledConnection for kind 1.
     */
    public Object argument;
    public final int kind;
    public final TransactionalQuery query;

    public TransactionSetLambda(TransactionalQuery query, CoroutineCompletion completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final CoroutineCompletion create(Object argument, CoroutineCompletion completion) {
        switch (this.kind) {
            case 0:
                {
                    TransactionSetLambda lambda = new TransactionSetLambda(this.query, completion, 0);
                    lambda.argument = argument;
                    return lambda;
                }
            default:
                {
                    TransactionSetLambda lambda = new TransactionSetLambda(this.query, completion, 1);
                    lambda.argument = argument;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast according to kind, so a kind 0 instance must receive a
        // Transactor and a kind 1 instance a PooledConnection, or the cast fails.
        switch (this.kind) {
            case 0:
                return ((TransactionSetLambda) create((Transactor) obj, (CoroutineCompletion) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TransactionSetLambda) create((PooledConnection) obj, (CoroutineCompletion) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    if (this.label != 0) {
                        if (this.label == 1) {
                            ResultChecks.throwOnFailure(obj);
                        } else {
                            CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine");
                            obj = null;
                        }
                    } else {
                        ResultChecks.throwOnFailure(obj);
                        Transactor transactor = (Transactor) this.argument;
                        this.label = 1;
                        // query.load gets this instance as its continuation. Its return value,
                        // either the suspension marker or the finished set, goes back to the
                        // caller unchanged.
                        obj = this.query.load(transactor, this);
                    }
                    return obj;
                }
            default:
                {
                    Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    PooledConnection connection;
                    if (this.label == 0) {
                        ResultChecks.throwOnFailure(obj);
                        connection = (PooledConnection) this.argument;
                        // The connection is stored back so that, if isInTransaction suspends, the
                        // label 1 branch can read it again.
                        this.argument = connection;
                        this.label = 1;
                        obj = connection.isInTransaction(this);
                        if (obj == suspended) {
                            return suspended;
                        }
                    } else if (this.label == 1) {
                        connection = (PooledConnection) this.argument;
                        ResultChecks.throwOnFailure(obj);
                    } else if (this.label == 2) {
                        // A SQLException delivered when the transaction resumes turns into an
                        // empty set. Any other failure is rethrown.
                        try {
                            ResultChecks.throwOnFailure(obj);
                        } catch (SQLException e) {
                            return NoItems.INSTANCE;
                        }
                        return (Set) obj;
                    } else {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine");
                        return null;
                    }
                    // A connection already inside a transaction gets an empty set, and the query
                    // is never run.
                    if ((Boolean) obj) {
                        return NoItems.INSTANCE;
                    }
                    try {
                        TransactionType type = TransactionType.IMMEDIATE;
                        // The body is a kind 0 template with a null completion. It reaches the
                        // query only through create, which binds a real completion and the
                        // Transactor.
                        TransactionSetLambda block = new TransactionSetLambda(this.query, null, 0);
                        // The connection is not needed after this point, so the reference is
                        // dropped before suspending again.
                        this.argument = null;
                        this.label = 2;
                        obj = connection.withTransaction(type, block, this);
                    } catch (SQLException e) {
                        return NoItems.INSTANCE;
                    }
                    if (obj == suspended) {
                        return suspended;
                    }
                    return (Set) obj;
                }
        }
    }
}
