/*
 * The callbacks of DelegateHolder over listener types declared nowhere (ResultObserver, TripChangeListener, and a
 * SearchSuggestionListener that is not the support screen's), moved here verbatim with those supertypes; no caller
 * builds a holder over their targets. Still out (tried in s17/start-a), each for want of what its lines read on the
 * built screens: onOptionChanged (OrderServiceFragment's analytics has no userIdProvider, its OrderViewModel no
 * optionsHandler/OptionSelectionHandler; ServiceOption is VisibilityHolder, whose value is nullable), onReset
 * (AdditionalOptionsViewModel.reset takes arguments), onCallOptionSelected (CallOption stands nowhere;
 * JointTripInfoActivity has no handleCallOption), onTripChanged (TripChange and the 4-argument ActivityCoroutine stand
 * nowhere); onShow/onHide/onClose/handles are empty answers of those listeners.
 */
package unnamed

class DelegateHolderLeftOut2(@JvmField var target: Any?, @JvmField val type: Int) : SectionCallbacks, ResultObserver, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, TariffCategoryListener, TripChangeListener, SearchSuggestionListener {
	override fun onOptionChanged(option: ServiceOption) {
		val fragment = target as OrderServiceFragment
		val analytics = fragment.analytics
		val tracker = analytics.tracker
		// st is 1 when the option has a non-blank value, otherwise 0.
		val pairs = arrayOf(
			Pair("st", (if (!option.value.isBlank()) 1 else 0).toString()),
			Pair("id", option.id.toString()),
			Pair("uid", analytics.userIdProvider.getUserId())
		)
		val map = PairMaps.of(pairs)
		tracker.track(AnalyticsEvent(4, "cChangeOption", map))
		(fragment.viewModel.optionsHandler as OptionSelectionHandler).onOptionChanged(option)
	}

	override fun onReset() {
		(target as AdditionalOptionsActivity).viewModel.reset()
	}

	override fun onShow() {
	}

	override fun onHide() {
	}

	override fun onCallOptionSelected(option: CallOption, confirmed: Boolean) {
		val activity = target as JointTripInfoActivity
		val tracker = activity.analytics.tracker
		// An option with no methods is reported with an empty method name.
		val methodName = option.methods?.firstOrNull()?.name ?: ""
		val map = mapOf("method" to methodName)
		tracker.track(AnalyticsEvent(4, "GDriveCallApr", map))
		activity.handleCallOption(option, confirmed)
	}

	override fun onClose() {
	}

	override fun onTripChanged(change: TripChange) {
		val activity = target as EditTripActivity
		CommonUtils.launch(activity, null, null, ActivityCoroutine(activity, change, null, 14), 3)
	}

	override fun handles(value: String): Boolean {
		return false
	}
}
