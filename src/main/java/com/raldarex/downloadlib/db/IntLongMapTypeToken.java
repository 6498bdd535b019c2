package com.raldarex.downloadlib.db;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

// Gson 反序列化 HashMap<Integer, Long> 所需的类型标记
class IntLongMapTypeToken extends TypeToken<HashMap<Integer, Long>> {}
