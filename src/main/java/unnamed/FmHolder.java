package unnamed;

public final class FmHolder {
   public final FmComponent dependency;

   public FmHolder(FmComponent dependency) {
      this.dependency = dependency;
   }
}
