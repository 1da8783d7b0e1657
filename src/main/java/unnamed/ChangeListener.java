package unnamed;

import java.util.List;

public interface ChangeListener {

  public String getName();

  public void notifyChanged(List indexedConsumers, List newConsumers);
}
