/*
 * Declares a Retrofit GET on education/instrument that takes only the Authorization, Accept and
 * Content-Type header values and no query parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3InstrumentResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3InstrumentInterface {
    @GET("education/instrument")
    Call<v3InstrumentResponse> getV3InstrumentData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
