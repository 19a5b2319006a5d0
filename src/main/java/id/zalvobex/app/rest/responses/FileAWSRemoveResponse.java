/*
 * Gson fills the error flag, message and numeric status by key, and with no getters the parsed
 * values stay inside the object.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a file removal (media service). No caller reads it.
 */
public class FileAWSRemoveResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
