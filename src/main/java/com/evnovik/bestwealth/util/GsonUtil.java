/*
 * Wraps one shared Gson instance for JSON conversion and adds two plain-file helpers. writeJson
 * stores an object's toString() under path + fileName + ".json", and readJson reads a file back as
 * a single string. The Gson instance handles only fields marked @Expose, so model classes must
 * annotate every field they want carried. Map keys that are complex objects are written as arrays
 * rather than through toString().
 */
package com.evnovik.bestwealth.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class GsonUtil {
    /**
     * Built once at class load and reused by every caller; a Gson instance can be shared across
     * threads.
     */
    private static final Gson mGson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .enableComplexMapKeySerialization()
            .create();

    public static Gson getGson() {
        return mGson;
    }

    /**
     * 对象转化成class。
     *
     * @param json
     * @param mClass
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> mClass) throws JsonSyntaxException {
        return mGson.fromJson(json, mClass);
    }

    /**
     * The raw TypeToken lets callers pass, for example, new TypeToken<List<X>>(){} for generic
     * targets that a Class cannot describe; the result is an unchecked T.
     */
    public static <T> T fromJson(String json, TypeToken token) throws JsonSyntaxException {
        return mGson.fromJson(json, token.getType());
    }


    /**
     * 对象转成string
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        return mGson.toJson(obj);
    }

    /***
     * 写入文件
     *
     * @param path
     * @param json
     * @param fileName
     */
    public static void writeJson(String path, Object json,
                                 String fileName) {
        // path is concatenated as-is, so it must end with a separator: "/data/" + "cfg" gives
        // "/data/cfg.json".
        File file = new File(path + fileName + ".json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bufferedWriter = null;

        try {
            FileWriter fileWrite = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWrite);
            // Writes json.toString() as-is, so passing the String from toJson stores JSON and any
            // other object stores its toString text; FileWriter replaces any earlier content.
            bufferedWriter.write(json.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /***
     * 读取json
     *
     * @param path
     * @return
     */
    public static String readJson(String path) {
        File file = new File(path);
        BufferedReader reader = null;
        StringBuffer data = new StringBuffer();
        try {
            reader = new BufferedReader(new FileReader(file));
            String temp;
            // readLine strips line breaks and they are not re-added, so a file holding "{" and "}"
            // on two lines comes back as "{}"; when the file cannot be opened or read, the text
            // gathered so far is returned.
            while ((temp = reader.readLine()) != null) {
                data.append(temp);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }
}
