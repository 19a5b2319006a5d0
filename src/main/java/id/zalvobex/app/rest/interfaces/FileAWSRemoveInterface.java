/*
 * Declares one Retrofit POST to v1/remove. The map argument becomes the body, serialized by the
 * Retrofit instance's converter, and is sent with three caller-supplied headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.FileAWSRemoveResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FileAWSRemoveInterface {
    @POST("v1/remove")
    Call<FileAWSRemoveResponse> postFileAWSRemoveData(@Body Map<String, Object> body, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
