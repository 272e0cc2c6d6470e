/*
 * Builds and caches one Retrofit instance for ApiService on a shared OkHttp client with 60 second
 * connect, read and write timeouts. The base URL is assembled only on the first getRetrofit call.
 * It joins a source string saved in PrefsHelper with the application's iphone and ungdung values,
 * each followed by the path separator. Later calls reuse the cached Retrofit until setRetrofit
 * replaces it. The ads file URL is rebuilt on every getRetrofit call, so getAdsFileUrl returns an
 * empty string until getRetrofit has run.
 */
package health.care.mama.baby.network;

import android.content.Context;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import health.care.mama.baby.MyAppication;
import net.valnelor.converter.GsonConverterFactory;
import health.care.mama.baby.utils.AppConstants;
import health.care.mama.baby.utils.PrefsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    public static final ApiClient instance = new ApiClient();
    /**
     * Both names refer to the same singleton.
     */
    public static final ApiClient INSTANCE = instance;
    private static Retrofit retrofit = null;
    private static OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build();
    /**
     * Read and written only through getBaseUrl and setBaseUrl; getRetrofit builds its own base URL
     * and never reads this field.
     */
    private static String baseUrl = "";
    private static String adsFileUrl = "";

    private ApiClient() {
    }

    public ApiService getApiService(Context context) {
        return getRetrofit(context).create(ApiService.class);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Retrofit getRetrofit(Context context) {
        MyAppication app = MyAppication.Companion.getInstance();
        // Recomputed on each call from the same preference source plus apdung, the separator,
        // quangcao and a .txt suffix.
        adsFileUrl = PrefsHelper.instance
                .readString(context, PrefsHelper.instance.getKeyAbiSource())
                + (app != null ? app.apdung() : null)
                + AppConstants.instance.getPathSeparator() + (app != null ? app.quangcao() : null) + ".txt";
        // The base URL is fixed by the first build, so a later change to the preference has no
        // effect until setRetrofit(null) clears the cache.
        if (retrofit == null) {
            MyAppication current = MyAppication.Companion.getInstance();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(PrefsHelper.instance
                    .readString(context, PrefsHelper.instance.getKeyAbiSource())
                    + (current != null ? current.iphone() : null)
                    + AppConstants.instance.getPathSeparator()
                    + (current != null ? current.ungdung() : null)
                    + AppConstants.instance.getPathSeparator());
            // Together these let ApiService methods return RxJava2 Observables of Response
            // objects.
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(httpClient);
            retrofit = builder.build();
        }
        return retrofit;
    }

    public String getAdsFileUrl() {
        return adsFileUrl;
    }

    // The given value is ignored; the URL is rebuilt in getRetrofit.
    public void setAdsFileUrl(String adsFileUrl) {
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    // Joins the parts in the order 1, 3, 2, 0.
    public String joinUrlPartsOrderA(List<String> parts) {
        // The list needs at least four entries, or get throws IndexOutOfBoundsException; for
        // example, [a, b, c, d] gives bdca.
        return parts.get(1) + parts.get(3) + parts.get(2) + parts.get(0);
    }

    // Joins the parts in the order 2, 1, 0.
    public String joinUrlPartsOrderB(List<String> parts) {
        // The list needs at least three entries; for example, [a, b, c] gives cba.
        return parts.get(2) + parts.get(1) + parts.get(0);
    }
}
