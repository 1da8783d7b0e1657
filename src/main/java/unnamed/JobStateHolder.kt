/*
 * Holds a nullable JobState in TypeToken and adds no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

public class JobStateHolder : TypeToken<JobState?>() {
}
