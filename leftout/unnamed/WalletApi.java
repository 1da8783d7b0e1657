package unnamed;

public abstract class WalletApi {
  public static final Api API;

  static {
    WalletOptions walletOptions = new WalletOptions();
    API = new Api("Wallet.API", new PropertyFactory(8), walletOptions);
  }
}
