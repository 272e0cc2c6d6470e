package net.valnelor.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonIOException;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterTest {
    /**
     * The base URL is only needed to build Retrofit; no request is sent.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();

    @SuppressWarnings("unchecked")
    @Test
    public void theFactoryReadsOneValueRefusesTrailingContentAndWritesUtf8() throws Exception {
        GsonConverterFactory factory = GsonConverterFactory.create();
        Converter<ResponseBody, ?> reader = factory.responseBodyConverter(Map.class, new Annotation[0], retrofit);
        MediaType json = MediaType.parse("application/json");
        // Non-ASCII text survives the round trip from the JSON body.
        assertEquals(Map.of("name", "bé"), reader.convert(ResponseBody.create(json, "{\"name\":\"bé\"}")));
        // A second JSON value after the first is rejected instead of being ignored.
        JsonIOException trailing = assertThrows(JsonIOException.class,
                () -> reader.convert(ResponseBody.create(json, "{\"name\":\"a\"} {\"name\":\"b\"}")));
        assertEquals("JSON document was not fully consumed.", trailing.getMessage());

        // The cast is needed because the factory returns a converter typed with a wildcard source.
        Converter<Object, RequestBody> writer = (Converter<Object, RequestBody>) factory.requestBodyConverter(
                Map.class, new Annotation[0], new Annotation[0], retrofit);
        RequestBody body = writer.convert(Map.of("name", "bé"));
        // The writer always labels the body UTF-8, and "bé" must come back unchanged when read as
        // UTF-8.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"name\":\"bé\"}", buffer.readUtf8());
    }
}
