package unnamed;

/**
 * Empty onFinish and onReset let subclasses override only what they need.
 */
public abstract class BaseCallbackAdapter extends CallbackBase implements LifecycleCallback {
    @Override
    public void onFinish() {
    }

    public void onReset() {
    }
}
