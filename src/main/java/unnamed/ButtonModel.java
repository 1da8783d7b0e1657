package unnamed;

public final class ButtonModel implements Item {
    public final int titleRes;
    public final ButtonType buttonType;

    public ButtonModel(int titleRes, ButtonType buttonType) {
        buttonType.getClass();
        this.titleRes = titleRes;
        this.buttonType = buttonType;
    }

    @Override
    public final String getType() {
        return this.buttonType.name();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ButtonModel)) {
            return false;
        }
        ButtonModel other = (ButtonModel)obj;
        if (this.titleRes != other.titleRes) {
            return false;
        }
        return this.buttonType == other.buttonType;
    }

    @Override
    public final int hashCode() {
        return this.buttonType.hashCode() + Integer.hashCode(this.titleRes) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Button(titleRes=");
        builder.append(this.titleRes);
        builder.append(", buttonType=");
        builder.append(this.buttonType);
        builder.append(')');
        return builder.toString();
    }
}
