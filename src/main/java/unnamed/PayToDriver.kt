package unnamed

/** An order's Pay2Driver block; OrderStatus only compares and clones it. */
class PayToDriver : Cloneable {
    public override fun clone(): PayToDriver = super.clone() as PayToDriver
}
