package unnamed;

public interface Provider4 {
   FragmentContainer getProvider();
}
