/*
 * Retrofit service that issues an HTTP DELETE on qna/{id}, putting the thread id into the path and
 * parsing the reply into QnaDeleteResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaDeleteResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * encoded = true stops Retrofit from percent-encoding the value; for an Integer such as 42 the
 * path is qna/42 either way.
 */
public interface QnaDeleteInterface {
    /**
     * Deletes one question thread by id; Retrofit rejects a null path value.
     */
    @DELETE("qna/{id}")
    Call<QnaDeleteResponse> deleteQnaData(
            @Path(value = "id", encoded = true) Integer id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
