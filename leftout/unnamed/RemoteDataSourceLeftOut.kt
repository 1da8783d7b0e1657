/*
 * The members of RemoteDataSource that nothing in the tree calls, moved here verbatim:
 * fetchSession and setSkipPin, over types this tree does not hold (SessionApi, SessionMapper,
 * SettingsStore). Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.domain.model.tickets.mappers.toDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as AfterBalanceRemoteDataSource
import unnamed.DependencyLookup as BindingFactory
import unnamed.DependencyLookup as ComponentFactory
import unnamed.DependencyLookup as DependencyFactory
import unnamed.DependencyLookup as InstanceFactory
import unnamed.DependencyLookup as ObjectFactory
import unnamed.DependencyLookup as ServiceFactory
import unnamed.DependencyLookup as SingletonFactory
import unnamed.DependencyLookup as TransactionDetailsRemoteDataSource

internal class RemoteDataSourceLeftOut(val api: Lazy<*>, val dataSourceType: Int) {
    suspend fun fetchSession(tab: String, searchTerm: String): Any? {
        return when (dataSourceType) {
            else -> {
                val response = (api.value as SessionApi).fetchSession(tab, searchTerm)
                if (response != null) ResultSuccess(SessionMapper.toSession(response)) else ResultError(null)
            }
        }
    }

    fun setSkipPin(value: Boolean?) {
        when (dataSourceType) {
            else -> {
                val preferences = (api.value as SettingsStore).preferences
                // A null value throws NullPointerException here, so callers must pass true or
                // false.
                preferences.put(PreferenceKey<Boolean>("skip_pin"), value!!)
            }
        }
    }
}
