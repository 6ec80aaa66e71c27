package com.valbero.support.http.fastjson;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * Retrofit's converter over fastjson; fastjson's own factory does the work.
 */
public class FastJsonConvertFactory extends Retrofit2ConverterFactory {
}
