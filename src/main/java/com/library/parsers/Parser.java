package com.library.parsers;

import com.library.basemodels.BusinessObject;

/**
 * Turns a response string into the model class a feed request names.
 */
public interface Parser {

    BusinessObject parse(String jsonString, Class<?> mappedClass);
}
