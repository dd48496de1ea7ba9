package unnamed;

public final class n30 extends jy implements nq {
    public final nq<Object, xi0> g;
    public final Object h;
    public final lf i;

    @Override
    public final Object invoke(Object obj) {
        // The cause is not used. A non-null result from NavigationHelper.m is passed to
        // NavigationHelper.J together with i.
        Throwable cause = (Throwable) obj;
        xd exception = NavigationHelper.m(this.g, this.h, null);
        if (exception != null) {
            NavigationHelper.J(this.i, exception);
        }
        return xi0.a;
    }

    public n30(nq<Object, xi0> block, Object value, lf context) {
        super(1);
        this.g = block;
        this.h = value;
        this.i = context;
    }
}
