package unnamed;

public final class TypeRegistry {
    public static final ValueSource[] TYPES = {new PrimarySource(ValueSource.create("")), new SecondarySource(ValueSource.create(""))};
}
