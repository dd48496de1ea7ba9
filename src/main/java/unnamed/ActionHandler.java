package unnamed;

/** A screen part that handles an action code (ActionClickListener2 hands it its code). */
public interface ActionHandler {

    void handle(String action);
}
