package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one phone entry from the contacts (AddContactFragment's end icon) and reads its display
 * name and number through [context]'s content resolver; a cancel or an unreadable entry gives no data.
 */
class ContactPickerContract(private val context: Context) : ActivityResultContract<Void?, ContactPickResult>() {
    override fun createIntent(context: Context, input: Void?): Intent = Intent(Intent.ACTION_PICK, Phone.CONTENT_URI)

    override fun parseResult(resultCode: Int, intent: Intent?): ContactPickResult {
        val uri = intent?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return ContactPickResult(null)
        val data = runCatching {
            context.contentResolver.query(uri, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
                if (it.moveToFirst()) ContactData(it.getString(0), it.getString(1)) else null
            }
        }.getOrNull()
        return ContactPickResult(data)
    }
}

/** A contact picker's answer: the picked contact's data, if any. */
class ContactPickResult(val contactData: ContactData?) {
    fun hasContactData(): Boolean = contactData != null
}

/** The name and phone number of a picked contact; either may be missing. */
class ContactData(val name: String?, val phone: String?) {
    fun hasName(): Boolean = !name.isNullOrBlank()

    fun hasPhone(): Boolean = !phone.isNullOrBlank()
}
