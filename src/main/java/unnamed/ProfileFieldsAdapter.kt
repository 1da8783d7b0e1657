package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R

/**
 * The required-profile form's rows (RequiredProfileFragment): one text field per required field,
 * its name as the hint and its value as the text. An edit goes to [onChange] (field, text), the
 * keyboard's Done to [onAction]; [focusedPosition] is the row last focused (-1: none). The
 * patronymic row is hidden while the rider has none.
 */
class ProfileFieldsAdapter : RecyclerView.Adapter<ProfileFieldsAdapter.Holder>() {
    var items: List<RequiredProfileField> = emptyList()
    var onChange: (RequiredProfileField, String) -> Unit = AdapterCallback(2)
    var onAction: (RequiredProfileField) -> Unit = AdapterCallback(3)
    var focusedPosition = -1
    private var patronymicHidden = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: TextInputLayout = view.findViewById(R.id.tilField)
        val input: TextInputEditText = view.findViewById(R.id.etField)
        var field: RequiredProfileField? = null
    }

    /** The view model's withoutPatronymic (a Boolean; null counts as false). */
    fun withoutPatronymic(hidden: Any?) {
        patronymicHidden = hidden == true
        notifyDataSetChanged()
    }

    /** Binds every row again (StartupCoroutine 3). */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_required_profile_field, parent, false))
        holder.input.doAfterTextChanged { text -> holder.field?.let { onChange(it, text?.toString() ?: "") } }
        holder.input.setOnEditorActionListener { _, actionId, _ ->
            val field = holder.field
            if (actionId == EditorInfo.IME_ACTION_DONE && field != null) {
                onAction(field)
                true
            } else {
                false
            }
        }
        holder.input.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focusedPosition = holder.bindingAdapterPosition }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val field = items[position]
        holder.field = null
        holder.layout.hint = field.name
        holder.input.setText(field.value)
        holder.field = field
        val hidden = patronymicHidden && field.type == RequiredProfileField.ProfileFieldType.PATRONYMIC
        holder.itemView.visibility = if (hidden) View.GONE else View.VISIBLE
        holder.itemView.layoutParams.height = if (hidden) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

/** The adapter's default callbacks (kind 2 an edit, 3 an action): they do nothing. */
class AdapterCallback(private val kind: Int) : (Any?, Any?) -> Unit, (Any?) -> Unit {
    override fun invoke(field: Any?, text: Any?) = Unit

    override fun invoke(field: Any?) = Unit
}
