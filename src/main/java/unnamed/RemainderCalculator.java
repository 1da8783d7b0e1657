package unnamed;

public final class RemainderCalculator extends IntOperation {

    @Override
    public final int calculate(int dividend, int divisor) {
        return dividend % divisor;
    }

    @Override
    public final int step(int value) {
        return 1;
    }

    public RemainderCalculator(int i) {
        super(i);
    }
}
