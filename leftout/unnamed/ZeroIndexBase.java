package unnamed;

public class ZeroIndexBase extends IndexBase {
    public ZeroIndexBase() {
        super(0);
    }

    public ZeroIndexBase(int ignored) {
        super(0);
    }
}
