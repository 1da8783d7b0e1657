/*
 * Hands out DAO implementations one at a time through Function0.invoke. The fixed index picks the
 * class and the stored AppDatabase_Impl is passed to its constructor, so the provider holds no
 * other state.
 */
package unnamed;

import com.priravik.core.database.room.AppDatabase_Impl;
import com.priravik.core.database.room.FavoriteDao_Impl;
import com.priravik.core.database.room.JointTripDao_Impl;
import com.priravik.core.database.room.MenuClickItemDao_Impl;
import com.priravik.core.database.room.OnboardingDao_Impl;
import com.priravik.core.database.room.PushMessageDao_Impl;
import com.priravik.core.database.room.TariffDao_Impl;
import com.priravik.core.database.room.TripDetailsDao_Impl;
import com.priravik.core.database.room.WebSocketEventDao_Impl;

import kotlin.jvm.functions.Function0;

/**
 * Every call builds a new DAO over the same database. Any index outside 0 to 6, including a
 * negative one, yields PushMessageDao_Impl.
 */
public final class AppDatabaseDaoProvider implements Function0 {
    /**
     * Fixed at construction. For example, 3 gives JointTripDao_Impl and 6 gives
     * WebSocketEventDao_Impl.
     */
    public final int index;
    public final AppDatabase_Impl database;

    public AppDatabaseDaoProvider(AppDatabase_Impl appDatabase_Impl, int i) {
        this.index = i;
        this.database = appDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 7 and any unlisted value share the default branch, so a wrong index gives a
        // PushMessageDao_Impl instead of failing.
        switch (this.index) {
            case 0:
                return new FavoriteDao_Impl(this.database);
            case 1:
                return new TripDetailsDao_Impl(this.database);
            case 2:
                return new TariffDao_Impl(this.database);
            case 3:
                return new JointTripDao_Impl(this.database);
            case 4:
                return new MenuClickItemDao_Impl(this.database);
            case 5:
                return new OnboardingDao_Impl(this.database);
            case 6:
                return new WebSocketEventDao_Impl(this.database);
            default:
                return new PushMessageDao_Impl(this.database);
        }
    }
}
