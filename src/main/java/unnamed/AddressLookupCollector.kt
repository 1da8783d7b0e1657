/*
 * AddressLookupCollector is a FlowCollector whose emit picks its branch from the integer type and
 * always sends its output to target, cast to a downstream collector. The meaning of lock and
 * holder depends on the branch, and each is cast when it is used. A constructor argument that does
 * not match the chosen type therefore fails with ClassCastException on the first emit, not at
 * construction. Type 0 turns location lookup states into label updates or a point selection, 4
 * forwards resolveSelection, 5 prefills form sections from the saved location, and 6 reads a
 * string preference.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import com.pyaterochka.client.R
import unnamed.LookupLabel as AddressLabel
import unnamed.Success as Ok
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PreferenceKey as SectionId
import unnamed.ListFactory

/**
 * A flow collector whose behaviour is selected by [type].
 */
@Suppress("UNCHECKED_CAST")
class AddressLookupCollector(
    val target: Any?,
    val lock: Any?,
    val holder: Any?,
    val type: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Types other than 0, 4, 5 and 6 drop every value without emitting anything.
        when (type) {
            0 -> processLookupState(value as LookupState)
            4 -> {
                val collector = target as FlowCollector<Any?>
                val source = lock as CoroutineDispatcher2
                val options = holder as ListFactory
                // The incoming value is ignored here, and resolveSelection is called with the same
                // fixed flags on every emission.
                collector.emit(resolveSelection(source, true, false, options))
            }
            5 -> {
                // Prefills the form fields from the saved location.
                val collector = target as FlowCollector<Any?>
                val sections = lock as List<FormSection>
                // The section list is mapped in order, and the output has one section for each
                // input section.
                val updated = sections.map { section ->
                    val pointUseCase = (holder as PointUseCaseProvider).lazyPointUseCase.value as PointUseCase
                    // The location is loaded inside the map, once per section, without forcing a
                    // refresh. A result that is not Ok, or one with a null value, leaves that
                    // section unchanged.
                    val location = (pointUseCase.load(forceRefresh = false) as? Ok)?.value as AppLocation?
                    if (location != null) {
                        val fields = ArrayList<LocationFormField>()
                        for (field in section.fields) {
                            // Each known field kind takes the matching location string, and its
                            // flag is true when that string is not blank. Apartment is also
                            // flagged when IsPrivateHouse is set: Apartment "" with IsPrivateHouse
                            // true gives ("", true). Other kinds pass through unchanged, and field
                            // order is kept.
                            when (field.kind) {
                                is MeetAddressField -> fields.add(
                                    field.copy(value = FieldValue(location.MeetAddress, location.MeetAddress.isNotBlank()))
                                )
                                is CustomNameField -> fields.add(
                                    field.copy(value = FieldValue(location.CustomName, location.CustomName.isNotBlank()))
                                )
                                is ApartmentField -> fields.add(
                                    field.copy(
                                        value = FieldValue(
                                            location.Apartment,
                                            location.Apartment.isNotBlank() || location.IsPrivateHouse
                                        )
                                    )
                                )
                                is BuildingField -> fields.add(
                                    field.copy(value = FieldValue(location.Building, location.Building.isNotBlank()))
                                )
                                is IntercomField -> fields.add(
                                    field.copy(value = FieldValue(location.Intercom, location.Intercom.isNotBlank()))
                                )
                                is EntranceField -> fields.add(
                                    field.copy(value = FieldValue(location.Entrance, location.Entrance.isNotBlank()))
                                )
                                is FloorField -> fields.add(
                                    field.copy(value = FieldValue(location.Floor, location.Floor.isNotBlank()))
                                )
                                is CommentField -> fields.add(
                                    field.copy(value = FieldValue(location.Comment, location.Comment.isNotBlank()))
                                )
                                is StreetField -> fields.add(
                                    field.copy(value = FieldValue(location.Street, location.Street.isNotBlank()))
                                )
                                else -> fields.add(field)
                            }
                        }
                        // Only the fields are replaced, while id, enabled, title and extras are
                        // copied from the old section.
                        FormSection(section.id, section.enabled, section.title, fields, section.extras)
                    } else {
                        section
                    }
                }
                // The whole list is emitted once, even when no section changed.
                collector.emit(updated)
            }
            6 -> {
                val collector = target as FlowCollector<Any?>
                // The value must be a Preferences snapshot, and the key is built from the name of
                // lock. If the key is absent, holder is emitted as the default.
                val found = (value as Preferences).get(keyOf(lock as SectionId<*>))
                collector.emit(found ?: holder)
            }
            else -> return
        }
    }

    /**
     * The host's label style, selection and strings are read once, before the state is dispatched.
     * LocationIdle emits nothing.
     */
    suspend fun processLookupState(lookupState: LookupState) {
        val collector = target as FlowCollector<Any?>
        val host = lock as AddressLookupHost
        val labelStyle = host.labelStyle
        val selection = host.selectedPoint
        val strings = host.asyncStrings
        when (lookupState) {
            is LocationIdle -> return
            is LocationSearching -> {
                val text = strings.getString(R.string.DetermineAddressEllipsis)
                // The searching label uses style 0 rather than the host's current style.
                collector.emit(LabelUpdate(AddressLabel(text, 0, true, true)))
            }
            is LocationFound -> {
                val position = lookupState.position
                val result = host.geocoder.findPoint(
                    position.latitude,
                    position.longitude,
                    position.accuracy?.toInt()
                )
                // A failed geocode clears the selection and returns without emitting a label.
                if (result !is Ok) {
                    selection.select(null)
                    return
                }
                val point = result.value as Address
                // The point is emitted to the store's flow first, so select runs only after that
                // emit returns.
                host.pointStore.flow.emit(point)
                selection.select(point)
            }
            is LocationUnavailable -> {
                // In type 0, holder must be an Address or null. A null holder gives the not-found
                // label, otherwise the ellipsis label; both use the current style.
                if (holder as Address? == null) {
                    collector.emit(
                        LabelUpdate(
                            AddressLabel(
                                host.strings.get(R.string.UserLocationNotFoundLabel),
                                labelStyle.current(),
                                true,
                                false
                            )
                        )
                    )
                    return
                }
                val text = strings.getString(R.string.DetermineAddressEllipsis)
                collector.emit(LabelUpdate(AddressLabel(text, labelStyle.current(), true, false)))
            }
        }
    }
}

/** The stored preference's key, as AnalyticsStorage makes it from a PreferenceKey. */
private fun keyOf(key: SectionId<*>) = stringPreferencesKey(key.name)
