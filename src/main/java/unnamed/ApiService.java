/*
 * Retrofit endpoint that posts one request string as form field mfsapiin and returns the reply as
 * a String call.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("/mfmbs/mbintf/ina/processapirequest.jsp")
    Call<String> processRequest(@Field("mfsapiin") String request);
}
