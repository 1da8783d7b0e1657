package unnamed;

/**
 * The payment screen's add row tap (TariffAdapter2: add bank card, add Pix card, add SBP binding);
 * PaymentDetailsFragment hands in its onCardAdd/onPixAdd/onSbpBindingAdd.
 */
public interface AddCardListener {
    void onAdd();
}
