/*
 * Holds one social media post with an id, name, date and channel. All four are fixed by the
 * constructor, since there are no setters.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Social media post of the home tab, built in code.
 */
public class v3SocialMedia {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("date")
    private String date;
    @PropertyName("channel")
    private String channel;

    /**
     * Stores the four values as given; channel is plain text and is not checked against any fixed
     * set of channels.
     */
    public v3SocialMedia(Integer id, String name, String date, String channel) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.channel = channel;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @PropertyName("channel")
    public String getChannel() {
        return channel;
    }
}
