/*
 * Builds a Retrofit instance for a base URL whose every request carries the given headers, with
 * RxJava call adapting and a Gson converter. Each call creates a new OkHttpClient and Retrofit and
 * overwrites the static fields, but all clients share one static connection pool.
 */
package dorrador.com.driver_order.modules.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static OkHttpClient.Builder builder;
    /**
     * At most 5 idle connections are kept, each for up to 10 seconds.
     */
    private static ConnectionPool pool = new ConnectionPool(5
            , 10000, TimeUnit.MILLISECONDS);
    private static HttpLoggingInterceptor httpLoggingInterceptor;
    private static Gson gson;
    private static GsonConverterFactory converterFactory;
    private static Retrofit retrofit;

    public static Retrofit getClient(final String baseUrl, final Map<String, String> headers) {
        builder = new OkHttpClient.Builder();
        // Connect and write give up after 10 seconds, reads after 30.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(pool);

        httpLoggingInterceptor = new HttpLoggingInterceptor();
        // request bodies and headers carry passwords and tokens, so only the request line is logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added first, so it runs before the header interceptor below and its log does not include
        // those headers.
        builder.interceptors().add(httpLoggingInterceptor);
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requesBuilder = request.newBuilder();

                // A null map adds no headers; addHeader keeps any header of the same name already
                // on the request instead of replacing it.
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        requesBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                request = requesBuilder.build();

                return chain.proceed(request);
            }
        });

        // Only fields marked @Expose are read or written, and NaN or infinite doubles are written
        // instead of causing an error.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeSpecialFloatingPointValues()
                .create();
        converterFactory = GsonConverterFactory.create(gson);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        return retrofit;
    }
}
