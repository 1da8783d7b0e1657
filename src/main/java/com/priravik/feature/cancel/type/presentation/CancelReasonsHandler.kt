package com.priravik.feature.cancel.type.presentation

import com.google.gson.JsonObject
import com.priravik.tea.Handler
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import unnamed.CancelActionsEndpoint
import unnamed.CancelButton
import unnamed.CancelCategory
import unnamed.CancelType
import unnamed.GetCancelReasonsError
import unnamed.GetCancelReasonsFinished
import unnamed.GsonHelper
import unnamed.HostResolver
import unnamed.HttpMethod
import unnamed.HttpResponse
import unnamed.LocalizedStringResolver
import unnamed.NetworkRouter
import unnamed.NewTripCancelReasonsResponseDto
import unnamed.ReasonResolved
import unnamed.Request2
import unnamed.ResolveReasonError
import unnamed.ResultMapper
import unnamed.ResultMapperDependencies
import unnamed.UserSettings
import unnamed.TripCancelReasons

/**
 * Runs the cancel-reasons store's commands against the order's cancel actions
 * (api/v1/order/<id>/cancel/actions): GET (ResultMapper.mapDebt) gives the title, reason categories and buttons; POST
 * cancels the order with the chosen cancel type and the button's code.
 */
class CancelReasonsHandler(
    private val client: NetworkRouter,
    private val hosts: HostResolver,
    private val texts: LocalizedStringResolver,
    private val session: unnamed.CoroutineDispatchers,
) : Handler {

    override fun handle(command: Any): Flow<Any> = when (command) {
        is Command.GetCancelReasons -> flow { emit(load(command.tripId)) }
        is Command.ResolveReason -> flow { emit(resolve(command)) }
        else -> emptyFlow()
    }

    // The GET runs through the first commit's ResultMapper.mapDebt (the trip's id fills the path): its answer when
    // Success, else an empty one; the resolver puts the rider's authKey on the URL, as that request carries none.
    private suspend fun load(tripId: Long): Any = try {
        val riderHosts = object : HostResolver {
            override suspend fun queryHostCandidate(path: String) = hosts.queryHostCandidate(path) + (session.authQuery()["authKey"]?.let { "?authKey=$it" } ?: "")
        }
        val dto = ResultMapper(ResultMapperDependencies(lazyOf(UserSettings(tripId)), lazyOf(client), lazyOf(riderHosts))).mapDebt()
        if (dto.success != true) GetCancelReasonsError(texts.getStringById(R.string.ProgramErrorMsg)) else GetCancelReasonsFinished(dto.toTripCancelReasons())
    } catch (e: Exception) {
        GetCancelReasonsError(texts.getStringById(R.string.ConnectionErrorMsg))
    }

    private suspend fun resolve(command: Command.ResolveReason): Any = try {
        val body = mapOf("CancelType" to command.reasonId.toString(), "Code" to command.code)
        val response = send(HttpMethod.POST, command.tripId, body)
        if (response.isSuccessful()) ReasonResolved else ResolveReasonError(errorOf(response))
    } catch (e: Exception) {
        ResolveReasonError(texts.getStringById(R.string.ConnectionErrorMsg))
    }

    private suspend fun send(method: HttpMethod, tripId: Long, body: Map<String, String>?): HttpResponse {
        val endpoint = CancelActionsEndpoint.INSTANCE
        val url = hosts.queryHostCandidate(endpoint.path.format(tripId))
        return client.executeWithRetry(Request2(method, url, query = session.authQuery(), headers = endpoint.headers, body = body), 0)
    }

    /** The backend's Message, else the app's generic error text. */
    private fun errorOf(response: HttpResponse): String {
        val message = runCatching {
            GsonHelper.gson.fromJson(response.body, JsonObject::class.java).get("Message")?.asString
        }.getOrNull()
        return if (message.isNullOrBlank()) texts.getStringById(R.string.ProgramErrorMsg) else message
    }

    private fun NewTripCancelReasonsResponseDto.toTripCancelReasons() = TripCancelReasons(
        cancelCategories = cancelCategories.orEmpty().map { category ->
            CancelCategory(
                category.categoryName.orEmpty(),
                category.cancelTypes.orEmpty().map { CancelType(it.id ?: 0, it.name.orEmpty()) },
            )
        },
        title = title.orEmpty(),
        buttons = buttons.orEmpty().map { CancelButton(it.text.orEmpty(), it.code.orEmpty(), it.isAccent == true) },
    )
}
