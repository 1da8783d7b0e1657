/*
 * Holds a nullable JobState in BaseStore and adds no members of its own.
 */
package unnamed

public class JobStateHolder : BaseStore<JobState?>() {
}
