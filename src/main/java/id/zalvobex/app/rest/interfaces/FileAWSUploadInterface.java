/*
 * Declares a multipart POST to v1/upload carrying one prebuilt file part, which must already hold
 * its own part name. The key argument is sent as the Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.FileAWSUploadResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileAWSUploadInterface {
    @Multipart
    @POST("v1/upload")
    Call<FileAWSUploadResponse> postFileAWSUploadData(@Part MultipartBody.Part file, @Header("Authorization") String key);
}
