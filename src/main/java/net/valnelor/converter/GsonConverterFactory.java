package net.valnelor.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Hands Retrofit the two Gson converters of this package, for any type Gson can adapt.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * One Gson instance serves both directions, so requests and responses share the same adapters
     * and settings.
     */
    private final Gson gson;

    /**
     * Private, so instances come only from create().
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Its Gson reads leniently, so content after the value reaches the response converter's
     * end-of-document check and fails there.
     */
    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // getAdapter throws IllegalArgumentException for a type Gson cannot handle.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
