/*
 * Declares the GET endpoints relative to the Retrofit base URL. Each returns the raw response body
 * wrapped in an RxJava Observable, so callers parse the JSON themselves.
 */
package health.care.mama.baby.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET("randomNews")
    Observable<Response<ResponseBody>> getRandomNews();

    /**
     * limit and offset page the results; searchNews takes the same pair, with its key query
     * carrying the search text.
     */
    @GET("get_news_category")
    Observable<Response<ResponseBody>> getNewsByCategory(@Query("topic") String topic,
                                 @Query("limit") int limit,
                                 @Query("offset") int offset);

    @GET("news_detail")
    Observable<Response<ResponseBody>> getNewsDetail(@Query("id") int id);

    @GET("search_name_news")
    Observable<Response<ResponseBody>> searchNews(@Query("key") String topic,
                          @Query("limit") int limit,
                          @Query("offset") int offset);

    /**
     * An absolute url given here overrides the base URL, while a relative one is resolved against
     * it.
     */
    @GET
    Observable<Response<ResponseBody>> getByUrl(@Url String url);
}
