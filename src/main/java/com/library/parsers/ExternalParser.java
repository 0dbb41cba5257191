/*
 * Turns a JSON string into an instance of the requested BusinessObject subclass using Gson. Gson
 * skips static and protected fields and uses ArrayAdapterFactory for custom type handling. A
 * top-level array is first wrapped as the value of a "data" key, so the mapped class needs a
 * matching field. parse simply delegates to getBusinessObject.
 */
package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.library.basemodels.BusinessObject;

import java.io.StringReader;
import java.lang.reflect.Modifier;

/**
 * 
 * Custom JSON parser class
 * 
 */
public class ExternalParser implements Parser {

	@SuppressWarnings({ "unchecked", "unused" })
	public BusinessObject getBusinessObject(String strJsonContent, Class<?> mappedClass) {

	    String actualResponse = strJsonContent;
	    // Excluding PROTECTED means protected fields in the mapped class are neither filled nor
	    // written.
	    Gson gson =new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        boolean lenient = true;

        JsonReader reader = new JsonReader(new StringReader(actualResponse));
        reader.setLenient(lenient);
        // Leading whitespace is ignored when checking for a top-level "[".
        String tempJson = actualResponse;
        tempJson = tempJson.trim();
        // A top-level JSON array is wrapped into an object under "data"
        if (tempJson.startsWith("[")) {
            String tempNode = "data";
            // For example "[1,2]" becomes "{data:[1,2]}". The untrimmed text is wrapped, and the
            // unquoted key relies on Gson's lenient parsing of strings.
            actualResponse = "{" + tempNode + ":" + actualResponse + "}";
        }

        // mappedClass must be a BusinessObject subtype or the cast throws ClassCastException. An
        // empty input string makes Gson return null.
        return (BusinessObject) gson.fromJson(actualResponse,mappedClass);


	}

	@Override
	public BusinessObject parse(String jsonString, Class<?> mappedClass) {
		return getBusinessObject(jsonString, mappedClass);
	}
}
