/*
 * Holds an online class's id, name, date and time. All four are fixed by the constructor, since
 * there are no setters, and date and time are kept as separate strings.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Online class of the home and education tabs, built in code.
 */
public class v3OnlineClass {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("date")
    private String date;
    @PropertyName("time")
    private String time;

    /**
     * Stores the values as given, without parsing or checking the date and time text.
     */
    public v3OnlineClass(Integer id, String name, String date, String time) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.time = time;
    }

    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @PropertyName("time")
    public String getTime() {
        return time;
    }
}
