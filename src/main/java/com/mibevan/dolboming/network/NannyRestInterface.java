/*
 * Declares the server's REST endpoints for Retrofit, which turns each method into an asynchronous
 * HTTP call against the base URL set in NannyRestClient. Every method returns void and hands
 * either the parsed NannyResponse wrapper or a RetrofitError to its Callback. FieldMap methods
 * send form-encoded bodies, QueryMap methods put their parameters in the URL, and Path arguments
 * fill the braced segments. Untyped responses arrive as JsonElement, leaving parsing to the
 * caller.
 */
package com.mibevan.dolboming.network;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.data.NannyDetail;
import com.mibevan.dolboming.data.NannyMetaVersions;
import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannyReviews;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedByteArray;

public interface NannyRestInterface {
    @FormUrlEncoded
    @POST("/users/auth")
    void postLogin(@FieldMap Map<String, String> params,
                   Callback<NannyResponse<JsonElement>> callback);

    /**
     * DELETE carries its parameters in the query string instead of a form body; the same path is
     * used with POST for login and PUT for a password change.
     */
    @DELETE("/users/auth")
    void postLogout(@QueryMap Map<String, String> params,
                    Callback<NannyResponse<JsonElement>> callback);

    @FormUrlEncoded
    @PUT("/users/auth")
    void updatePassword(@FieldMap Map<String, String> params,
                        Callback<NannyResponse<JsonElement>> callback);

    /**
     * Favorites are addressed by user id in the path; removal passes its parameters as a query,
     * while adding sends them as a form.
     */
    @DELETE("/users/{userId}/favorites")
    void deleteNannyLike(@Path("userId") String userId,
                         @QueryMap Map<String, String> params,
                         Callback<NannyResponse<JsonElement>> callback);

    @FormUrlEncoded
    @POST("/users/{userId}/favorites")
    void postNannyLike(@Path("userId") String userId,
                       @FieldMap Map<String, String> params,
                       Callback<NannyResponse<JsonElement>> callback);

    @FormUrlEncoded
    @POST("/users/account")
    void postRegister(@FieldMap Map<String, String> params,
                      Callback<NannyResponse<JsonElement>> callback);

    @FormUrlEncoded
    @POST("/nannies/{nannyId}/reviews")
    void postReview(@Path("nannyId") int nannyId,
                    @FieldMap Map<String, String> params,
                    Callback<NannyResponse<JsonElement>> callback);

    /**
     * Same path and verb as updateAccountInfo, but sends the image bytes as one multipart part
     * named profileImg instead of form fields.
     */
    @Multipart
    @PUT("/users/{userId}/account")
    void uploadUserPhoto(@Path("userId") String userId,
                         @Part("profileImg") TypedByteArray photo,
                         Callback<NannyResponse<JsonElement>> callback);

    @FormUrlEncoded
    @PUT("/users/{userId}/account")
    void updateAccountInfo(@Path("userId") String userId,
                           @FieldMap Map<String, String> params,
                           Callback<NannyResponse<JsonElement>> callback);

    @GET("/users/{userId}/favorites")
    void getFavoriteNannies(@Path("userId") String userId,
                            @QueryMap Map<String, String> params,
                            Callback<NannyResponse<NannyPageSet>> callback);

    @GET("/users/{userId}/contracts")
    void getUserContracts(@Path("userId") String userId,
                          @QueryMap Map<String, String> params,
                          Callback<NannyResponse<JsonElement>> callback);
    /**
     * Shares the /nannies path with getNannies; the two differ only in the response type Gson is
     * asked to build, a list of page sets versus a single one.
     */
    @GET("/nannies")
    void getAllNannies(@QueryMap Map<String, String> params,
                        Callback<NannyResponse<ArrayList<NannyPageSet>>> callback);
    @GET("/nannies")
    void getNannies(@QueryMap Map<String, String> params,
                    Callback<NannyResponse<NannyPageSet>> callback);

    @GET("/nannies/{nannyId}/info")
    void getNannyDetail(@Path("nannyId") int nannyId,
                        @QueryMap Map<String, String> params,
                        Callback<NannyResponse<NannyDetail>> callback);

    @GET("/nannies/{nannyId}/reviews")
    void getReviews(@Path("nannyId") int nannyId,
                    @QueryMap Map<String, String> params,
                    Callback<NannyResponse<NannyReviews>> callback);


    /**
     * Version-two endpoints return raw JSON rather than typed data objects.
     */
    @GET("/v2/nannies")
    void getV2Nannies(@QueryMap Map<String, String> params,
                      Callback<NannyResponse<JsonElement>> callback);

    @GET("/v2/nannies/{nannyId}")
    void getV2NannyDetail(@Path("nannyId") int nannyId,
                          @QueryMap Map<String, String> params,
                          Callback<NannyResponse<JsonElement>> callback);

    /**
     * Unlike postNannyLike, no user id goes in the path; everything identifying the favorite is in
     * the form fields.
     */
    @POST("/v2/userFavorites")
    @FormUrlEncoded
    void postLike(@FieldMap Map<String, String> params,
                  Callback<NannyResponse<JsonElement>> callback);

    @DELETE("/v2/userFavorites")
    void deleteLike(@QueryMap Map<String, String> params,
                    Callback<NannyResponse<JsonElement>> callback);

    /**
     * Same form call as postV2ReservationBeforeCall, on the unversioned path.
     */
    @POST("/incomingCalls")
    @FormUrlEncoded
    void postReservationBeforeCall(@FieldMap Map<String, String> params,
                                   Callback<NannyResponse<JsonElement>> callback);

    @POST("/v2/incomingCalls")
    @FormUrlEncoded
    void postV2ReservationBeforeCall(@FieldMap Map<String, String> params,
                                     Callback<NannyResponse<JsonElement>> callback);

    /**
     * metaName fills the last path segment; no other parameters are sent.
     */
    @GET("/meta/{metaName}")
    void getMeta(@Path("metaName") String metaName,
                 Callback<NannyResponse<JsonElement>> callback);

    /**
     * The only typed response among the meta calls, parsed into NannyMetaVersions.
     */
    @GET("/meta/versions")
    void getMetaVersion(Callback<NannyResponse<NannyMetaVersions>> callback);

    @POST("/asking")
    @FormUrlEncoded
    void postAsking(@FieldMap Map<String, String> params,
                    Callback<NannyResponse<JsonElement>> callback);
}
