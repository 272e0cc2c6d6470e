/*
 * Turns a value into a JSON request body. The type adapter writes the value through a Gson
 * JsonWriter, which sends UTF-8 text into an in-memory Okio buffer. The buffer's bytes then become
 * a body labelled application/json with UTF-8.
 */
package net.valnelor.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the whole writer chain, so every character reaches the buffer before its
        // bytes are read.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
