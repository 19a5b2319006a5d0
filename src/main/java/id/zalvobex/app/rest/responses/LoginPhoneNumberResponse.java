/*
 * Gson turns the sign-in reply into a nested Data object holding the session values. getData hands
 * that object out, and its getters return each value exactly as parsed, with no checks or
 * conversions.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-in with the verification code (v2).
 */
public class LoginPhoneNumberResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;
    @SerializedName("status")
    private float status;

    public Data getData() {
        return data;
    }

    /**
     * The session the app stores. status_membership may be absent; the caller checks it for null.
     */
    public static class Data {
        /**
         * The token arrives as a plain string and is returned unchanged; nothing in this class
         * checks that it is present.
         */
        @SerializedName("access_token")
        private String access_token;
        /**
         * user_id is a boxed Integer, so a missing key gives null rather than 0, and unboxing it
         * then throws NullPointerException.
         */
        @SerializedName("user_id")
        private Integer user_id;
        @SerializedName("user_fullname")
        private String user_fullname;
        @SerializedName("user_email")
        private String user_email;
        /**
         * since_date and expired_date stay raw strings; any date parsing is left to whoever reads
         * them.
         */
        @SerializedName("since_date")
        private String since_date;
        @SerializedName("expired_date")
        private String expired_date;
        @SerializedName("status_membership")
        private Boolean status_membership;

        public String getAccessToken() {
            return access_token;
        }

        public Integer getUserId() {
            return user_id;
        }

        public String getUserFullname() {
            return user_fullname;
        }

        public String getUserEmail() {
            return user_email;
        }

        public String getSinceDate() {
            return since_date;
        }

        public String getExpiredDate() {
            return expired_date;
        }

        public Boolean getStatusMembership() {
            return status_membership;
        }
    }
}
