/*
 * Names elliptic curves, with four shared constants. toString returns the stored name, and since
 * equals is not overridden, instances compare by identity.
 */
package unnamed;

public final class EllipticCurveType {
    public static final EllipticCurveType P256 = new EllipticCurveType("NIST_P256");
    public static final EllipticCurveType P384 = new EllipticCurveType("NIST_P384");
    public static final EllipticCurveType P521 = new EllipticCurveType("NIST_P521");
    public static final EllipticCurveType X25519 = new EllipticCurveType("X25519");
   public final String name;

    public EllipticCurveType(String s) {
      this.name = s;
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
