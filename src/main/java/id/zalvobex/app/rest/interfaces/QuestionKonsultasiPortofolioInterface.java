/*
 * Declares a Retrofit GET call for the list-question-konsultasi-portofolio endpoint. It sends page
 * p and orderBy as query parameters, plus Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QuestionKonsultasiPortofolioResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface QuestionKonsultasiPortofolioInterface {
    /**
     * Retrofit leaves out any query parameter or header whose argument is null.
     */
    @GET("list-question-konsultasi-portofolio")
    Call<QuestionKonsultasiPortofolioResponse> getQuestionKonsultasiPortofolioData(
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String authorization,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
