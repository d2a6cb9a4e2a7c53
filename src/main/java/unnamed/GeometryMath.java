package unnamed;

public final class GeometryMath {
    public static void doNothing() {
    }
}
