package com.priravik.priravik.feature.profile.models

// The profile screen's rows (ProfileFragment.showEmail/showBirthday/showFio/showIdentityCard/
// showPortraitPhoto/showIdentityCardPhoto, drawn by ScreenStateHandler 23-28): each row's value
// and whether the rider may still change it.

/** The e-mail row and its subscription switch. */
data class EmailDataset(val value: String?, val editable: Boolean, val checked: Boolean)

/** The birth date row. */
data class BirthdayDataset(val value: String?, val editable: Boolean)

/** The name row: surname, name and patronymic; the patronymic may be left out when thirdOptional. */
data class FioDataset(val first: Part, val second: Part, val third: Part, val thirdOptional: Boolean) {
    data class Part(val text: String?, val required: Boolean, val editable: Boolean)
}

/** The identity card number row; a null value hides the row; [errorText] shows in its sheet (IdentityCardStep). */
data class IdentityCardDataset(val value: String?, val editable: Boolean, val errorText: String = "")

/** A photo upload row (portrait, identity card): shown, marked by a badge, or inactive. */
data class UploadFileDataset(
    val visible: Boolean,
    val hasBadge: Boolean,
    val inactive: Boolean,
    val title: String?,
    val subtitle: String?,
)
