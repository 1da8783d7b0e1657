/*
 * Reads one Long from the LocalDatabase by running a query built from the string parameter,
 * blocking the calling thread until it finishes.
 */
package unnamed;

public final class ValueLookup {
  public final EntryCache cache;
  public final LocalDatabase database;

  public ValueLookup(LocalDatabase database) {
    this.database = database;
    cache = new EntryCache(5);
  }

  public Long lookupLong(String param) {
    QueryLambda lamda = new QueryLambda(param, 13);
    // Read-only, and not run in a transaction.
    return (Long) androidx.room.util.DBUtil.performBlocking(
        database, true, false, lamda
    );
  }
}
