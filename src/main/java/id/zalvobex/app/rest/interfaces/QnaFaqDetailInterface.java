/*
 * Retrofit service that fetches one FAQ entry by putting its id into the faq-detail path and
 * parsing the reply into QnaFaqDetailResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaFaqDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * With faq_id 7 the path becomes faq-detail/7; encoded = true skips percent-encoding, which
 * changes nothing for digits.
 */
public interface QnaFaqDetailInterface {
    /**
     * Reads one FAQ entry by id; Retrofit rejects a null path value.
     */
    @GET("faq-detail/{faq_id}")
    Call<QnaFaqDetailResponse> getQnaFaqDetailData(
            @Path(value = "faq_id", encoded = true) Integer faq_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
