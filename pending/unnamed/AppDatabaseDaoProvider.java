package unnamed;

import com.priravik.core.database.room.AppDatabase_Impl;

import kotlin.jvm.functions.Function0;

/**
 * Every call builds a new DAO over the same database. Any index outside 0 to 6, including a
 * negative one, yields EighthDao.
 */
public final class AppDatabaseDaoProvider implements Function0 {
    public final int index;
    public final AppDatabase_Impl database;

    public AppDatabaseDaoProvider(AppDatabase_Impl appDatabase_Impl, int i) {
        this.index = i;
        this.database = appDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new FirstDao(this.database);
            case 1:
                return new SecondDao(this.database);
            case 2:
                return new TripSourceHolder(this.database);
            case 3:
                return new FourthDao(this.database);
            case 4:
                return new FifthDao(this.database);
            case 5:
                return new SixthDao(this.database);
            case 6:
                return new SeventhDao(this.database);
            default:
                return new EighthDao(this.database);
        }
    }
}
