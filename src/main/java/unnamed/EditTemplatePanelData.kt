package unnamed

import java.util.ArrayList

data class EditTemplatePanelData(
    val comment: String?,
    val otherPhone: String?,
    val optionsList: ArrayList<Any?>,
    val deliveryInfo: DeliveryInfo?
) {
    // The name is always absent for this panel, so it is printed as null.
    override fun toString(): String =
        "EditTemplatePanelData(name=null, comment=$comment, otherPhone=$otherPhone, optionsList=$optionsList, deliveryInfo=$deliveryInfo)"
}
