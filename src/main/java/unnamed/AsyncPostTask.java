package unnamed;

/** The request task under the name some screens use (see SubmitTask). */
public class AsyncPostTask extends SubmitTask {
}
