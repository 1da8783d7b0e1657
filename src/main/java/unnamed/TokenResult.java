/*
 * Immutable token value with an expiry and a response code, compared and hashed field by field
 * with null-safe checks.
 */
package unnamed;

public final class TokenResult {
   public final String token;
   public final long tokenExpirationTimestamp;
   public final ResponseCode responseCode;

   public TokenResult(String token, long tokenExpirationTimestamp, ResponseCode responseCode) {
      this.token = token;
      this.tokenExpirationTimestamp = tokenExpirationTimestamp;
      this.responseCode = responseCode;
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(obj instanceof TokenResult) {
         TokenResult other = (TokenResult)obj;
         // A null field equals only null; otherwise each object field uses its own equals, and all
         // three fields must match.
         if(this.token == null?other.token == null:this.token.equals(other.token)) {
            if(this.tokenExpirationTimestamp == other.tokenExpirationTimestamp) {
               return this.responseCode == null?other.responseCode == null:this.responseCode.equals(other.responseCode);
            }
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      byte seed = 1;
      // Multiply-then-XOR with 1000003 over the fields in order, starting from 1, so the field
      // order changes the hash.
      int tokenHash = seed * 1000003 ^ (this.token == null?0:this.token.hashCode());
      int scaled = tokenHash * 1000003;
      long expiration = this.tokenExpirationTimestamp;
      // The long is folded by XORing its high and low halves: 0x100000002 gives 1 ^ 0x100000002 =
      // 0x100000003, which is 3 as an int.
      int expirationHash = (int)(expiration >>> 32 ^ expiration);
      ResponseCode code = this.responseCode;
      int codeHash = code == null?0:code.hashCode();
      return (expirationHash ^ scaled) * 1000003 ^ codeHash;
   }

   @Override
   public final String toString() {
      return "TokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.tokenExpirationTimestamp + ", responseCode=" + this.responseCode + "}";
   }
}
