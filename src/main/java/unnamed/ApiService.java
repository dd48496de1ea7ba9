package unnamed;

public interface ApiService {
    /**
     * Sends the request string as the form field mfsapiin in a form-encoded POST.
     */
    @FormEncoded
    @Post("/mfmbs/mbintf/ina/processapirequest.jsp")
    ApiCall<String> processRequest(@FormField("mfsapiin") String request);
}
