package unnamed;

/** One of TariffAdapter2's tariff-row actions, handed the row's ExtendedCarTariffItem. */
public interface CallbackFunction {
    void invoke(Object item);
}
