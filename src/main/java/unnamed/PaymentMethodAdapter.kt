/*
 * Renders a list of payment methods as RecyclerView rows that all share one layout. The view type
 * comes from the item's type string. Ordinary accounts are bound by bindAccount, which sets the
 * selection background, queues an async coil logo load into the icon, builds the title with a
 * coloured name span, and wires the details, click and long-click listeners. Fixed "add" and
 * "register" rows get static icons and texts plus a PaymentRowClickListener code. After either
 * path, enabledStates (keyed by type) can dim a row and replace its click handler. The adapter
 * reads items, selectedAccount and enabledStates fresh on every bind, so callers change rows by
 * setting these fields.
 */
package unnamed

import unnamed.PaymentMethodDto
import coil.ImageLoader

import coil.request.ImageRequest
import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension
import java.util.LinkedHashMap
import java.util.Objects
import coil.transform.RoundedCornersTransformation
import androidx.recyclerview.widget.RecyclerView

// The image request as this adapter builds it, on coil's public builder: the logo, with its URL as
// the cache key, into the row's icon.
private fun cardImageUrl(item: PaymentMethodDto): String? = item.iconUrl
/**
 * The getter always returns null, and the setter forwards to the builder's data, which is how the
 * logo URL reaches the request.
 */
private var ImageRequest.Builder.url: Any?
    get() = null
    set(value) { data(value) }
private fun ImageRequest.Builder.setFallbackUrl(url: String) = this
/**
 * The same key is used for both the memory cache and the disk cache.
 */
private fun ImageRequest.Builder.setCacheKey(key: String) = memoryCacheKey(key).diskCacheKey(key)
private fun ImageRequest.Builder.setSize(width: Int, height: Int) = size(width, height)
private fun ImageRequest.Builder.setTransformations(list: List<coil.transform.Transformation>) = transformations(list)
private fun <T> List<T>.toReadOnlyList(): List<T> = toList()
/**
 * The request's target is the ImageView held as the first value of the FieldEncoding.
 */
private fun ImageRequest.Builder.setCleanupCallback(views: FieldEncoding) = target(views.first as ImageView)
private fun ImageRequest.Builder.applyDefaults() = this
/**
 * enqueue runs the request asynchronously, so the icon may be filled after binding returns.
 */
private fun ImageLoader.load(request: ImageRequest) = enqueue(request)

