/*
 * Shows premium program text in a single TextView, with inline image spans inserted. The text
 * comes from the saved state when the fragment is recreated, otherwise from its arguments, and is
 * saved again under the same "premial_info" key.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pyaterochka.client.R

class PremiumInfoFragment : BaseFragment() {
    /**
     * Null until onCreateView runs; onSaveInstanceState writes it back even when it is null.
     */
    var premialInfo: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.fragment_premial_info, container, false)
        // The elvis also covers saved state that lacks the key, so the arguments are the fallback
        // in both cases.
        premialInfo = savedInstanceState?.getString("premial_info") ?: run {
            val args = arguments
            args?.getString("premial_info")
        }
        val description: TextView = view.findViewById(R.id.premial_description)
        val text: String? = premialInfo
        if (text != null) {
            // An empty string counts as no text, and the TextView keeps its layout default.
            val textN: String? = if (text.isEmpty()) null else text
            if (textN != null) {
                val ctx: Context = view.context
                // 20 dp is converted to whole pixels and passed as the image span size.
                val fSz: Float = UiUtils.dpToPxInt(20, ctx).toFloat()
                description.setText(
                    TripTextFormatter.withPremiumBadge(ctx, textN, fSz),
                    TextView.BufferType.SPANNABLE
                )
                // Every literal "#maximpremrub#" in the shown text is replaced by the
                // PremiumBonusDescription string for the content description only; the visible
                // text keeps the token.
                description.setContentDescription(description.getText()?.toString()?.replace(
                    "#maximpremrub#",
                    getResources().getString(R.string.PremiumBonusDescription)
                ))
            }
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("premial_info", premialInfo)
    }
}
