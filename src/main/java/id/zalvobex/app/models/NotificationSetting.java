/*
 * Holds one id and eight Boolean switches under the keys notif_livetrading, notif_content,
 * notif_qa, notif_event_meeting, email_kopipagi, email_hotlist, email_ebook and email_promo. The
 * Firebase Realtime Database mapper reads and writes them through the annotated accessors after
 * creating the object with the empty constructor. Each switch has three states: true, false, or
 * null when its key is absent from the stored data. toMap produces all nine keys for a write.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class NotificationSetting {

    @PropertyName("id")
    private Integer id;

    /**
     * Boolean wrapper: a missing key leaves null, and unboxing it in an if condition throws
     * NullPointerException; Boolean.TRUE.equals(value) instead treats null as false.
     */
    @PropertyName("notif_livetrading")
    private Boolean notif_livetrading;

    @PropertyName("notif_content")
    private Boolean notif_content;

    @PropertyName("notif_qa")
    private Boolean notif_qa;

    @PropertyName("notif_event_meeting")
    private Boolean notif_event_meeting;

    @PropertyName("email_kopipagi")
    private Boolean email_kopipagi;

    @PropertyName("email_hotlist")
    private Boolean email_hotlist;

    @PropertyName("email_ebook")
    private Boolean email_ebook;

    @PropertyName("email_promo")
    private Boolean email_promo;

    /**
     * The mapper creates instances through this no-argument constructor, then applies the setters.
     */
    public NotificationSetting() {
    }

    /**
     * Eight adjacent Boolean parameters follow the field order; swapping any two compiles without
     * error, so arguments must match this order exactly.
     */
    public NotificationSetting(Integer id, Boolean notif_livetrading, Boolean notif_content, Boolean notif_qa, Boolean notif_event_meeting, Boolean email_kopipagi, Boolean email_hotlist, Boolean email_ebook, Boolean email_promo) {
        this.id = id;
        this.notif_livetrading = notif_livetrading;
        this.notif_content = notif_content;
        this.notif_qa = notif_qa;
        this.notif_event_meeting = notif_event_meeting;
        this.email_kopipagi = email_kopipagi;
        this.email_hotlist = email_hotlist;
        this.email_ebook = email_ebook;
        this.email_promo = email_promo;
    }

    /**
     * The annotation stores this under key id; without it the mapper would use idParent from the
     * method name.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("notif_livetrading")
    public Boolean getNotifLivetrading() {
        return this.notif_livetrading;
    }

    /**
     * The setters take any Boolean, null included, and store it unchanged.
     */
    @PropertyName("notif_livetrading")
    public void setNotifLivetrading(Boolean value) {
        this.notif_livetrading = value;
    }

    @PropertyName("notif_content")
    public Boolean getNotifContent() {
        return this.notif_content;
    }

    @PropertyName("notif_content")
    public void setNotifContent(Boolean value) {
        this.notif_content = value;
    }

    @PropertyName("notif_qa")
    public Boolean getNotifQa() {
        return this.notif_qa;
    }

    @PropertyName("notif_qa")
    public void setNotifQa(Boolean value) {
        this.notif_qa = value;
    }

    @PropertyName("notif_event_meeting")
    public Boolean getNotifEventMeeting() {
        return this.notif_event_meeting;
    }

    @PropertyName("notif_event_meeting")
    public void setNotifEventMeeting(Boolean value) {
        this.notif_event_meeting = value;
    }

    @PropertyName("email_kopipagi")
    public Boolean getEmailKopipagi() {
        return this.email_kopipagi;
    }

    @PropertyName("email_kopipagi")
    public void setEmailKopipagi(Boolean value) {
        this.email_kopipagi = value;
    }

    @PropertyName("email_hotlist")
    public Boolean getEmailHotlist() {
        return this.email_hotlist;
    }

    @PropertyName("email_hotlist")
    public void setEmailHotlist(Boolean value) {
        this.email_hotlist = value;
    }

    @PropertyName("email_ebook")
    public Boolean getEmailEbook() {
        return this.email_ebook;
    }

    @PropertyName("email_ebook")
    public void setEmailEbook(Boolean value) {
        this.email_ebook = value;
    }

    @PropertyName("email_promo")
    public Boolean getEmailPromo() {
        return this.email_promo;
    }

    @PropertyName("email_promo")
    public void setEmailPromo(Boolean value) {
        this.email_promo = value;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Always writes all nine keys into a new HashMap. A switch left null is written as null,
        // not false: new NotificationSetting() followed by setNotifQa(true) gives notif_qa true
        // and the other eight keys null. If the map is used in a Realtime Database write, those
        // nulls remove the stored keys.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("notif_livetrading", notif_livetrading);
        result.put("notif_content", notif_content);
        result.put("notif_qa", notif_qa);
        result.put("notif_event_meeting", notif_event_meeting);
        result.put("email_kopipagi", email_kopipagi);
        result.put("email_hotlist", email_hotlist);
        result.put("email_ebook", email_ebook);
        result.put("email_promo", email_promo);
        return result;
    }
}
