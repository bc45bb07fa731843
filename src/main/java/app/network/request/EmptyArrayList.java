package app.network.request;

public final class EmptyArrayList extends l7.a_2 {
    public static final EmptyArrayList INSTANCE;

    static {
        // touches l7.j0_2 so its class is initialized before the instance is created
        l7.j0_2 initTrigger = l7.j0_2.a;
        // The single shared instance is built with argument 1.
        INSTANCE = new EmptyArrayList(1);
    }

    public EmptyArrayList(int i) {
        super(i);
    }
}
