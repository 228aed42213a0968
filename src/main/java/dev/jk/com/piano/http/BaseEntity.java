/*
 * Holds the Gson instance shared by requests and responses, and the request marker the HTTP layer
 * checks. The Gson has one custom adapter, so ResponseErrorType values travel as the server's
 * error code strings instead of enum names.
 */
package dev.jk.com.piano.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * @Description:实体类公共部分：共用的Gson和请求标记
 */
public class BaseEntity {

    /**
     * 请求标记：HttpRequestManager只发送requestDate()等于它的请求
     */
    public static final int REQUESTDATE = 1;

    /**
     * 请求与响应共用的Gson。错误代码按服务端的代码（"0002"等）读写，而不是按枚举名。
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(ResponseErrorType.class, new TypeAdapter<ResponseErrorType>() {
                @Override
                public void write(JsonWriter out, ResponseErrorType value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // Writes the error code string, not the enum constant's name.
                        out.value(value.getErrorTypeKey());
                    }
                }

                @Override
                public ResponseErrorType read(JsonReader in) throws IOException {
                    // A JSON null must be consumed with nextNull before returning, or the reader
                    // stays on that token.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // nextString also accepts a JSON number, so a numeric code 2 is read as "2".
                    return ResponseErrorType.getResponseErrorType(in.nextString());
                }
            })
            .create();
}
