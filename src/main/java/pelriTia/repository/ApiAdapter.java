/*
 * Declares the Retrofit HTTP calls: a GET to the build-configured IP echo URL, and three POSTs
 * that send a JSON body plus an Authorization header, which LocationRepositoryImpl fills with a
 * Firebase ID token. Replies arrive as maps or as a bare completion.
 */
package pelriTia.repository;

import io.reactivex.Single;
import io.reactivex.Completable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiAdapter {

    @GET(pelriTia.BuildConfig.IP_ECHO_URL)
    Single<Map<String, String>> getIp();

    @POST("http_getLocationByIP")
    Single<Map<String, Object>> getLocationByIp(
            @Header("Authorization") String authHeader,
            @Body Map<String, String> body
    );

    @POST("http_generateCircleInviteCode")
    Single<Map<String, String>> circleInviteCode(@Header("Authorization") String authHeader,
                 @Body Map<String, String> body);

    @POST("http_joinCircleWithInviteCode")
    Completable joinCircle(@Header("Authorization") String authHeader,
                   @Body Map<String, String> body);
}
