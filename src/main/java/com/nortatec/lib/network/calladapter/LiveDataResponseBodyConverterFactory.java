package com.nortatec.lib.network.calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * If the response body type is Response or Resource<R>, the inner type is used to find the
 * next converter. Otherwise, the type is passed on to the next converter unchanged.
 *
 */
public final class LiveDataResponseBodyConverterFactory extends Converter.Factory {

    public static LiveDataResponseBodyConverterFactory create() {
        return new LiveDataResponseBodyConverterFactory();
    }

    /**
     * This factory must be registered before the JSON converter, because nextResponseBodyConverter
     * only consults factories after this one.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // Response<Resource<User>> is first narrowed to Resource<User>; a non-parameterized
            // argument leaves the outer type in place.
            if (parameterizedType.getRawType() == Response.class) {
                Type actualType = parameterizedType.getActualTypeArguments()[0];
                if (actualType instanceof ParameterizedType) {
                    parameterizedType = (ParameterizedType) actualType;
                }
            }
            // Example: Resource<User> asks the next converter for User.
            if (parameterizedType.getRawType() == Resource.class) {
                Type param = parameterizedType.getActualTypeArguments()[0];
                return retrofit.nextResponseBodyConverter(this, param, annotations);
            }
        }
        // Any other type is passed on unchanged.
        return retrofit.nextResponseBodyConverter(this, type, annotations);
    }

}
