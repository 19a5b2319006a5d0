/*
 * Declares one GET call on check-membership that returns a CheckMembershipResponse. The user is
 * identified only through the Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.CheckMembershipResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit leaves out any header whose argument is null, so a call with a null token carries no
 * user at all.
 */
public interface CheckMembershipInterface {
    /**
     * Reads the membership status of the token's user. Takes no query keys.
     */
    @GET("check-membership")
    Call<CheckMembershipResponse> getCheckMembershipData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
