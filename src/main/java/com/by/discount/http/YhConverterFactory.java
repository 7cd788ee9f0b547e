package com.by.discount.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the main server's envelope {code, msg, data}: code 1000 gives data as the asked type,
 * any other code fails the call with an ApiException carrying code and msg.
 */
public class YhConverterFactory extends Converter.Factory {

    static final int CODE_SUCCESS = 1000;

    private final Gson gson;

    protected YhConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static YhConverterFactory create() {
        return new YhConverterFactory(GsonUtils.getGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new EnvelopeConverter<>(gson, type);
    }

    static final class EnvelopeConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        EnvelopeConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                JsonObject envelope = new JsonParser().parse(value.charStream()).getAsJsonObject();
                int code = envelope.has("code") && !envelope.get("code").isJsonNull()
                        ? envelope.get("code").getAsInt() : -1;
                if (code != CODE_SUCCESS) {
                    JsonElement msg = envelope.get("msg");
                    throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
                JsonElement data = envelope.get("data");
                // Rx streams take no null item, so a missing data becomes an empty object, or an empty array for list types.
                if (data == null || data.isJsonNull()) {
                    Class<?> raw = TypeToken.get(type).getRawType();
                    data = Collection.class.isAssignableFrom(raw) || raw.isArray()
                            ? new JsonArray() : new JsonObject();
                }
                return gson.getAdapter((TypeToken<T>) TypeToken.get(type)).fromJsonTree(data);
            } finally {
                value.close();
            }
        }
    }
}