class PaymentMethodAdapter(
    val context: Context,
    val imageLoader: ImageLoader,
    @JvmField
    val listener: CallbackAdapter3
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    // A null list counts as zero rows, and a null element is bound as a blank account row.
    var items: List<PaymentMethodDto?>? = ArrayList(0)
    // While this is null, the row at position 0 is treated as selected.
    var selectedAccount: PaymentMethodDto? = null

    // Only an explicit false dims a row; a missing key or true leaves the row enabled.
    val enabledStates = LinkedHashMap<String, Boolean>()

    /** The panel's set-up of a new adapter (PaymentMethodsPanel): no rows until the view model's list comes. */
    fun initialize() {
        // enabledStates is not cleared here, so disabled types survive a re-initialisation.
        items = ArrayList(0)
        selectedAccount = null
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull maps an out-of-range position or a null element to type 0, and any
        // unrecognised type string is also shown as an account row.
        return when (items?.getOrNull(position)?.type) {
            "LocalRegisterKaspro" -> 1
            "LocalAddCard" -> 2
            "LocalAddSbp" -> 3
            "LocalAddPix" -> 4
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val iconMoreDetails = holder.iconMoreDetails
        val textDescription = holder.textDescription
        val textName = holder.textName
        val imageIcon = holder.imageIcon
        val itemView = holder.itemView
        val item = items?.get(position)
        val ctx = context
        when (getItemViewType(position)) {
            0 -> {
                if (item != null) {
                    bindAccount(holder, item, position, iconMoreDetails, textDescription, textName, imageIcon, itemView)
                } else {
                    // Holders are recycled, so a blank row must clear the text, icon and every
                    // listener left over from an earlier bind.
                    ViewExtension.setBackground(itemView, null)
                    imageIcon?.setImageResource(R.drawable.ic_account)
                    textName?.text = ""
                    textDescription?.text = ""
                    iconMoreDetails?.hide()
                    iconMoreDetails?.setOnClickListener(null)
                    itemView.setOnClickListener(null)
                    itemView.setOnLongClickListener(null)
                }
            }
            1 -> {
                ViewExtension.setBackground(itemView, null)
                imageIcon?.setImageResource(R.drawable.ic_account)
                textName?.text = ctx.getString(R.string.MaximKasproWallet)
                textDescription?.show()
                textDescription?.text = ctx.getString(R.string.CreateKasproWallet)
                iconMoreDetails?.setImageResource(R.drawable.goto_button)
                iconMoreDetails?.setColorFilter(ctx.getColor(R.color.IconLight))
                // The click codes do not follow the view types: register passes 0, add card 2, add
                // SBP 3 and add Pix 1.
                itemView.setOnClickListener(PaymentRowClickListener(this, 0))
            }
            2 -> {
                ViewExtension.setBackground(itemView, null)
                imageIcon?.setImageResource(R.drawable.ic_add_card)
                textName?.text = ctx.getString(R.string.add_bank_card)
                // 8 is View.GONE, so the description takes no space on the "add" rows.
                textDescription?.setVisibility(8)
                iconMoreDetails?.setImageResource(R.drawable.ic_chevron_small_right)
                iconMoreDetails?.setColorFilter(ctx.getColor(R.color.IconSecondary))
                itemView.setOnClickListener(PaymentRowClickListener(this, 2))
            }
            3 -> {
                ViewExtension.setBackground(itemView, null)
                imageIcon?.setImageResource(R.drawable.ic_sbp)
                textName?.text = ctx.getString(R.string.AddSbpAccount)
                textDescription?.setVisibility(8)
                iconMoreDetails?.setImageResource(R.drawable.ic_chevron_small_right)
                iconMoreDetails?.setColorFilter(ctx.getColor(R.color.IconSecondary))
                itemView.setOnClickListener(PaymentRowClickListener(this, 3))
            }
            4 -> {
                ViewExtension.setBackground(itemView, null)
                imageIcon?.setImageResource(R.drawable.ic_add_card)
                textName?.text = ctx.getString(R.string.add_pix_card)
                textDescription?.setVisibility(8)
                iconMoreDetails?.setImageResource(R.drawable.ic_chevron_small_right)
                iconMoreDetails?.setColorFilter(ctx.getColor(R.color.IconSecondary))
                itemView.setOnClickListener(PaymentRowClickListener(this, 1))
            }
        }
        // A null item looks up the empty key, so mapping "" to false would dim the blank rows.
        val key = item?.type ?: ""
        // This must run after the branch above because it overwrites that branch's click listener.
        // A long-click listener set by bindAccount is left in place on a dimmed row.
        if (enabledStates[key] == false) {
            itemView.alpha = 0.5f
            itemView.setOnClickListener(EmptyClickListener(1))
        } else {
            // Reset explicitly because a recycled view may still carry the 0.5 alpha from a
            // disabled row.
            itemView.alpha = 1.0f
        }
    }

    private fun bindAccount(
        holder: PaymentMethodViewHolder,
        item: PaymentMethodDto,
        position: Int,
        iconMoreDetails: ImageView?,
        textDescription: TextView?,
        textName: TextView?,
        imageIcon: ImageView?,
        itemView: View
    ) {
        val ctx = context
        val accountType = item.name
        val imageUrl = item.walletText
        val iconUrl = item.isActive
        val cardInfo = item.cardInfo()
        val bankAccount = item.accountInfo()
        val selected = selectedAccount
        // With no selection, only position 0 is highlighted. Otherwise rows match by selectionKey,
        // so an item with id 5 matches any account whose id plus type hash gives the same sum.
        val isSelected = (selected == null && position == 0) ||
                (selected != null && selectionKey(selected) == selectionKey(item))
        if (isSelected) {
            ViewExtension.setBackground(itemView, ctx.getDrawable(R.drawable.selector))
        } else {
            ViewExtension.setBackground(itemView, null)
        }
        if (imageIcon != null) {
            // The icon is requested at a 24 dp square converted to pixels.
            val iconSize = TypefaceCompatBase.dpToPxInt(24, ctx)
            val imageData = ImageRequest.Builder(ctx).apply {
                val logoUrl = cardImageUrl(item)
                url = logoUrl
                setFallbackUrl(logoUrl.toString())
                // toString turns a null URL into the text "null", which then serves as the cache
                // key.
                setCacheKey(logoUrl.toString())
                setSize(iconSize, iconSize)
                val typeObj = item.type
                val typeString = typeObj.toString()
                // Types containing "Sbp", in any case, get 4 dp rounded corners on the logo.
                if (typeString.contains("Sbp", ignoreCase = true)) {
                    val cornerSize = TypefaceCompatBase.dpToPx(4f, ctx)
                    setTransformations(listOf(RoundedCornersTransformation(cornerSize, cornerSize, cornerSize, cornerSize)).toReadOnlyList())
                }
                setCleanupCallback(FieldEncoding(imageIcon, item, imageIcon, 19))
                applyDefaults()
            }.build()
            imageLoader.load(imageData)
        }
        // The combined title needs a non-empty name, a balance other than 0.0, and either card
        // info or bank-account info.
        val allNonEmpty = accountType.length > 0 && item.balance != 0.0 && (cardInfo != null || bankAccount != null)
        when {
            allNonEmpty -> {
                val balanceStr = ctx.getString(R.string.account_and_card_title)
                // The card number is preferred, and the bank account label is used only when there
                // is no card info.
                val lastFourDigits = cardInfo?.cardNumber ?: bankAccount?.accountLabel
                // The SPANNABLE buffer type is what lets highlight cast the text back to
                // Spannable.
                textName?.setText(String.format(balanceStr, accountType, lastFourDigits), TextView.BufferType.SPANNABLE)
                highlight(textName, accountType, iconUrl, R.color.RedColor)
            }
            // The fallbacks run in order: card number, then bank display name, then the name-only
            // format, and finally the item's subtitle.
            cardInfo != null -> textName?.text = cardInfo.cardNumber
            bankAccount != null -> textName?.text = bankAccount.displayName
            accountType.length > 0 -> {
                textName?.setText(String.format(ctx.getString(R.string.account_title), accountType), TextView.BufferType.SPANNABLE)
                highlight(textName, accountType, iconUrl, R.color.RedColor)
            }
            else -> textName?.text = item.subtitle
        }
        // walletText feeds the description, and an empty one hides the view and clears its old
        // text.
        if (imageUrl.length > 0) {
            textDescription?.show()
            textDescription?.text = imageUrl
        } else {
            textDescription?.hide()
            textDescription?.text = ""
        }
        iconMoreDetails?.setColorFilter(ctx.getColor(R.color.IconLight))
        iconMoreDetails?.contentDescription = ctx.getString(R.string.PaymentAccountDetails)
        // The details button appears only for removable items. Otherwise its listener is cleared
        // so a recycled view does not keep a stale one.
        if (item.isRemovable) {
            iconMoreDetails?.show()
            iconMoreDetails?.setOnClickListener(ClickDispatcher(this, item))
        } else {
            iconMoreDetails?.hide()
            iconMoreDetails?.setOnClickListener(null)
        }
        // The row is clickable only when iconUrl, which holds item.isActive, is true.
        if (iconUrl) {
            itemView.setOnClickListener(ClickAction(9, this, item))
        } else {
            itemView.setOnClickListener(null)
        }
        val accountId = item.id
        // Every id except 0 gets a long-click listener, including a null id; for example, id 7 and
        // null both get one, while 0 gets none.
        if (accountId == null || accountId != 0) {
            itemView.setOnLongClickListener(LongClickListener(this, item))
        } else {
            itemView.setOnLongClickListener(null)
        }
    }

    private fun highlight(textView: TextView?, accountName: String, isActive: Boolean, contextColor: kotlin.Int) {
        val ctx = context
        // Returns without change when the view is null or its text is not Spannable.
        val spannable = textView?.text as? Spannable ?: return
        val _fullText = spannable.toString()
        // If the name is not found, startIndex is -1 and setSpan throws. runCatching swallows that
        // error and leaves the text uncoloured.
        val startIndex = _fullText.indexOf(accountName)
        val endIndex = startIndex + accountName.length
        // Active accounts get the green colour, and inactive ones get the passed colour, which is
        // red at both call sites.
        val color = ForegroundColorSpan(ctx.getColor(if (isActive) R.color.GreenColor else contextColor))
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not coloured.
        runCatching { spannable.setSpan(color, startIndex, endIndex, 33) }
            .onFailure { textView.text }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        // Every view type inflates the same item_method layout, so the rows differ only in what
        // each bind sets.
        val view = LayoutInflaterUtils.inflate(parent, R.layout.item_method, parent, false)
        // requireNonNull throws NullPointerException if inflation returns null.
        return PaymentMethodViewHolder(Objects.requireNonNull(view))
    }

    companion object {
        // Identifies an account by its id and type; -1 when there is no account.
        @JvmStatic
        fun selectionKey(account: PaymentMethodDto?): Int {
            if (account == null) {
                return -1
            }
            // A missing id counts as 0, and a zero type hash is replaced by a fixed constant. For
            // example, id 3 with type hash h gives 3 + h, and Int addition wraps on overflow.
            val id = account.id ?: 0
            val typeHash = account.type.hashCode().takeIf { it != 0 } ?: 2092883
            return id + typeHash
        }
    }
}
