/*
 * One class answers many unrelated callback interfaces, and each constructor pairs a target object
 * with an integer type code. Each callback casts the target to the kind of object it expects and
 * forwards to it. That cast only works when the holder was built with the matching target. Several
 * callbacks also send an analytics event first. The success, failure and cancel listeners share
 * one-count latch targets, so a thread waiting on the latch is released by whichever outcome
 * arrives.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import unnamed.ThrowHelper
import unnamed.StringConcat
import unnamed.ServiceOptionValue
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.feature.route.EditRoutePanel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch

/**
 * Shared callback implementation; [type] selects which kind of [target] the callbacks act on.
 */
class DelegateHolder(@JvmField var target: Any?, @JvmField val type: Int) : SectionCallbacks, ResultObserver2, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, TariffCategoryListener2, TripChangeListener, SearchSuggestionListener2 {

	/**
	 * Type 18 gets a null target, and every other type gets a new latch with a count of one. That
	 * latch target is what the task listener methods below count down.
	 */
	constructor(type: Int) : this(if (type == 18) null else CountDownLatch(1), type)

	/**
	 * The preference store becomes the target under type 21.
	 */
	constructor(preferences: PreferenceStore) : this(preferences, 21)

	/**
	 * The config argument is not stored, so only the target is kept, under type 1.
	 */
	constructor(target: CallbackTarget, config: CallbackConfig) : this(target, 1)

	/**
	 * The edit text is wrapped in an EditTextHelper, which becomes the target under type 14.
	 */
	constructor(editText: EditText) : this(EditTextHelper(editText), 14)

	/** Type 24's target: the wallet top-up panel (SwitchClickListener 26 closes it). */
	val fragment: Any? get() = target

	/**
	 * Only the second progress bar is stored as the target, under type 17.
	 */
	constructor(bar: PriravikProgressBar, progressBar: PriravikProgressBar) : this(progressBar, 17)

