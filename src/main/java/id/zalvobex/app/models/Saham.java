/*
 * Holds a stock's code and name. Java supplies the default constructor that the mapper needs,
 * because no other constructor is declared.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Stock of the stock picker.
 */
public class Saham {
    @PropertyName("code")
    private String code;
    @PropertyName("name")
    private String name;

    @PropertyName("code")
    public String getCode() {
        return code;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }
}
