/*
 * Gson binds the JSON keys to the fields and turns the data object into a Media; getData is the
 * only accessor and returns null when the reply has no data key.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Media;

/**
 * The uploaded file (media service); its url is then sent as the message media.
 */
public class FileAWSUploadResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Media data;
    @SerializedName("status")
    private float status;

    public Media getData() {
        return data;
    }
}