	companion object {
		@JvmField
		val LOCK: Any = Any()

		@JvmStatic
		fun bind(view: View): DelegateHolder? {
			// The child views are checked one after another, and id always holds the one under
			// test. When a check fails, the message therefore names the first missing view. For
			// example, if ivInfo is absent, the checks stop with id equal to R.id.ivInfo.
			var id = R.id.bContactSupport
			if (ViewBindings.findChildViewById<MaterialButton>(view, R.id.bContactSupport) != null) {
				id = R.id.bTopUp
				if (ViewBindings.findChildViewById<MaterialButton>(view, R.id.bTopUp) != null) {
					id = R.id.bTopUpAccent
					if (ViewBindings.findChildViewById<PriceTextAccentButton>(view, R.id.bTopUpAccent) != null) {
						id = R.id.clCardContainer
						if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clCardContainer) != null) {
							id = R.id.content_bottomBarrier
							if (ViewBindings.findChildViewById<Barrier>(view, R.id.content_bottomBarrier) != null) {
								id = R.id.ivInfo
								if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivInfo) != null) {
									id = R.id.ivRefresh
									if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivRefresh) != null) {
										id = R.id.ivWalletLocked
										if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivWalletLocked) != null) {
											id = R.id.tvBalance
											if (ViewBindings.findChildViewById<TextView>(view, R.id.tvBalance) != null) {
												id = R.id.tvKasproLabel
												if (ViewBindings.findChildViewById<TextView>(view, R.id.tvKasproLabel) != null) {
													id = R.id.tvWalletLocked
													if (ViewBindings.findChildViewById<TextView>(view, R.id.tvWalletLocked) != null) {
														// All eleven children were found, so the root is
														// cast to CardView and wrapped with type 22. A root
														// of any other class fails this cast.
														return DelegateHolder(view as CardView, 22)
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// The message uses the resource name of the missing id. Null is returned only if
			// ThrowHelper returns normally.
			ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
			return null
		}
	}

	/**
	 * The event's st field is "1" when the option value has non-whitespace text and "0" otherwise.
	 * For example, a value of "  " gives "0". After tracking, the option is passed to the view
	 * model's options handler.
	 */
	override fun onOptionChanged(option: ServiceOptionValue) {
		val fragment = target as OptionChangeScreen
		val analytics = fragment.analytics
		val tracker = analytics.tracker
		val pairs = arrayOf(
			Pair("st", (if (!option.value.isBlank()) 1 else 0).toString()),
			Pair("id", option.id.toString()),
			Pair("uid", analytics.userIdProvider.getUserId())
		)
		val map = PairMapsOf.of(pairs)
		tracker.track(AnalyticsEvent(4, "cChangeOption", map))
		(fragment.viewModel.optionsHandler as OptionSelectionHandler).onOptionChanged(option)
	}

	/**
	 * A reset goes straight to the screen's view model.
	 */
	override fun onReset() {
		(target as OptionsResetScreen).viewModel.reset()
	}

	/**
	 * actionId is not read, so the holder's type alone decides what runs.
	 */
	override fun onAction(actionId: Int) {
		when (type) {
			6 -> {
				val fragment = target as AuthorizationFragment
				fragment.viewModel.onEvent(SubmitClicked)
			}
			10 -> {
				val fragment = target as CreateKasproPersonalInfoFragment
				val analytics = fragment.analytics
				// The registration event is tracked before the consent switch is checked, so it is
				// sent even when consent is off.
				analytics.tracker.track(AnalyticsEvent("bKasproReg", mapOf("phone" to analytics.phone()), true))
				if ((fragment.binding.swConsent as SwitchCompat).isChecked) {
					val viewModel = fragment.viewModel
					fragment.requireContext()
					val name = (fragment.binding.etName as TextInputEditText).text.toString()
					val surname = (fragment.binding.etSurname as TextInputEditText).text.toString()
					val noSurname = (fragment.binding.swNoSurname as SwitchCompat).isChecked
					val surnameError = viewModel.surnameError
					val nameError = viewModel.nameError
					// Both error flags are written before they are read, so the screen's error
					// state always reflects this attempt.
					nameError.update(name.isEmpty())
					// A missing surname counts as an error only while the no-surname switch is
					// off. For example, name "Ann", an empty surname and the switch on leave both
					// flags false.
					surnameError.update(!noSurname && surname.isEmpty())
					// A null flag is treated as no error, and submission launches only when
					// neither flag is true.
					if (nameError.current() as Boolean? != true && surnameError.current() as Boolean? != true) {
						CoroutineLauncher.launch(viewModel, null, null, ViewModelCoroutine(viewModel, name, surname, null, 13), 3)
					}
				}
			}
			12 -> (target as EditRoutePanel).confirmRoute()
			else -> {
				// Any type other than 6, 10 and 12 casts its target to this search screen, so
				// those holders must hold one. The query is the search field's current text.
				val panel = target as MeetPointsSearchScreen
				panel.search(panel.binding.etSearch.text.toString())
			}
		}
	}

	override fun onShow() {
	}

	override fun onHide() {
	}

	/**
	 * Cancel, failure and success each count the latch down once. They need a holder whose target
	 * is a latch.
	 */
	override fun onCanceled() {
		(target as CountDownLatch).countDown()
	}

	override fun onFailure(exception: Exception) {
		(target as CountDownLatch).countDown()
	}

	override fun onSuccess(result: Any?) {
		(target as CountDownLatch).countDown()
	}

	override fun onCallOptionSelected(option: CallOption, confirmed: Boolean) {
		val activity = target as CallOptionScreen
		val tracker = activity.analytics.tracker
		// The first method's name is used, or an empty string when there are no methods.
		val methodName = option.methods?.firstOrNull()?.name ?: ""
		val map = mapOf("method" to methodName)
		tracker.track(AnalyticsEvent(4, "GDriveCallApr", map))
		activity.handleCallOption(option, confirmed)
	}

	override fun onClose() {
	}

	/**
	 * The trip change is handled in a coroutine launched on the screen.
	 */
	override fun onTripChanged(change: TripChange) {
		val activity = target as TripChangeScreen
		CoroutineLauncher.launch(activity, null, null, TripChangeCoroutine(activity, change, null, 14), 3)
	}

	/**
	 * No value is ever claimed as handled.
	 */
	override fun handles(value: String): Boolean {
		return false
	}

	fun onStateChanged(state: Int) {
		val holder = target as StateCallbackHolder
		// The source's current value is pushed with a flag that is true only when state is 36.
		holder.callback.update(holder.source.current(), state == 36)
	}

	/**
	 * The key is read with false as the fallback.
	 */
	fun isSbpBindingAllowed(): Boolean {
		// The system parameters (FeatureToggles; the first commit names that store PreferenceStore here).
		return (target as GetBooleanSystemParameterUseCase).getBoolean("ALLOW_SBP_BINDING", false)
	}

}

// (DelegateHolder 10: the screen CreateKasproPersonalInfoFragment is the
// truth): the names this case reads, over the screen's members.
private val CreateKasproPersonalInfoFragment.viewModel get() = getViewModel()
/**
 * These aliases map the names case 10 reads onto the screen's and binding's real members.
 */
private val FragmentCreateKasproPersonalInfoBinding.swConsent get() = scPrivatePolicy
private val FragmentCreateKasproPersonalInfoBinding.swNoSurname get() = scNoSurname
private fun TaggedHolder.phone() = phoneNumber()
/**
 * update and current write and read the state flow's value, which serves as case 10's error flags.
 */
private fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.update(value: Boolean) { this.value = value }
private fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.current() = value
// Case 10's submit is a suspend block (ViewModelCoroutine); the launcher's member takes the (scope,
// continuation) form, which the block is at run time.
@Suppress("UNCHECKED_CAST")
private fun CoroutineLauncher.Companion.launch(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, mask: Int) =
	launch(scope, context, start, block as Function2<Any?, Any?, Any?>, mask)

/** The targets and settings of DelegateHolder's type 1, and type 14's edit text: nothing builds them. */
interface CallbackTarget

/**
 * The config carries no state and only selects the type-1 constructor.
 */
class CallbackConfig

class EditTextHelper(val editText: EditText)

/**
 * onStateChanged's target: a state source and the callback told its current value (the first commit names it
 * StateHolder, which in the build is the main screen's flow). Nothing builds one.
 */
class StateCallbackHolder(val callback: StateCallback, val source: StateSource)

interface StateCallback {
	/**
	 * The flag is true exactly when onStateChanged received state 36.
	 */
	fun update(value: Any?, flag: Boolean)
}

interface StateSource {
	/**
	 * This value is read at the moment the state changes.
	 */
	fun current(): Any?
}
