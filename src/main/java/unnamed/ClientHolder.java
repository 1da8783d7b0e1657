package unnamed;

public final class ClientHolder {
   public final ClientRepository repository;
   public final ClientHelper helper;

   public ClientHolder(ClientRepository repository) {
      this.repository = repository;
      this.helper = new ClientHelper(1);
   }
}
