/*
 * A phone number field that rewrites its own text while keeping the cursor next to the same digit.
 * replaceDigits sets a formatted string and places the cursor, treating cursorPosition,
 * previousText and isDeleting as the state before the edit. A PhoneTextWatcher receives this view
 * after the initial text is set. Reads map localized digits back to ASCII, and getInterPhone turns
 * a local number into international form. A coroutine runs in the lifecycle scope while the view
 * is attached.
 */
package com.priravik.feature.widget

import android.content.Context
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import unnamed.AppComponent
import unnamed.AppComponent as AppEntryPoint
import kotlinx.coroutines.Job as CallHandle
import kotlinx.coroutines.Job as CancellableJob
import dagger.hilt.android.EntryPointAccessors
import unnamed.CountryInfo
import unnamed.CoroutineLauncher
import unnamed.InternationalPhoneResult
import unnamed.LocalPhoneType
import unnamed.LocaleUtils
import unnamed.PhoneNumbers
import unnamed.PhoneTextWatcher
import unnamed.PhoneUtil
import com.pyaterochka.client.R.styleable as StyleableAttrs
import unnamed.SuspendActionContinuation
import unnamed.ArabicDigits

class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(
    context,
    attrs,
    R.attr.editTextStyle
) {

    /**
     * Fetched from the Hilt entry point on the application context, so it is available during
     * construction. It supplies the countries, the default region and format lookups.
     */
    val phoneUtil: PhoneUtil

    /**
     * Read from index 0 of the PhoneEditText styleable, defaulting to true. In this class it is
     * only checked in init.
     */
    var prefixEnabled: Boolean = true

    /**
     * Read by replaceDigits as the pre-edit state: whether characters were removed, where the
     * cursor was, and the old text. These fields must hold that state whenever replaceDigits is
     * called.
     */
    var isDeleting: Boolean = false
    var cursorPosition: Int = 0
    var previousText: String = ""

    val allowedChars = arrayListOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        '(',
        ')',
        '-',
        ' ',
        '+'
    )

    private var onPhoneUpdatedListener: ((String) -> Unit)? = null

    private var job: CallHandle? = null

    init {
        phoneUtil = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AppEntryPoint::class.java
        ).phoneUtilProvider.get() as PhoneUtil

        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PhoneEditText)
        prefixEnabled = styledAttributes.getBoolean(0, true)

        val isPrefixEnable = prefixEnabled

        styledAttributes.recycle()

        // Key input is limited to ASCII digits, plus their localized forms when the locale uses
        // localized digits.
        keyListener = DigitsKeyListener.getInstance(
            if (LocaleUtils.usesLocalizedDigits())
                StringBuilder().apply {
                    append("0")
                    append("1")
                    append("2")
                    append("3")
                    append("4")
                    append("5")
                    append("6")
                    append("7")
                    append("8")
                    append("9")

                    append((ArabicDigits.localizeDigits("0123456789")))
                }.toString()
            else
                StringBuilder().apply {
                    append("0")
                    append("1")
                    append("2")
                    append("3")
                    append("4")
                    append("5")
                    append("6")
                    append("7")
                    append("8")
                    append("9")
                }.toString()
        )
        // With the prefix enabled, the field starts as "+". Since cursorPosition 0 equals the
        // length of the empty previousText, the cursor counts as at the end and lands after the
        // "+". The watcher is added only afterwards, so it does not see this first setText.
        if (isPrefixEnable) {
            replaceDigits(0, "+")
        }

        addTextChangedListener(PhoneTextWatcher(this, 5))
    }

    /**
     * The country comes from PhoneNumbers.findCountryByNumber, or else from the first country with
     * any format whose non-null prefix occurs anywhere in the normalized input. With no country
     * found, resultPhone is just the normalized input and mcc is empty.
     */
    fun getInterPhone(): InternationalPhoneResult {

        val phoneInput =
            normalText.filter { it in '0'..'9' }

        var selfPhoneInput =
            PhoneNumbers.normalize(phoneInput)

        val countryByPhoneFormat: CountryInfo? =
            PhoneNumbers.findCountryByNumber(
                selfPhoneInput,
                phoneUtil.regionProvider.defaultRegion(),
                Locale.getDefault().country,
                phoneUtil.countries(),
                phoneUtil.currentCountry?.code
            ) ?: phoneUtil.countries().find { country ->
                country.phoneFormats.any { format ->
                    format.prefix() != null &&
                            selfPhoneInput.contains(
                                format.prefix() ?: "",
                                false
                            )
                }
            }

        // selfPhoneInput keeps the digits from before PhoneNumbers.normalize. resultPhone, set at
        // the end, holds the normalized and possibly rewritten number.
        var result =
            InternationalPhoneResult(
                selfPhoneInput = phoneInput,
                mcc = countryByPhoneFormat?.mcc ?: ""
            )

        if (countryByPhoneFormat != null) {

            // The local format needs a prefix that the input starts with, while the international
            // format is simply the first one of kind "international".
            val localFormats =
                countryByPhoneFormat.phoneFormats.find { phoneFormat ->
                    phoneFormat.kind() == "local" &&
                            phoneFormat.prefix() != null &&
                            selfPhoneInput.startsWith(
                                phoneFormat.prefix() ?: "",
                                false
                            )
                }

            val internationalFormats =
                countryByPhoneFormat.phoneFormats.find { phoneFormat ->
                    phoneFormat.kind() == "international"
                }

            if (localFormats != null) {
                result =
                    result.copy(
                        sourcePhoneType = LocalPhoneType
                    )
            }

            // If the local prefix contains a 0, only the first character is replaced: with local
            // "0" and international "33", "0612345678" becomes "33612345678". Otherwise the whole
            // local prefix is cut: with local "8" and international "7", "89161234567" becomes
            // "79161234567".
            if (
                localFormats != null &&
                internationalFormats != null &&
                selfPhoneInput.contains(
                    localFormats.prefix() ?: "",
                    false
                )
            ) {

                val mask =
                    localFormats.prefix()

                val prefix =
                    internationalFormats.prefix()

                if (
                    mask != null &&
                    prefix != null
                ) {

                    if (
                        mask.contains(
                            "0",
                            true
                        )
                    ) {

                        result =
                            result.copy(
                                replaceStartZeroToInternationalPrefix =
                                true
                            )

                        selfPhoneInput =
                            prefix +
                                    selfPhoneInput
                                        .substring(1)

                    } else {

                        result =
                            result.copy(
                                replaceLocalMaskWithInternationalMask =
                                true
                            )

                        selfPhoneInput =
                            prefix +
                                    selfPhoneInput
                                        .substring(
                                            mask.length
                                        )
                    }
                }
            }

            val pattern =
                internationalFormats?.pattern()

            val replacement =
                internationalFormats?.replacement()

            // The regex replace runs whenever both pattern and replacement are non-blank, whether
            // or not the number was rewritten above. When it was, the regex sees the rewritten
            // string.
            if (
                !pattern.isNullOrBlank() &&
                !replacement.isNullOrBlank()
            ) {

                result =
                    result.copy(
                        appliedRegularRulesForInternationalMask =
                        true
                    )

                val regex =
                    Regex(pattern)

                selfPhoneInput =
                    selfPhoneInput.replace(
                        regex,
                        replacement
                    )
            }
        }

        return result.copy(
            resultPhone =
                selfPhoneInput
        )
    }

    /**
     * Keeps only ASCII digits after normalText has mapped any localized ones, so "+7 (916)" yields
     * "7916".
     */
    fun getPhone(): String =
        normalText.filter { it in '0'..'9' }

    /**
     * Runs the full getInterPhone conversion, then returns the prefix of the format phoneUtil
     * finds for the result, or empty if there is none.
     */
    fun getPhonePrefix(): String {
        val resultPhone = getInterPhone().resultPhone
        return phoneUtil.findPhoneFormat(resultPhone)?.prefix() ?: ""
    }

    /**
     * Null text, or a null result from normalizeDigits, gives an empty string.
     */
    private val normalText: String
        get() =
            if (LocaleUtils.usesLocalizedDigits())
                text?.toString()
                    ?.let { ArabicDigits.normalizeDigits(it) }
                    ?: ""
            else text?.toString() ?: ""

    /**
     * Prefers the context when it is a LifecycleOwner and falls back to the view tree owner. If
     * neither exists, the result is null and no coroutine is launched on attach.
     */
    private val scope: CoroutineScope?
        get() {
            val owner = context as? LifecycleOwner
            if (owner != null) {
                return owner.lifecycleScope
            }
            return findViewTreeLifecycleOwner()?.lifecycleScope
        }

    /**
     * deltaCursor is added to the count of digits before the old cursor, or subtracted from it
     * when deleting. The cursor is then placed right after that many digits in newText. A cursor
     * that was at the end of the old text stays at the end of the new one.
     */
    fun replaceDigits(
        deltaCursor: Int,
        newText: String
    ) {

        // Calculates the cursor position relative to text with and without mask

        val isCursorAtEnd =
            cursorPosition == previousText.length

        val oldCursor = cursorPosition

        var calculatedCursor =
            oldCursor

        if (!isCursorAtEnd) {

            if (isDeleting) {

                // The reformatted text matches the old one, so no digit positions shifted, and the
                // cursor simply moves back by deltaCursor characters.
                if (
                    ArabicDigits.normalizeDigits(previousText)
                    == newText
                ) {

                    calculatedCursor -=
                        deltaCursor

                } else {

                    val digitsBefore =
                        countDigits(
                            previousText.substring(
                                0,
                                oldCursor
                            )
                        ) - deltaCursor

                    calculatedCursor =
                        indexAfterDigits(
                            digitsBefore,
                            newText
                        )
                }

            } else {

                // Example: the old text is "+7 (12" with the cursor at 4 and one digit typed, so
                // deltaCursor is 1. One digit precedes the cursor, and adding 1 gives 2. In the
                // new text "+7 (512", the index after the second digit is 5, just past the
                // inserted 5.
                val digitsBefore =
                    countDigits(
                        previousText
                            .substring(
                                0,
                                oldCursor
                            )
                    ) + deltaCursor

                calculatedCursor =
                    indexAfterDigits(
                        digitsBefore,
                        newText
                    )
            }
        }

        if (LocaleUtils.usesLocalizedDigits()) {

            val textForInput =
                ArabicDigits.localizeDigits(
                    newText
                )

            setText(textForInput)

            onPhoneUpdatedListener
                ?.invoke(textForInput?.toString() ?: "")

        } else {

            setText(newText)

            onPhoneUpdatedListener
                ?.invoke(newText)
        }

        // Read after setText, so an at-end cursor follows the new length even when formatting
        // changed it.
        if (isCursorAtEnd) {
            calculatedCursor =
                text?.length ?: 0
        }

        // Сursor position cannot be greater than the length of the text.
        runCatching {

            // runCatching discards any exception from setSelection, so the new text stays even if
            // the position is rejected.
            setSelection(
                text
                    ?.length
                    ?.let { calculatedCursor.coerceAtMost(it) }
                    ?: 0
            )
        }
    }

    companion object {

        @JvmStatic
        fun normalTextOf(
            editText: PhoneEditText
        ): String =
            editText.normalText

        /**
         * Counts ASCII digits after mapping localized ones, so "+7 (9" gives 2. It returns 0 when
         * normalizeDigits returns null.
         */
        fun countDigits(
            text: String
        ): Int {

            return ArabicDigits.normalizeDigits(text)
                ?.filter { it in '0'..'9' }
                ?.length ?: 0
        }

        /**
         * Returns the index just after the digits-th digit: for "+7 (9" and digits 2, that is 5.
         * It returns 0, the start of the text, when digits is 0 or less or the text has too few
         * digits.
         */
        fun indexAfterDigits(
            digits: Int,
            text: String
        ): Int {

            var count = 0
            var index = 0

            ArabicDigits.normalizeDigits(text)
                ?.forEach { character ->

                    index++

                    if (character in '0'..'9') {
                        count++

                        if (count == digits) {
                            return index
                        }
                    }
                }

            return 0
        }
    }

    /**
     * Each attach launches a new coroutine and stores its job, and detach cancels that job, so the
     * work runs only while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        job = scope?.let {
            CoroutineLauncher.launch(it, null, null, SuspendActionContinuation(this, null, 25), 3)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val job: CancellableJob? = this.job
        job?.cancel(null)
    }

    fun setOnPhoneUpdatedListener(
        listener: (String) -> Unit
    ) {
        onPhoneUpdatedListener = listener
    }
}
