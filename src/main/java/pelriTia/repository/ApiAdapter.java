package pelriTia.repository;

import io.reactivex.aa;
import io.reactivex.b_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiAdapter {

    /**
     * This absolute URL replaces the base URL. The reply must carry the address under "ip", which
     * buildLocationRequest reads.
     */
    @GET(pelriTia.BuildConfig.IP_ECHO_URL)
    aa<Map<String, String>> getIp();

    /**
     * The Authorization header is the raw ID token with no scheme prefix.
     */
    @POST("http_getLocationByIP")
    aa<Map<String, Object>> getLocationByIp(
            @Header("Authorization") String authHeader,
            @Body Map<String, String> body
    );

    @POST("http_generateCircleInviteCode")
    aa<Map<String, String>> circleInviteCode(@Header("Authorization") String authHeader,
                 @Body Map<String, String> body);

    @POST("http_joinCircleWithInviteCode")
    b_2 joinCircle(@Header("Authorization") String authHeader,
                   @Body Map<String, String> body);
}
